/*
 * Robolectric tests drive MantraPlayActivity as a user would, opened from the fifth home row so
 * its extras are the real ones. All tests share the controller built in the @Before method. That
 * method first resets the static media player and playing flag, because they outlive any single
 * activity. The click and select helpers drain the main looper after acting, since the screen's
 * reactions run from posted work. The tests cover the slide show, chant counting and its controls,
 * the custom count and details dialogs, call handling, animations and the options popup.
 */
package com.milenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.milenix.Application.ApplicationClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MantraPlayActivityTest {
    /**
     * Every source lasts this long, so idling by TRACK_MS plays exactly one completion.
     */
    static final int TRACK_MS = 3000;
    ActivityController<MantraPlayActivity> controller;
    MantraPlayActivity activity;

    @Before
    public void openMantraFive() {
        // The provider answers for every data source with TRACK_MS length and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // A fresh player and a cleared flag undo whatever an earlier test left in these statics.
        ApplicationClass.mediaPlayer = new MediaPlayer();
        ApplicationClass.isPlayingMedia = false;
        // Going through the list row, rather than a hand-made intent, makes the test use the
        // godname and mediaId extras home really sends.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.listview);
        list.getChildAt(4).performClick();
        Intent row = shadowOf(home).getNextStartedActivity();
        // setup takes the screen through create, start and resume, so its views exist and are laid
        // out before any test touches them.
        controller = Robolectric.buildActivity(MantraPlayActivity.class, row).setup();
        activity = controller.get();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * idle lets the selection listener run before the test reads the count or the dialog.
     */
    void select(int position) {
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(position);
        idle();
    }

    /**
     * Only VISIBLE counts, so GONE and INVISIBLE both read as hidden.
     */
    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheMantraAndRunsTheSlideShow() throws Exception {
        assertEquals("Om Namha Sivay", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        ImageView slok = activity.findViewById(R.id.imagemantra);
        // getCreatedFromResId reports the resource an image was built from, which pins the slok
        // image to mantra five.
        assertEquals(R.drawable.slock5_img, shadowOf(slok.getDrawable()).getCreatedFromResId());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Three pages, starting on the middle one; each five-second tick moves one page on, and
        // page 2 wraps to 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());

        // The pages' images arrive from the image loader's own threads.
        ImageView page = pager.getChildAt(0).findViewById(R.id.imageView);
        // Polls up to 100 times at 50 ms, about five seconds, idling between sleeps so results the
        // loader posts reach the view.
        for (int i = 0; i < 100 && page.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(page.getDrawable());

        // Once the screen is destroyed, neither the slide show nor the chant touches it.
        select(2);
        click(R.id.img_play);
        controller.destroy();
        // The page is read after destroy, then five more seconds pass, which covers both a slide
        // tick and a TRACK_MS completion.
        int onScreen = pager.getCurrentItem();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(onScreen, pager.getCurrentItem());
        // Play with count 11 started before destroy, so an empty label means no completion wrote
        // to the destroyed screen.
        assertEquals("", ((TextView) activity.findViewById(R.id.txtCount)).getText().toString());
    }

    /** Asserts that each {control id, art} pair's ImageView shows that art, which carries its word. */
    static void assertShowsWords(Activity activity, int[][] words) {
        for (int[] word : words) {
            ImageView control = activity.findViewById(word[0]);
            // Resource ids are compared, so a control drawn from any other drawable fails even if
            // it looks alike.
            assertEquals(word[1], shadowOf(control.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void eachControlShowsItsWord() {
        // Lists every control on the mantra screen with its art, including Play and Pause, though
        // only one of them is visible at a time.
        assertShowsWords(activity, new int[][] {{R.id.imgback, R.drawable.btn_back},
                {R.id.img_animoption, R.drawable.btn_details}, {R.id.img_more, R.drawable.btn_more},
                {R.id.tvallanimation, R.drawable.btn_all}, {R.id.tvarti, R.drawable.btn_arti},
                {R.id.tvflower, R.drawable.btn_flower}, {R.id.img_play, R.drawable.btn_play},
                {R.id.img_pause, R.drawable.btn_pause}, {R.id.img_stop, R.drawable.btn_stop}});
    }

    @Test
    public void playNeedsACountAndEachCompletionReplaysUntilTheCount() {
        // With no spinner count yet, Play only toasts and the player stays idle.
        click(R.id.img_play);
        assertEquals("Select Play count!", ShadowToast.getTextOfLatestToast());
        assertFalse(ApplicationClass.mediaPlayer.isPlaying());

        select(2);
        // Spinner position 2 stands for a count of 11.
        assertEquals(11, MantraPlayActivity.count);
        click(R.id.img_play);
        assertTrue(ApplicationClass.mediaPlayer.isPlaying());
        // Pause, which shows its word, takes Play's place.
        assertFalse(shown(R.id.img_play));
        assertTrue(shown(R.id.img_pause));
        ShadowLooper.idleMainLooper(TRACK_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        // One completion replays the track, and the label shows the second repetition.
        assertEquals("(Chant Count : 2)", ((TextView) activity.findViewById(R.id.txtCount)).getText().toString());
        assertTrue(ApplicationClass.mediaPlayer.isPlaying());

        click(R.id.img_pause);
        assertFalse(ApplicationClass.mediaPlayer.isPlaying());
        // Pause also clears the shared flag, which the call handling reads to decide whether to
        // resume.
        assertFalse(ApplicationClass.isPlayingMedia);

        // After position 1 is selected, one track length ends playback and brings Play back.
        select(1);
        click(R.id.img_play);
        ShadowLooper.idleMainLooper(TRACK_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(ApplicationClass.mediaPlayer.isPlaying());
        assertTrue(shown(R.id.img_play));

        // The player is held in a local before Stop so its state can be read afterwards, and END
        // means Stop released it.
        MediaPlayer played = ApplicationClass.mediaPlayer;
        click(R.id.img_stop);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        assertEquals(0, MantraPlayActivity.count);
        // Stop also zeroes the count and returns the spinner to its first entry.
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner1)).getSelectedItemPosition());
    }

    @Test
    public void moreAsksForACustomCount() {
        select(6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.edtnum);
        View ok = dialog.findViewById(R.id.txtok);

        // The check fires while typing: a number over the allowed range toasts at once, without
        // OK.
        number.setText("11112");
        assertEquals("Please enter valid Range count", ShadowToast.getTextOfLatestToast());
        // Reset clears the recorded toasts, so the next assertion proves that the eleven-digit
        // input, too large for an int, toasts on its own.
        ShadowToast.reset();
        number.setText("99999999999");
        assertEquals("Please enter valid Range count", ShadowToast.getTextOfLatestToast());
        // Zero passes the typing check, but OK refuses it as no count and keeps the dialog open.
        number.setText("0");
        ok.performClick();
        assertEquals("Enter Count.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A number typed and then cleared is no count.
        number.setText("25");
        number.setText("");
        ok.performClick();
        assertTrue(dialog.isShowing());
        // A valid 25 sets the static count and closes the dialog, and idle runs any posted work
        // before the checks.
        number.setText("25");
        ok.performClick();
        idle();
        assertEquals(25, MantraPlayActivity.count);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void detailsDialogShowsAndSharesTheDetails() {
        click(R.id.img_animoption);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message must be mantra five's details string, matching the row the @Before opened.
        String details = activity.getString(R.string.goddetails5);
        assertEquals("Om Namha Sivay", ((TextView) dialog.findViewById(R.id.dialogtitle)).getText().toString());
        assertEquals(details, ((TextView) dialog.findViewById(R.id.dialogmsg)).getText().toString());

        dialog.findViewById(R.id.btnDialogShare).performClick();
        // Share wraps its send intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(details, share.getStringExtra(Intent.EXTRA_TEXT));

        // Rebuilt with its screen, the dialog shows the same text.
        controller.recreate();
        // The restored dialog is found through the fragment manager under the tag "Dialog",
        // proving it lives in a DialogFragment that recreate restores.
        Dialog rebuilt = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("Dialog")).getDialog();
        assertEquals("Om Namha Sivay", ((TextView) rebuilt.findViewById(R.id.dialogtitle)).getText().toString());
        assertEquals(details, ((TextView) rebuilt.findViewById(R.id.dialogmsg)).getText().toString());

        // OK dismisses the rebuilt dialog, and idle lets the dismissal run before isShowing is
        // read.
        rebuilt.findViewById(R.id.btnDialogOK).performClick();
        idle();
        assertFalse(rebuilt.isShowing());
    }

    @Test
    public void aCallEndingStartsNoChantThatWasNotPlayed() {
        // Play without a count is refused, so nothing is playing when the call comes.
        click(R.id.img_play);
        // The broadcast is sent and drained before the call states change, so whatever it sets up
        // is in place to hear them.
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Idle after ringing resumes only a chant flagged as playing; the flag was never set, so
        // the player stays stopped.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(ApplicationClass.mediaPlayer.isPlaying());
    }

    @Test
    public void animationButtonsShowTheirAnimations() {
        // Flower and Arti each show only their own animation, while All shows all three.
        click(R.id.tvflower);
        assertTrue(shown(R.id.anim_flower));
        assertFalse(shown(R.id.anim_arty) || shown(R.id.anim_butterfly));
        click(R.id.tvarti);
        assertTrue(shown(R.id.anim_arty));
        assertFalse(shown(R.id.anim_flower) || shown(R.id.anim_butterfly));
        click(R.id.tvallanimation);
        assertTrue(shown(R.id.anim_flower) && shown(R.id.anim_arty) && shown(R.id.anim_butterfly));
    }

    @Test
    public void optionsSetTheWallpaperToTheSlideOnScreen() {
        click(R.id.img_more);
        assertTrue(shown(R.id.popuplayout));
        // Choosing an option also hides the popup.
        click(R.id.tvsetwallpaper);
        assertFalse(shown(R.id.popuplayout));

        // The shadow wallpaper manager keeps the bitmap set for the system flag, and it is read
        // back here.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // The slide is scaled to the display's pixel size before it is set.
        assertEquals(display.widthPixels, wallpaper.getWidth());
        assertEquals(display.heightPixels, wallpaper.getHeight());
        // The slide show had page 0 on screen at its last tick.
        Bitmap slide = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img5_om_namahsivya);
        // Comparing one corner pixel with the decoded page-0 drawable ties the wallpaper to that
        // slide without a full bitmap compare.
        assertEquals(slide.getPixel(0, 0), wallpaper.getPixel(0, 0));
    }

    @Test
    public void optionsSetTheRingtoneAndOpenTheOtherScreens() {
        click(R.id.tvsetringtone);
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
        // The ringtone setting must hold the android.resource URI of this mantra's raw track,
        // built from the package and the resource id.
        assertEquals("android.resource://com.milenix/" + R.raw.om,
                Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));

        click(R.id.tvshare);
        // Share goes through a chooser, and the wrapped intent carries the store page as its text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.milenix", share.getStringExtra(Intent.EXTRA_TEXT));

        // With a browser and no store app, rating falls back to the web page.
        String page = "http://play.google.com/store/apps/details?id=com.milenix";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With activity checking on, starting an intent that nothing resolves throws, so only the
        // web page the browser answers can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.tvrateus);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
        // Checking is turned off again so the other-apps view intent, which has no resolve entry,
        // can start.
        shadowOf(activity.getApplication()).checkActivities(false);

        click(R.id.tvotherapp);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        click(R.id.tvcontactus);
        assertEquals(ContactUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.tvreminder);
        assertEquals(ReminderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.imgback);
        // Back starts home and finishes the mantra screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
