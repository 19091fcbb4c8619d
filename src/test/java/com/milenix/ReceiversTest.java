/*
 * Robolectric tests for the app's broadcast handling: reminder alarms and actions that post a
 * notification, and phone call states that pause and resume the shared chant player. Alarms are
 * created through ReminderActivity and fired with the shadow alarm manager. Notifications are read
 * back from the shadow notification manager, and their tap intents show where each one leads.
 */
package com.milenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.milenix.Application.ApplicationClass;
import com.milenix.receivers.MyBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    Application app;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        // Every media source lasts a minute, far past any idle here, so no completion interrupts
        // the call tests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    Intent tapped(Notification notification) {
        // getSavedIntent gives the intent the PendingIntent was made from, which is what a tap
        // would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Saves a reminder on ReminderActivity and fires its alarm as the alarm service would. */
    void remindAndFire(int day, int mantra) {
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = ReminderActivityTest.save(reminder, day, mantra);
        // fireAlarm delivers the alarm's PendingIntent, and idle then lets the receiver run.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        idle();
    }

    @Test
    public void weekdayAlarmNotifiesAndOpensThatMantra() throws Exception {
        // Both reminders post under id 0, so the later one, mantra index 7, is the one read back.
        remindAndFire(1, 0);
        remindAndFire(2, 7);
        Notification notification = posted(0);
        assertEquals("Mantra", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rama", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = tapped(notification);
        assertEquals(MantraPlayActivity.class.getName(), open.getComponent().getClassName());
        // Mantra index 7 maps to the eighth name and its ram track.
        assertEquals(R.string.godname8, open.getIntExtra("godname", 0));
        assertEquals(R.raw.ram, open.getIntExtra("mediaId", 0));

        // The receiver is called directly so the object can be inspected, and reflection reads its
        // private db field to show onReceive closed the database before returning.
        MyBroadcastReceiver receiver = new MyBroadcastReceiver();
        receiver.onReceive(app, new Intent("com.scheduler.action.MONDAY_MANTRA").putExtra("monday_itemid", 2));
        Field db = MyBroadcastReceiver.class.getDeclaredField("db");
        db.setAccessible(true);
        assertFalse(((SQLiteDatabase) db.get(receiver)).isOpen());
    }

    @Test
    public void reminderActionNotifiesTheSavedMantraAndOpensHome() {
        // With nothing saved under mantra_key, the reminder action names the default mantra.
        app.sendBroadcast(new Intent("com.letsnurture.mantra.ACTION"));
        idle();
        assertEquals("Guru dev", posted(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // commit writes at once, so the next broadcast reads index 7.
        app.getSharedPreferences("mantra_Reminder", Context.MODE_PRIVATE).edit().putInt("mantra_key", 7).commit();
        app.sendBroadcast(new Intent("com.letsnurture.mantra.ACTION"));
        idle();
        Notification notification = posted(0);
        assertEquals("Mantra", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Rama", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping this reminder opens home, not the mantra screen.
        assertEquals(MainActivity.class.getName(), tapped(notification).getComponent().getClassName());
    }

    @Test
    public void callsPauseTheChantAndIdleResumesIt() {
        // A started player with the flag set stands for a chant in progress.
        ApplicationClass.mediaPlayer = MediaPlayer.create(app, R.raw.om);
        ApplicationClass.mediaPlayer.start();
        ApplicationClass.isPlayingMedia = true;
        // The broadcast is sent and drained before any call state, so whatever it sets up hears
        // the later changes.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

        // Ringing and off-hook pause the player, and idle resumes it because the flag says the
        // chant was playing.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(ApplicationClass.mediaPlayer.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(ApplicationClass.mediaPlayer.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(ApplicationClass.mediaPlayer.isPlaying());

        // Paused by the user before the call: idle leaves it paused.
        ApplicationClass.isPlayingMedia = false;
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(ApplicationClass.mediaPlayer.isPlaying());
    }
}
