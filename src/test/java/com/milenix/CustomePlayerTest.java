/*
 * Robolectric tests for the custom audio path: picking a file through CustomeSelection, then
 * chanting it in CustomePlayer with the shared static player. The @Before method resets that
 * player and its playing flag. It also makes the shadow player behave like a device's, so a call
 * in the wrong state fails. The tests follow the pick, count, play, pause, stop and options flow,
 * reuse of the player across screens, an unopenable file, a cleared custom count and a cancelled
 * pick.
 */
package com.milenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.milenix.Application.ApplicationClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CustomePlayerTest {
    /**
     * Every source lasts this long, so idling the looper by TRACK_MS plays exactly one completion.
     */
    static final int TRACK_MS = 2000;
    /**
     * A content URI of the kind the picker returns; the media info provider ignores the source, so
     * its content never matters.
     */
    static final Uri PICKED = Uri.parse("content://media/external/audio/media/7");

    @Before
    public void host() {
        // Each source gets TRACK_MS length and zero preparation delay, so prepare completes at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // These statics outlive an activity, so each test starts with a new idle player and the
        // flag cleared.
        ApplicationClass.mediaPlayer = new MediaPlayer();
        ApplicationClass.isPlayingMedia = false;
        // Like a device's player, prepare() on a paused player throws.
        shadowOf(ApplicationClass.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    /**
     * Runs a whole pick: checks the picker request, hands back the result and data, and returns
     * whatever CustomeSelection started next, which is the player on success or home otherwise.
     */
    Intent pick(int result, Intent data) {
        CustomeSelection selection = Robolectric.buildActivity(CustomeSelection.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(selection).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("audio/*", asked.intent.getType());
        // receiveResult delivers the answer to onActivityResult as the system would once the
        // picker closes.
        shadowOf(selection).receiveResult(asked.intent, result, data);
        assertTrue(selection.isFinishing());
        return shadowOf(selection).getNextStartedActivity();
    }

    @Test
    public void playsThePickedFileForTheChantCount() {
        Intent player = pick(Activity.RESULT_OK, new Intent().setData(PICKED));
        assertEquals(CustomePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(PICKED.toString(), player.getStringExtra("audiopath"));

        // The player is started with the very intent the selection built, extras and all.
        CustomePlayer activity = Robolectric.buildActivity(CustomePlayer.class, player).setup().get();
        activity.findViewById(R.id.img_play).performClick();
        // Play before any count only toasts.
        assertEquals("Select Play count!", ShadowToast.getTextOfLatestToast());

        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Spinner position 2 gives a count of 11, as on the mantra screen.
        assertEquals(11, CustomePlayer.count);
        activity.findViewById(R.id.img_play).performClick();
        // The player is prepared now and starts in its prepared listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ApplicationClass.mediaPlayer.isPlaying());
        // After one completion at TRACK_MS the track replays, and the label shows the second
        // repetition in this screen's short form.
        ShadowLooper.idleMainLooper(TRACK_MS, TimeUnit.MILLISECONDS);
        assertEquals("(2)", ((TextView) activity.findViewById(R.id.txtCount)).getText().toString());

        // While playing, Play is gone and Pause takes its place, each showing its own art.
        assertEquals(View.GONE, activity.findViewById(R.id.img_play).getVisibility());
        MantraPlayActivityTest.assertShowsWords(activity, new int[][] {{R.id.imgback, R.drawable.btn_back},
                {R.id.img_more, R.drawable.btn_more}, {R.id.img_pause, R.drawable.btn_pause},
                {R.id.img_stop, R.drawable.btn_stop}});
        // Pause and Play toggle the same player without preparing it again, which EMULATE would
        // reject on a paused player.
        activity.findViewById(R.id.img_pause).performClick();
        assertFalse(ApplicationClass.mediaPlayer.isPlaying());
        activity.findViewById(R.id.img_play).performClick();
        assertTrue(ApplicationClass.mediaPlayer.isPlaying());

        activity.findViewById(R.id.img_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ApplicationClass.mediaPlayer.isPlaying());
        // Stop zeroes the static count and brings Play back.
        assertEquals(0, CustomePlayer.count);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_play).getVisibility());
        // After Stop the file plays again from a new count.
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.img_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ApplicationClass.mediaPlayer.isPlaying());

        // More opens the options popup, and picking Reminder hides it before starting
        // ReminderActivity.
        activity.findViewById(R.id.img_more).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popuplayout).getVisibility());
        activity.findViewById(R.id.tvreminder).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.popuplayout).getVisibility());
        assertEquals(ReminderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.imgback).performClick();
        // Back returns to the file selection rather than home.
        assertEquals(CustomeSelection.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenLeavesThePlayerReadyAndLetsGoOfTheScreen() {
        // Like a device's player, no call is taken in a state that doesn't allow it.
        shadowOf(ApplicationClass.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // An intent carrying only the path extra, as the selection builds it.
        Intent player = new Intent().putExtra("audiopath", PICKED.toString());
        ActivityController<CustomePlayer> first = Robolectric.buildActivity(CustomePlayer.class, player).setup();
        // Play is refused without a count, and the screen is left.
        first.get().findViewById(R.id.img_play).performClick();
        first.get().onBackPressed();
        // destroy takes the first screen through pause, stop and destroy with ASSERT in force, so
        // every player call it makes there must suit the player's state.
        first.destroy();

        // A second screen must prepare and play the same static player, which fails if the first
        // left it unusable.
        ActivityController<CustomePlayer> again = Robolectric.buildActivity(CustomePlayer.class, player).setup();
        ((Spinner) again.get().findViewById(R.id.spinner1)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        again.get().findViewById(R.id.img_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ApplicationClass.mediaPlayer.isPlaying());
        // The screen is left while the track plays, so a completion is still due TRACK_MS later.
        again.get().onBackPressed();
        again.destroy();
        // The player no longer reaches the closed screen's views.
        ShadowLooper.idleMainLooper(TRACK_MS, TimeUnit.MILLISECONDS);
        // The destroyed screen's label stays empty after that completion, so the listener no
        // longer writes to it.
        assertEquals("", ((TextView) again.get().findViewById(R.id.txtCount)).getText().toString());
    }

    @Test
    public void aFileThatCannotBeOpenedGoesBackToThePicker() {
        // With no audiopath extra at all, the screen toasts, finishes and sends the user back to
        // choose again.
        CustomePlayer activity = Robolectric.buildActivity(CustomePlayer.class, new Intent()).setup().get();
        assertEquals("Can't play this file", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(CustomeSelection.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customCountOkDoesNothingOnceTheNumberIsCleared() {
        CustomePlayer activity = Robolectric.buildActivity(CustomePlayer.class, new Intent().putExtra("audiopath", PICKED.toString())).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.edtnum);
        number.setText("25");
        // Typing then clearing leaves empty text, which OK must ignore without changing the count
        // or closing the dialog.
        number.setText("");
        dialog.findViewById(R.id.txtok).performClick();
        assertEquals(0, CustomePlayer.count);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void nothingPickedGoesBackHome() {
        // A cancelled pick with no data intent takes the home branch.
        Intent home = pick(Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
