/*
 * Turns a reminder broadcast into a status-bar notification that names one mantra. onReceive
 * checks the action, reads a saved index from the "mantra_Reminder" preferences, looks up the name
 * in the mantras array and passes it to generateNotification. generateNotification builds a
 * notification whose tap opens MainActivity with the name and the index as extras. mantra_position
 * is kept in a field between the two calls so that generateNotification can forward it.
 */
package com.milenix.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.milenix.MainActivity;
import com.milenix.R;

public class AlarmReceiver extends BroadcastReceiver{

	private final String REMINDER_ACTION = "com.letsnurture.mantra.ACTION";
	/**
	 * Order matters: the index saved under MANTRA_KEY picks the entry here, and the same index is
	 * forwarded to MainActivity.
	 */
	private  String[] mantras=new String[]{"Ganesha","Guru dev","Ganesh Mool","Devi Mantra","Om Namah Shivay","Gayatri","Maha Mrityunjay","Rama","Kuber Mantra","Chamunda Mantra","Kali Mantra","Navkar Mantra","Swami Samarth","Ganpati Mantra","Swaminarayan Dhun","Surya (Sun)","Chandra (Moon)","Mangala (Mars)","Budha (Mercury)","Guru (Jupiter)","Sukra (Venus)","Shani (Saturn)","Rahu","Ketu","Sai","Krishna"};


	private String DAY_KEY = "day_key";
	private String MANTRA_KEY="mantra_key";
	private String HOUR_KEY="hour_key";
	private String MINUTE_KEY="minute_key";
	String message;
	int mantra_position;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, so nothing is posted unless the intent carries exactly this
		// action string.
		if (REMINDER_ACTION.equals(intent.getAction())) {

			SharedPreferences sp = context.getSharedPreferences("mantra_Reminder",Context.MODE_PRIVATE);
			// Falls back to 1 when nothing is saved; the stored value indexes mantras directly, so
			// it must stay within 0..25.
			mantra_position = sp.getInt(MANTRA_KEY,1);
			message=mantras[mantra_position];
			generateNotification(context, message);

		}
	}

	private void generateNotification(Context context, String message) {
		System.out.println(message+"++++++++++2");
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // The message also serves as ticker text; the title and body are set through the extras
	    // bundle further down.
	    Notification notification = new Notification(R.mipmap.ic_launcher, message, System.currentTimeMillis());
		
	    CharSequence from = context.getString(R.string.app_name);
		
	    Intent intent=new Intent(context,MainActivity.class);
	    intent.putExtra("content", message);

	    intent.putExtra(MANTRA_KEY,mantra_position);

	    // With flags 0, if an equal PendingIntent already exists, Android returns the existing
	    // one, which keeps its earlier extras.
	    PendingIntent pi = PendingIntent.getActivity(context, 0,intent, 0);
	    notification.extras.putCharSequence(Notification.EXTRA_TITLE, from);
	    notification.extras.putCharSequence(Notification.EXTRA_TEXT, message);
	    notification.contentIntent = pi;
	    
	    // The plain assignment resets defaults to sound only, and vibrate is OR'ed in after it;
	    // auto-cancel removes the notification once it is tapped.
	    notification.defaults = Notification.DEFAULT_SOUND;
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    notification.defaults |= Notification.DEFAULT_VIBRATE;
	         
	    // Id 0 is fixed, so each new reminder replaces the previous one instead of stacking.
	    notificationManager.notify(0, notification);
	}
}
