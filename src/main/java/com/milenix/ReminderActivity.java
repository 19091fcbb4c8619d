/*
 * Lets the user pick a weekday, a chant and a time of day, then on save schedules a weekly
 * RTC_WAKEUP broadcast to MyBroadcastReceiver for that weekday and records the chant name and
 * first trigger time in a local SQLite table. The spinner listeners and onTimeSet write into the
 * fields day, itemId, hour, minute and second, and the save handler reads them when it builds the
 * alarm. Picking a time is not required before saving, so the field defaults are used if none was
 * chosen. The database is opened in onCreate before any listener can use it and closed in
 * onDestroy, and onResume re-links a picker dialog kept by the fragment manager so its result
 * still reaches these fields.
 */
package com.milenix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.milenix.receivers.MyBroadcastReceiver;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * Screen for scheduling a weekly chant reminder on one weekday. Saving sets a repeating alarm for
 * that weekday and stores its chant and first trigger time in the single row of
 * wallpaperdaily_table, beside the other days'.
 */
public class ReminderActivity extends FragmentActivity implements TimePickerDialog.OnTimeSetListener {
    /**
     * AM or PM suffix from the last onTimeSet call; it is used only to build the displayed time
     * text.
     */
    private String format = "";
    /**
     * Index order matters: spinner position 0 is Sunday, which is Calendar.SUNDAY minus one, and
     * the save handler's branches for day 0 to 6 rely on that mapping.
     */
    public String[] daylist = {"Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday"};
    /**
     * The spinner position stored in itemId indexes this array for the saved chant name, and the
     * same index is sent to the receiver as an extra.
     */
    public String[] chantlist = {"Ganesha", "Guru dev", "Ganesh Mool", "Devi Mantra","Om Namha Sivay","Gayatri",
            "Maha Mrityunjay","Rama","Kuber Mantra", "Chamuda Mantra","Kali Mantra","Navkar Mantra",
            "Swami Samarth","Ganpati Mantra","Swaminarayan Dhun", "Surya (Sun)","Chandra (Moon)",
            "Mangala (Mars)","Budha (Mercury)","Guru (Jupiter)","Sukra (Venus)","Shani (Saturn)","Rahu","Ketu","Sai","Krishna",
            "Om","Sharavana bhava"};
    private Spinner day_spinner, chant_spinner;
    private TextView timeTextView;
    private TextView btnsave;
    /**
     * Spinner position of the chosen weekday; it starts at 0, which is Sunday, until the day
     * spinner reports a selection.
     */
    private int day = 0;
    /**
     * Position in chantlist of the chosen chant, set by the chant spinner listener.
     */
    private int itemId=0;
    private String times = "";
    /**
     * Time fields filled by onTimeSet with a 24-hour hour. Until a time is picked they stay 0, so
     * a save schedules the alarm for 00:00:00.
     */
    int hour =0;
    int minute =0;
    int second =0;
    /**
     * Chant name last saved for each weekday by this instance; each one is written only in its
     * day's branch of the save handler.
     */
    String mantramon,mantratue,mantrawed,mantrathur,mantrafri,mantrasat,mantrasun;
    /**
     * Opened in onCreate and closed in onDestroy; the save handler uses it in between.
     */
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_activity);
        // Private app database, created on first use; the same name must be used by any other code
        // that reads the saved reminders.
        db = openOrCreateDatabase("SchedulerDB",MODE_PRIVATE,null);

        // Holds one row with a chant-name column and an epoch-milliseconds column per weekday. IF
        // NOT EXISTS keeps earlier saves on later launches.
        db.execSQL("CREATE TABLE IF NOT EXISTS wallpaperdaily_table"+
                "(_idMANTRA_DAILY INTEGER PRIMARY KEY,mantra_mo VARCHAR,mantra_tu VARCHAR,mantra_we VARCHAR,mantra_th VARCHAR,"+
                "mantra_fr VARCHAR,mantra_sa VARCHAR,mantra_su VARCHAR,mili_mon INTEGER,"+
                "mili_tue INTEGER,mili_wed INTEGER,mili_thur INTEGER,mili_fri INTEGER,mili_sat INTEGER,"+"mili_sun INTEGER);");

        ImageView imgBack = (ImageView) findViewById(R.id.imgback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back icon through the same override as the system back key,
                // so both return to MainActivity.
                onBackPressed();
            }
        });

        day_spinner = (Spinner) findViewById(R.id.day_spinner);
        // Both spinners use the same row layout; the adapter position equals the array index.
        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, daylist);
        day_spinner.setAdapter(dayAdapter);

        chant_spinner = (Spinner) findViewById(R.id.chant_spinner);
        ArrayAdapter<String> chantAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, chantlist);
        chant_spinner.setAdapter(chantAdapter);
        chant_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is kept; the chant name is looked up from chantlist at save time.
                itemId = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        day_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored as 0 to 6 and compared directly in the save handler, where 1 means Monday
                // and 0 means Sunday.
                day = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        timeTextView = (TextView) findViewById(R.id.time_button);
        btnsave = (TextView) findViewById(R.id.btnsave);
        timeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens at the current hour and minute, and false selects 12-hour mode
                // for the dialog. The result arrives in onTimeSet on this activity.
                TimePickerDialog tpd = TimePickerDialog.newInstance(ReminderActivity.this,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        false
                );

                tpd.vibrate(true);
                tpd.enableMinutes(true);
                tpd.setTitle("Set Time");
                // Cancelling only logs, so the previous hour, minute and second stay in effect.
                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });
                // This tag is the one onResume looks up to reattach the listener.
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });

        //Saving of reminder setting
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects only the id plus the chosen day's two columns, so the update below
                // leaves the other days' columns untouched.
                ContentValues cv = new ContentValues();

                // The toast is shown before the alarm and database work, on every save.
                Toast.makeText(ReminderActivity.this,"Reminder Set",Toast.LENGTH_LONG).show();
                // One explicit intent per save; its action and extras are set in the chosen day's
                // branch before it is wrapped in a PendingIntent.
                Intent intAlarm = new Intent(ReminderActivity.this,MyBroadcastReceiver.class);


                // Every save uses the same primary key, so the table only ever holds one row.
                // The row is updated, or inserted on the first save, so the other days' columns
                // keep their values.
                cv.put("_idMANTRA_DAILY", 1000);
                //Monday
                if(day==1){
                    // itemId indexes chantlist, so it must stay within the array bounds; the
                    // spinner only offers positions from that array.
                    mantramon=chantlist[itemId];
                    cv.put("mantra_mo",mantramon);
                    Bundle arg=new Bundle();
                    // Each day uses its own extra key, so the receiver has to read the key that
                    // matches the action it receives.
                    arg.putInt("monday_itemid",itemId);
                    intAlarm.putExtras(arg);

                    // Each day has its own request code and action, so the PendingIntents for
                    // different days don't match and one day's alarm doesn't replace another's.
                    // Saving the same day again matches its earlier PendingIntent:
                    // FLAG_UPDATE_CURRENT swaps in the new extras, and setRepeating replaces the
                    // earlier alarm.
                    final int requestCode =18;
                    intAlarm.setAction("com.scheduler.action.MONDAY_MANTRA");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),requestCode,intAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                    Calendar calendar = Calendar.getInstance();
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday is 2.
                    int days = calendar.get(Calendar.DAY_OF_WEEK);
                    int day_diff = 0;

                    // Days until the next Monday, counting today as zero. For example, on Thursday
                    // (5) this gives 7 - 5 + 2 = 4, and on Sunday (1) it gives 2 - 1 = 1.
                    if (days > Calendar.MONDAY) {
                        day_diff = 7-days+Calendar.MONDAY;
                    } else {
                        day_diff = Calendar.MONDAY-days;
                    }
                    if(day_diff!=7)
                        calendar.add(Calendar.DATE,day_diff);
                    // The date is shifted first, then the time fields are set on that day.
                    // Milliseconds are kept from the current moment. A time already past today
                    // moves to the same day next week.
                    calendar.set(Calendar.HOUR_OF_DAY,hour);
                    calendar.set(Calendar.MINUTE,minute);
                    calendar.set(Calendar.SECOND,second);
                    // Compared with a fresh now, so an alarm set for today at a time already
                    // passed, such as Monday 08:00 saved on Monday at 09:00, moves to the next
                    // Monday.
                    if(calendar.before(Calendar.getInstance()))
                        calendar.add(Calendar.DATE,7);
                    // The first trigger time is exact to the second, and after that it repeats
                    // every 7 × 24 hours of elapsed time.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                    // Stores the first trigger moment as epoch milliseconds, not the hour and
                    // minute picked.
                    cv.put("mili_mon", calendar.getTimeInMillis());
                }
                //Tuesday
                if(day==2){
                    mantratue=chantlist[itemId];
                    cv.put("mantra_tu",mantratue);
                    Bundle arg=new Bundle();
                    // Same pattern as Monday with Tuesday's key, request code and action.
                    arg.putInt("tuesday_itemid",itemId);
                    intAlarm.putExtras(arg);

                    final int requestCode =27;
                    intAlarm.setAction("com.scheduler.action.TUESDAY_MANTRA");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),requestCode,intAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                    Calendar calendar = Calendar.getInstance();
                    int days = calendar.get(Calendar.DAY_OF_WEEK);
                    int day_diff = 0;
                    // With Tuesday as 3, a save on Saturday (7) gives 7 - 7 + 3 = 3 days, and a
                    // save on Monday (2) gives 1.
                    if (days > Calendar.TUESDAY) {
                        day_diff = 7-days+Calendar.TUESDAY;
                    } else {
                        day_diff = Calendar.TUESDAY-days;
                    }
                    if(day_diff!=7)
                        calendar.add(Calendar.DATE,day_diff);
                    calendar.set(Calendar.HOUR_OF_DAY,hour);
                    calendar.set(Calendar.MINUTE,minute);
                    calendar.set(Calendar.SECOND,second);
                    if(calendar.before(Calendar.getInstance()))
                        calendar.add(Calendar.DATE,7);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                    cv.put("mili_tue", calendar.getTimeInMillis());
                }
                //Wednesday
                if(day==3){
                    mantrawed=chantlist[itemId];
                    cv.put("mantra_we",mantrawed);
                    Bundle arg=new Bundle();
                    arg.putInt("wednesday_itemid",itemId);
                    intAlarm.putExtras(arg);

                    final int requestCode =36;
                    intAlarm.setAction("com.scheduler.action.WEDNESDAY_MANTRA");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),requestCode,intAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                    Calendar calendar = Calendar.getInstance();
                    int days = calendar.get(Calendar.DAY_OF_WEEK);
                    int day_diff = 0;
                    // With Wednesday as 4, a save on Friday (6) gives 7 - 6 + 4 = 5 days, and a
                    // save on Wednesday gives 0, leaving the same-day check to decide.
                    if (days > Calendar.WEDNESDAY) {
                        day_diff = 7-days+Calendar.WEDNESDAY;
                    } else {
                        day_diff = Calendar.WEDNESDAY-days;
                    }
                    if(day_diff!=7)
                        calendar.add(Calendar.DATE,day_diff);
                    calendar.set(Calendar.HOUR_OF_DAY,hour);
                    calendar.set(Calendar.MINUTE,minute);
                    calendar.set(Calendar.SECOND,second);
                    if(calendar.before(Calendar.getInstance()))
                        calendar.add(Calendar.DATE,7);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                    cv.put("mili_wed", calendar.getTimeInMillis());
                }

                //Thursday
                if(day==4){
                    mantrathur=chantlist[itemId];
                    cv.put("mantra_th",mantrathur);
                    Bundle arg=new Bundle();
                    arg.putInt("thursday_itemid",itemId);
                    intAlarm.putExtras(arg);

                    final int requestCode =45;
                    intAlarm.setAction("com.scheduler.action.THURSDAY_MANTRA");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),requestCode,intAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                    Calendar calendar = Calendar.getInstance();
                    int days = calendar.get(Calendar.DAY_OF_WEEK);
                    int day_diff = 0;
                    // With Thursday as 5, a save on Sunday (1) gives 4 days.
                    if (days > Calendar.THURSDAY) {
                        day_diff = 7-days+Calendar.THURSDAY;
                    } else {
                        day_diff = Calendar.THURSDAY-days;
                    }
                    if(day_diff!=7)
                        calendar.add(Calendar.DATE,day_diff);
                    calendar.set(Calendar.HOUR_OF_DAY,hour);
                    calendar.set(Calendar.MINUTE,minute);
                    calendar.set(Calendar.SECOND,second);
                    if(calendar.before(Calendar.getInstance()))
                        calendar.add(Calendar.DATE,7);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                    cv.put("mili_thur", calendar.getTimeInMillis());
                }
                //Friday
                if(day==5){
                    mantrafri=chantlist[itemId];
                    cv.put("mantra_fr",mantrafri);
                    Bundle arg=new Bundle();
                    arg.putInt("friday_itemid",itemId);
                    intAlarm.putExtras(arg);

                    final int requestCode =54;
                    intAlarm.setAction("com.scheduler.action.FRIDAY_MANTRA");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),requestCode,intAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                    Calendar calendar = Calendar.getInstance();
                    int days = calendar.get(Calendar.DAY_OF_WEEK);
                    int day_diff = 0;
                    // With Friday as 6, a save on Saturday (7) gives 7 - 7 + 6 = 6 days.
                    if (days > Calendar.FRIDAY) {
                        day_diff = 7-days+Calendar.FRIDAY;
                    } else {
                        day_diff = Calendar.FRIDAY-days;
                    }
                    if(day_diff!=7)
                        calendar.add(Calendar.DATE,day_diff);
                    calendar.set(Calendar.HOUR_OF_DAY,hour);
                    calendar.set(Calendar.MINUTE,minute);
                    calendar.set(Calendar.SECOND,second);
                    if(calendar.before(Calendar.getInstance()))
                        calendar.add(Calendar.DATE,7);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                    cv.put("mili_fri", calendar.getTimeInMillis());
                }
                //Saturday
                if(day==6){
                    mantrasat=chantlist[itemId];
                    cv.put("mantra_sa",mantrasat);
                    Bundle arg=new Bundle();
                    arg.putInt("saturday_itemid",itemId);
                    intAlarm.putExtras(arg);

                    final int requestCode =63;
                    intAlarm.setAction("com.scheduler.action.SATURDAY_MANTRA");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),requestCode,intAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                    Calendar calendar = Calendar.getInstance();
                    int days = calendar.get(Calendar.DAY_OF_WEEK);
                    int day_diff = 0;
                    // SATURDAY is 7, the largest DAY_OF_WEEK value, so only the else branch runs
                    // here. For example, a save on Wednesday (4) gives 7 - 4 = 3 days.
                    if (days > Calendar.SATURDAY) {
                        day_diff = 7-days+Calendar.SATURDAY;
                    } else {
                        day_diff = Calendar.SATURDAY-days;
                    }
                    if(day_diff!=7)
                        calendar.add(Calendar.DATE, day_diff);
                    calendar.set(Calendar.HOUR_OF_DAY,hour);
                    calendar.set(Calendar.MINUTE,minute);
                    calendar.set(Calendar.SECOND,second);
                    if(calendar.before(Calendar.getInstance()))
                        calendar.add(Calendar.DATE,7);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                    cv.put("mili_sat", calendar.getTimeInMillis());
                }
                //Sunday
                if(day==0){
                    mantrasun=chantlist[itemId];
                    cv.put("mantra_su",mantrasun);
                    Bundle arg=new Bundle();
                    arg.putInt("sunday_itemid",itemId);
                    intAlarm.putExtras(arg);

                    // This request code and the SUNDAY_MANTRA action must differ from the other
                    // days' for Sunday's alarm to stay separate.
                    final int requestCode =56;
                    intAlarm.setAction("com.scheduler.action.SUNDAY_MANTRA");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),requestCode,intAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                    Calendar calendar = Calendar.getInstance();
                    int days = calendar.get(Calendar.DAY_OF_WEEK);
                    int day_diff=0;
                    // SUNDAY is 1, so every other day takes this branch: a save on Tuesday (3)
                    // gives 7 - 3 + 1 = 5 days, and a save on Sunday gives 0.
                    if (days>Calendar.SUNDAY) {
                        day_diff=7-days+Calendar.SUNDAY;
                    }else{
                        day_diff=Calendar.SUNDAY-days;
                    }
                    if(day_diff!=7)
                        calendar.add(Calendar.DATE,day_diff);
                    calendar.set(Calendar.HOUR_OF_DAY,hour);
                    calendar.set(Calendar.MINUTE,minute);
                    calendar.set(Calendar.SECOND,second);
                    if(calendar.before(Calendar.getInstance()))
                        calendar.add(Calendar.DATE,7);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                    cv.put("mili_sun", calendar.getTimeInMillis());
                }

                // update returns the number of rows changed. Zero means the row with id 1000
                // doesn't exist yet, so the same values, id included, are inserted instead.
                if (db.update("wallpaperdaily_table", cv, "_idMANTRA_DAILY = ?", new String[]{"1000"}) == 0)
                    db.insert("wallpaperdaily_table", null, cv);
            }
        });
    }

    /**
     * Starts MainActivity and finishes this one instead of popping the back stack, so leaving
     * always lands on MainActivity.
     */
    public void onBackPressed() {
        Intent i = new Intent(ReminderActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // A picker that the fragment manager kept under this tag may still point at an earlier
        // instance of this activity. Resetting the listener sends the chosen time to the current
        // instance's fields.
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("Timepickerdialog");
        if(tpd != null) tpd.setOnTimeSetListener(this);
    }
    @Override
    protected void onDestroy() {
        // The database closes before super.onDestroy; no listener can save after this point.
        db.close();
        super.onDestroy();
    }
    @Override
    protected void onUserLeaveHint() {
        // Called when the user leaves by a route such as the home button; this only prints a line.
        System.out.println("Home Button Pressed");
        super.onUserLeaveHint();
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The 24-hour value is stored for the alarm, so the AM/PM mapping below never affects
        // scheduling.
        hour = hourOfDay;
        this.minute = minute;
        this.second = second;

        // 12-hour value for display only; the alarm keeps the 24-hour field
        int displayHour = hourOfDay;
        // Maps 24-hour to 12-hour: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23 drop by 12 with PM
        // (for example 18 becomes 6 PM), and 1 to 11 are AM.
        if(displayHour==0) {
            displayHour+=12;
            format="AM";
        }
        else if(displayHour==12)
            format="PM";
        else if (displayHour > 12) {
            displayHour-=12;
            format="PM";
        }
        else
        {
            format="AM";
        }
        // Hour and minute show without zero padding, so 21:05 shows as "9 : 5 PM".
        times= displayHour + " : " + minute + " " + format;
        // The text is updated each time a time is picked; the alarm uses the stored fields, not
        // this label.
        timeTextView.setText(times);

    }
}
