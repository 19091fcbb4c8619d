/*
 * Tests ReminderActivity under Robolectric by driving its time picker, weekday and chant spinners
 * and save button, then reading back the alarm from the shadow AlarmManager and the row it stored
 * in SQLite. open() builds a fresh resumed activity before each test, so saves and alarms never
 * carry over between tests. The static save helper does the spinner-then-click sequence and finds
 * the alarm by its weekday action.
 */
package com.milenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {
    /**
     * Index matches the weekday spinner's position, with Sunday at 0, so Calendar's DAY_OF_WEEK
     * for an index is index + 1.
     */
    static final String[] DAYS = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
    ActivityController<ReminderActivity> controller;
    ReminderActivity activity;

    @Before
    public void open() {
        // setup() runs create, start and resume, so the views exist before any test touches them.
        controller = Robolectric.buildActivity(ReminderActivity.class).setup();
        activity = controller.get();
    }

    ShadowAlarmManager.ScheduledAlarm save(int day, int mantra) {
        return save(activity, day, mantra);
    }

    /** Picks the weekday and mantra on the spinners and saves; returns that weekday's alarm. */
    static ShadowAlarmManager.ScheduledAlarm save(ReminderActivity activity, int day, int mantra) {
        ((Spinner) activity.findViewById(R.id.day_spinner)).setSelection(day);
        ((Spinner) activity.findViewById(R.id.chant_spinner)).setSelection(mantra);
        // Lets the spinners' selection callbacks, which are delivered through the main looper,
        // reach the activity before the click saves.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnsave).performClick();
        // For example, day 1 gives "com.scheduler.action.MONDAY_MANTRA".
        String action = "com.scheduler.action." + DAYS[day] + "_MANTRA";
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Takes the first alarm whose intent has that action;
        // aNewSaveOfAWeekdayCarriesTheMantraJustChosen expects that alarm to carry the latest
        // save's mantra.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        // Fails the test, naming the action, when the save scheduled nothing for that weekday.
        throw new AssertionError("no alarm for " + action);
    }

    @Test
    public void saveSetsAWeeklyAlarmAndStoresItsRow() {
        activity.findViewById(R.id.time_button).performClick();
        // Runs the pending fragment transaction so the picker can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        assertNotNull(picker.getView());
        // 21:05 is shown as "9 : 5 PM", because 21 - 12 = 9 and minutes are not zero-padded.
        activity.onTimeSet(picker, 21, 5, 0);
        assertEquals("9 : 5 PM", ((TextView) activity.findViewById(R.id.time_button)).getText().toString());

        ShadowAlarmManager.ScheduledAlarm alarm = save(1, 7);
        assertEquals("Reminder Set", ShadowToast.getTextOfLatestToast());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // A repeat interval of 604,800,000 ms, one week.
        assertEquals(7L * 24 * 60 * 60 * 1000, alarm.getIntervalMs());
        // The extra's name is the lowercase weekday plus "_itemid", and it holds the chant spinner
        // position, here 7.
        assertEquals(7, shadowOf(alarm.operation).getSavedIntent().getIntExtra("monday_itemid", -1));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));

        // Opens the same database file the activity writes to.
        SQLiteDatabase db = activity.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE, null);
        // A Tuesday saved next keeps Monday's time and chant beside its own.
        ShadowAlarmManager.ScheduledAlarm tuesday = save(2, 0);
        // One row, keyed 1000, holds a trigger time and chant name for each weekday; per these
        // assertions, chant position 7 is stored as "Rama" and position 0 as "Ganesha".
        Cursor row = db.rawQuery("SELECT mili_mon, mantra_mo, mili_tue, mantra_tu FROM wallpaperdaily_table WHERE _idMANTRA_DAILY = ?", new String[]{"1000"});
        assertTrue(row.moveToFirst());
        assertEquals(alarm.getTriggerAtMs(), row.getLong(0));
        assertEquals("Rama", row.getString(1));
        assertEquals(tuesday.getTriggerAtMs(), row.getLong(2));
        assertEquals("Ganesha", row.getString(3));
        row.close();
        db.close();

        // Reuses the helper from MantraPlayActivityTest to check that the back view shows
        // btn_back.
        MantraPlayActivityTest.assertShowsWords(activity, new int[][] {{R.id.imgback, R.drawable.btn_back}});
        activity.findViewById(R.id.imgback).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the activity must close its database.
        assertFalse(activity.db.isOpen());
    }

    @Test
    public void eachWeekdayGetsItsOwnActionExtraAndDayWithinAWeek() {
        // Read once, before any save, so every trigger time must fall after this instant.
        long now = System.currentTimeMillis();
        for (int day = 0; day < 7; day++) {
            ShadowAlarmManager.ScheduledAlarm alarm = save(day, day);
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(day, fired.getIntExtra(DAYS[day].toLowerCase() + "_itemid", -1));
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // For example, day 0 gives Calendar.SUNDAY, which is 1.
            assertEquals(day + 1, at.get(Calendar.DAY_OF_WEEK));
            // Today's weekday at a time already past comes next week.
            assertTrue(alarm.getTriggerAtMs() - now < 7L * 24 * 60 * 60 * 1000);
            // Together with the bound above, this keeps each alarm strictly in the future and less
            // than a week away.
            assertTrue(alarm.getTriggerAtMs() > now);
        }
    }

    @Test
    public void aNewSaveOfAWeekdayCarriesTheMantraJustChosen() {
        save(1, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = save(1, 7);
        assertEquals(7, shadowOf(alarm.operation).getSavedIntent().getIntExtra("monday_itemid", -1));
    }

    @Test
    public void timeShowsOnATwelveHourDial() {
        // Hours 0 and 12 are both shown as 12; hours below 12 are AM and the rest PM.
        int[][] picked = {{0, 0}, {12, 30}, {9, 45}};
        String[] shown = {"12 : 0 AM", "12 : 30 PM", "9 : 45 AM"};
        for (int i = 0; i < picked.length; i++) {
            // A null dialog is passed, so onTimeSet must use only the hour and minute.
            activity.onTimeSet(null, picked[i][0], picked[i][1], 0);
            assertEquals(shown[i], ((TextView) activity.findViewById(R.id.time_button)).getText().toString());
        }
    }
}
