/*
 * Turns day-specific scheduled broadcasts into a notification for one mantra entry. onReceive
 * fills a 28-entry list of DatalistModel records (string ids, raw audio and drawables), takes an
 * index from the extra named after the day in the action, and calls showNotification.
 * showNotification resolves the name text and packs every field of that entry into an intent for
 * MantraPlayActivity. Because the list is a field filled by onReceive, showNotification depends on
 * onReceive having run first on the same instance. onReceive also opens and at once closes the
 * SchedulerDB database.
 */
package com.milenix.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.milenix.MantraPlayActivity;
import com.milenix.R;

import datacontainer.DatalistModel;

import java.util.ArrayList;

public class MyBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Reassigned inside each DatalistModel constructor call below, so after onReceive it holds the
	 * array of the last entry.
	 */
	int imagelist[];
	private NotificationManager manager;
	/**
	 * Never assigned, so it keeps Java's default of 0.
	 */
	private int NOTIFICATION_ID;

	/**
	 * Each day has its own action string; onReceive pairs it with an extra key that has the
	 * matching day prefix, for example this action with monday_itemid.
	 */
	String str_monday_action = "com.scheduler.action.MONDAY_MANTRA";
	String str_tuesday_action = "com.scheduler.action.TUESDAY_MANTRA";
	String str_wednesday_action = "com.scheduler.action.WEDNESDAY_MANTRA";
	String str_thursday_action = "com.scheduler.action.THURSDAY_MANTRA";
	String str_friday_action = "com.scheduler.action.FRIDAY_MANTRA";
	String str_saturday_action = "com.scheduler.action.SATURDAY_MANTRA";
	String str_sunday_action = "com.scheduler.action.SUNDAY_MANTRA";

	/**
	 * Used only to open and close the database in onReceive.
	 */
	SQLiteDatabase db;

	/**
	 * Filled by onReceive with 28 entries. If onReceive ran twice on one instance, the list would
	 * grow to 56 while lookups still reach only the first 28.
	 */
	ArrayList<DatalistModel> datalist = new ArrayList<DatalistModel>();

	@Override
	public void onReceive(Context context, Intent intent) {

		// Each entry pairs string resource ids with a raw audio id and drawables. The inline
		// imagelist assignment passes the new array to the constructor and also leaves it in the
		// field.
		DatalistModel item1=new DatalistModel(1,R.string.godname1,R.string.goddetails1,R.drawable.item1_img, R.raw.gangan,R.drawable.slock1_img,imagelist=new int[]{R.drawable.img1_ganesh,R.drawable.ganesh,R.drawable.ganesh2});
		DatalistModel item2=new DatalistModel(2,R.string.godname2,R.string.goddetails2,R.drawable.item2_img, R.raw.guruslock,R.drawable.slock2_img,imagelist=new int[]{R.drawable.img2_guru_mantra,R.drawable.gurudev,R.drawable.gurudev2});
		DatalistModel item3=new DatalistModel(3,R.string.godname3,R.string.goddetails3,R.drawable.item3_img, R.raw.ganesha,R.drawable.slock3_img,imagelist=new int[]{R.drawable.img3_ganesh_mool,R.drawable.ganesh,R.drawable.ganesh2});
		DatalistModel item4=new DatalistModel(4,R.string.godname4,R.string.goddetails4,R.drawable.item4_img, R.raw.yadevi,R.drawable.slock4_img,imagelist=new int[]{R.drawable.img4_devi_mantra,R.drawable.devi,R.drawable.devi2});
		DatalistModel item5=new DatalistModel(5,R.string.godname5,R.string.goddetails5,R.drawable.item5_img, R.raw.om,R.drawable.slock5_img,imagelist=new int[]{R.drawable.img5_om_namahsivya,R.drawable.shiva,R.drawable.shiva2});
		DatalistModel item6=new DatalistModel(6,R.string.godname6,R.string.goddetails6,R.drawable.item6_img, R.raw.gayatri,R.drawable.slock6_img,imagelist=new int[]{R.drawable.img6_gayatri_mantra,R.drawable.gayatri,R.drawable.gayatri2});
		DatalistModel item7=new DatalistModel(7,R.string.godname7,R.string.goddetails7,R.drawable.item7_img, R.raw.mrityunjay,R.drawable.slock7_img,imagelist=new int[]{R.drawable.img7_maha_mrityunjay,R.drawable.shiva,R.drawable.shiva2});
		DatalistModel item8=new DatalistModel(8,R.string.godname8,R.string.goddetails8,R.drawable.item8_img, R.raw.ram,R.drawable.slock8_img,imagelist=new int[]{R.drawable.img8_rama,R.drawable.rama,R.drawable.rama2});
		DatalistModel item9=new DatalistModel(9,R.string.godname9,R.string.goddetails9,R.drawable.item9_img, R.raw.kuber,R.drawable.slock9_img,imagelist=new int[]{R.drawable.img9_kuner_mantra,R.drawable.kubera,R.drawable.kubera1});
		DatalistModel item10=new DatalistModel(10,R.string.godname10,R.string.goddetails10,R.drawable.item10_img, R.raw.chamunda,R.drawable.slock10_img,imagelist=new int[]{R.drawable.img10_chamunda_mantra,R.drawable.chamunda,R.drawable.chamunda2});
		DatalistModel item11=new DatalistModel(11,R.string.godname11,R.string.goddetails11,R.drawable.item11_img, R.raw.kali,R.drawable.slock11_img,imagelist=new int[]{R.drawable.img11_kali_mantra,R.drawable.img2_guru_mantra,R.drawable.img3_ganesh_mool});
		DatalistModel item12=new DatalistModel(12,R.string.godname12,R.string.goddetails12,R.drawable.item12_img, R.raw.navkar,R.drawable.slock12_img,imagelist=new int[]{R.drawable.img12_navkar_mantra,R.drawable.mahavir_loard,R.drawable.img12_navkar_mantra});
		DatalistModel item13=new DatalistModel(13,R.string.godname13,R.string.goddetails13,R.drawable.item13_img, R.raw.swamisamarth,R.drawable.slock13_img,imagelist=new int[]{R.drawable.img13_swami_samarth,R.drawable.smarth,R.drawable.smarth2});
		DatalistModel item14=new DatalistModel(14,R.string.godname14,R.string.goddetails14,R.drawable.item14_img, R.raw.ganpatimantra,R.drawable.slock14_img,imagelist=new int[]{R.drawable.img14_ganpati_mantra,R.drawable.ganesh,R.drawable.ganesh2});
		DatalistModel item15=new DatalistModel(15,R.string.godname15,R.string.goddetails15,R.drawable.item15_img, R.raw.swaminarayan,R.drawable.slock15_img,imagelist=new int[]{R.drawable.img15_swaminayan_mantra,R.drawable.swaminarayan,R.drawable.swaminarayan2});

		DatalistModel item16=new DatalistModel(16,R.string.godname16,R.string.goddetails16,R.drawable.item16_img, R.raw.surya,R.drawable.slock16_img,imagelist=new int[]{R.drawable.img16_surya,R.drawable.suryanarayan,R.drawable.suryanarayan2});
		DatalistModel item17=new DatalistModel(17,R.string.godname17,R.string.goddetails17,R.drawable.item17_img, R.raw.chandra,R.drawable.slock17_img,imagelist=new int[]{R.drawable.img17_chandra_mantra,R.drawable.img17_chandra_mantra,R.drawable.img3_ganesh_mool});
		DatalistModel item18=new DatalistModel(18,R.string.godname18,R.string.goddetails18,R.drawable.item18_img, R.raw.mangal,R.drawable.slock18_img,imagelist=new int[]{R.drawable.img18_mangala,R.drawable.mangal,R.drawable.mangal2});
		DatalistModel item19=new DatalistModel(19,R.string.godname19,R.string.goddetails19,R.drawable.item19_img, R.raw.budha,R.drawable.slock19_img,imagelist=new int[]{R.drawable.img19_budha,R.drawable.budhha,R.drawable.budhha2});
		DatalistModel item20=new DatalistModel(20,R.string.godname20,R.string.goddetails20,R.drawable.item20_img, R.raw.guru,R.drawable.slock20_img,imagelist=new int[]{R.drawable.img20_guru,R.drawable.guru,R.drawable.guru2});
		DatalistModel item21=new DatalistModel(21,R.string.godname21,R.string.goddetails21,R.drawable.item21_img, R.raw.shukra,R.drawable.slock21_img,imagelist=new int[]{R.drawable.img21_shukra,R.drawable.shukra,R.drawable.shukra2});
		DatalistModel item22=new DatalistModel(22,R.string.godname22,R.string.goddetails22,R.drawable.item22_img, R.raw.shani,R.drawable.slock22_img,imagelist=new int[]{R.drawable.img22_shani,R.drawable.shani,R.drawable.shani2});
		DatalistModel item23=new DatalistModel(23,R.string.godname23,R.string.goddetails23,R.drawable.item23_img, R.raw.rahu,R.drawable.slock23_img,imagelist=new int[]{R.drawable.img23_rahu,R.drawable.rahu,R.drawable.rahu2});
		DatalistModel item24=new DatalistModel(24,R.string.godname24,R.string.goddetails24,R.drawable.item24_img, R.raw.ketu,R.drawable.slock24_img,imagelist=new int[]{R.drawable.img24_ketu,R.drawable.ketu,R.drawable.ketu2});
		DatalistModel item25=new DatalistModel(25,R.string.godname25,R.string.goddetails25,R.drawable.item25_img, R.raw.saimantra,R.drawable.slock25_img,imagelist=new int[]{R.drawable.img25_sai,R.drawable.saibaba,R.drawable.saibaba2});
		DatalistModel item26=new DatalistModel(26,R.string.godname26,R.string.goddetails26,R.drawable.item26_img, R.raw.omnamo,R.drawable.slock26_img,imagelist=new int[]{R.drawable.img26_krushna,R.drawable.krishna1,R.drawable.krishna2});
		DatalistModel item27=new DatalistModel(27,R.string.godname27,R.string.goddetails27,R.drawable.item27_img, R.raw.omslok,R.drawable.slock27_img,imagelist=new int[]{R.drawable.img27_om,R.drawable.om1,R.drawable.om2});
		DatalistModel item28=new DatalistModel(28,R.string.godname28,R.string.goddetails28,R.drawable.item28_img, R.raw.omsharvanam,R.drawable.slock28_img,imagelist=new int[]{R.drawable.img28_omsravanay_nam,R.drawable.lord_murugan,R.drawable.lord_murugan2});

		// Entries are added in numeric order, so the list index is the entry number minus one: a
		// day extra of 0 selects item1 and 27 selects item28.
		datalist.add(item1);
		datalist.add(item2);
		datalist.add(item3);
		datalist.add(item4);
		datalist.add(item5);
		datalist.add(item6);
		datalist.add(item7);
		datalist.add(item8);
		datalist.add(item9);
		datalist.add(item10);
		datalist.add(item11);
		datalist.add(item12);
		datalist.add(item13);
		datalist.add(item14);
		datalist.add(item15);
		datalist.add(item16);
		datalist.add(item17);
		datalist.add(item18);
		datalist.add(item19);
		datalist.add(item20);
		datalist.add(item21);
		datalist.add(item22);
		datalist.add(item23);
		datalist.add(item24);
		datalist.add(item25);
		datalist.add(item26);
		datalist.add(item27);
		datalist.add(item28);


		// Opening creates the SchedulerDB file in app-private storage if it does not exist yet. It
		// is closed at once because nothing here queries it.
		db = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE, null);
		db.close();



		// Precondition: the intent has a non-null action. All seven checks run, but only the one
		// matching the action posts a notification.
		if(intent.getAction().equals(str_monday_action)){
			// getInt yields 0 when the extra is missing, which selects item1. getExtras() must be
			// non-null, and a value outside 0..27 throws IndexOutOfBoundsException from
			// datalist.get.
			int monday_itemid=intent.getExtras().getInt("monday_itemid");
			// getName returns a string resource id, not text; showNotification resolves it.
			showNotification(context, datalist.get(monday_itemid).getName(),monday_itemid);
		}
		// Same lookup as Monday, but keyed by tuesday_itemid; a Tuesday intent that carries only
		// monday_itemid would fall back to entry 0.
		if(intent.getAction().equals(str_tuesday_action)){
			int tuesday_itemid=intent.getExtras().getInt("tuesday_itemid");
			showNotification(context, datalist.get(tuesday_itemid).getName(),tuesday_itemid);
		}
		if(intent.getAction().equals(str_wednesday_action)){
			int wednesday_itemid=intent.getExtras().getInt("wednesday_itemid");
			showNotification(context, datalist.get(wednesday_itemid).getName(),wednesday_itemid);
		}
		if(intent.getAction().equals(str_thursday_action)){
			int thursday_itemid=intent.getExtras().getInt("thursday_itemid");
			showNotification(context, datalist.get(thursday_itemid).getName(),thursday_itemid);
		}
		if(intent.getAction().equals(str_friday_action)){
			int friday_itemid=intent.getExtras().getInt("friday_itemid");
			showNotification(context, datalist.get(friday_itemid).getName(),friday_itemid);
		}
		if(intent.getAction().equals(str_saturday_action)){
			int saturday_itemid=intent.getExtras().getInt("saturday_itemid");
			showNotification(context, datalist.get(saturday_itemid).getName(),saturday_itemid);
		}
		// Sunday also follows this pattern; the same index goes both to the name lookup and, as
		// position, to every extra in showNotification.
		if(intent.getAction().equals(str_sunday_action)){
			int sunday_itemid=intent.getExtras().getInt("sunday_itemid");
			showNotification(context, datalist.get(sunday_itemid).getName(),sunday_itemid);
		}
	}


	/**
	 * Shows a notification for the scheduled mantra
	 */
	public void showNotification(Context context, int message, int position)
	{
		// Uses the device's default alarm sound rather than the default notification sound.
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

		// message is the int string resource id returned by getName, resolved here to the text
		// shown in the notification body.
		String msg = context.getString(message);
		// Kept in a field, but used only within this call.
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Every extra comes from the same list entry chosen by position, so the opened screen gets
		// the name, audio and images of one item.
		Intent intent=new Intent(context,MantraPlayActivity.class);
		// godname carries the int resource id, not the resolved msg text.
		intent.putExtra("godname",datalist.get(position).getName());
		intent.putExtra("mediaId",datalist.get(position).getMediaid());
		intent.putExtra("image",datalist.get(position).getImage());
		intent.putExtra("slokimage",datalist.get(position).getSlockImage());
		intent.putExtra("fullimage",datalist.get(position).getFullImage());
		intent.putExtra("goddetails1",datalist.get(position).getgodDetail());
		intent.putExtra("imagelist",datalist.get(position).getFullImageList());
		// Request code 0 and the same target activity make every such PendingIntent match.
		// FLAG_UPDATE_CURRENT overwrites the stored extras, so tapping an older notification opens
		// the entry scheduled most recently.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


		// The title is fixed, and BigTextStyle lets a long name expand past one line while
		// setContentText supplies the collapsed line.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)

				.setSmallIcon(R.mipmap.ic_launcher)
				.setAutoCancel(true)
				.setContentTitle("Mantra")
				.setSound(alarmSound)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);
		mBuilder.setContentIntent(pIntent);

		// NOTIFICATION_ID is always 0, so a new post replaces any notification from this receiver
		// that is still shown.
		manager.notify(NOTIFICATION_ID, mBuilder.build());

	}

}
