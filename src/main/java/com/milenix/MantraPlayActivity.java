/*
 * Plays one mantra audio clip a chosen number of times, beside an auto-advancing image slide show,
 * optional animated overlays and a menu for setting wallpaper or ringtone, sharing and opening
 * other screens. The clip, title, details and page images arrive as resource ids in the starting
 * Intent. Audio goes through a MediaPlayer held statically in ApplicationClass together with its
 * isPlayingMedia flag, so both outlive this screen. The spinner or the count dialog sets the
 * static count, Play starts the player, and onCompletion replays the clip until play_count reaches
 * count. A banner ad and an interstitial ad are loaded in onCreate, and the interstitial is shown
 * as soon as it loads.
 */
package com.milenix;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.milenix.Application.ApplicationClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import custom.AlertDialogs;
import custom.GetOption;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

/**
 * The activity is its own completion listener, so it is attached to every player that initSong
 * creates, and its onClick handles every clickable view by id.
 */
public class MantraPlayActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener {

    ImageView tvflower, tvarti, tvallanimation;
    ViewPager viewpager;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    GifImageView anim_butterfly, anim_flower, anim_arty;
    ImageView imagemantra;
    ImageView imgplay, imgpause, imgstop, imgback;
    ImageView img_more;
    TextView tvsetwallpaper, tvsetringtone, tvshare, tvcontactus, tvrateus, tvreminder, tvotherapp, txtCount,txtTitle;
    LinearLayout popuplayout;
    /**
     * Page the slide show moves to next, kept within 0 to 2 by showSlider.
     */
    int counterSlide=0;
    /**
     * Target number of plays. It is static so the static AlertDialog_Box can write it without an
     * activity reference. The value 0 means nothing is chosen yet, and Play refuses to start.
     */
    public static int count;
    /**
     * String and raw resource ids taken from the Intent. godname and goddetails feed the title and
     * the details dialog, and mediaid feeds the player and the ringtone URI.
     */
    int godname, goddetails, mediaid;
    /**
     * Drawable ids, one per pager page. showSlider also indexes this array, so it must be present
     * and non-empty.
     */
    int[] imagelist;
    /**
     * Drawable id of the page shown at the last slide-show tick, used by Set wallpaper.
     */
    int fullimageid;
    private Spinner timespinner;
    /**
     * Spinner entries whose positions onItemSelected maps to counts. Position 0 is a prompt that
     * sets count to 0, and the last entry opens the custom count dialog.
     */
    public String[] timerlist = {"Chant Count", "1 time", "11 times", "21 times", "108 times", "1001 times", "more"};
    /**
     * Number of the play in progress within the current round. It starts at 1 because the first
     * play counts.
     */
    public int play_count = 1;
    ImageView img_animoption;
    boolean popupvisible = false, animpopupvisible = false;
    /**
     * One details dialog, refilled with setdata before each showing.
     */
    AlertDialogs dialog = new AlertDialogs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mantra_playactivity_layout);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        anim_butterfly = (GifImageView) findViewById(R.id.anim_butterfly);
        anim_flower = (GifImageView) findViewById(R.id.anim_flower);
        anim_arty = (GifImageView) findViewById(R.id.anim_arty);
        imgback = (ImageView) findViewById(R.id.imgback);

        imgplay = (ImageView) findViewById(R.id.img_play);
        imgpause = (ImageView) findViewById(R.id.img_pause);
        imgstop = (ImageView) findViewById(R.id.img_stop);
        imagemantra = (ImageView) findViewById(R.id.imagemantra);
        timespinner = (Spinner) findViewById(R.id.spinner1);
        txtTitle=(TextView)findViewById(R.id.txtTitle);
        txtCount = (TextView) findViewById(R.id.txtCount);
        popuplayout = (LinearLayout) findViewById(R.id.popuplayout);
        img_more = (ImageView) findViewById(R.id.img_more);
        tvsetwallpaper = (TextView) findViewById(R.id.tvsetwallpaper);
        tvsetringtone = (TextView) findViewById(R.id.tvsetringtone);
        tvshare = (TextView) findViewById(R.id.tvshare);
        tvcontactus = (TextView) findViewById(R.id.tvcontactus);
        tvrateus = (TextView) findViewById(R.id.tvrateus);
        tvreminder = (TextView) findViewById(R.id.tvreminder);
        tvotherapp = (TextView) findViewById(R.id.tvotherapp);
        tvallanimation = (ImageView) findViewById(R.id.tvallanimation);
        tvarti = (ImageView) findViewById(R.id.tvarti);
        tvflower = (ImageView) findViewById(R.id.tvflower);
        img_animoption = (ImageView) findViewById(R.id.img_animoption);

        tvsetwallpaper.setOnClickListener(this);
        tvsetringtone.setOnClickListener(this);
        tvshare.setOnClickListener(this);
        tvcontactus.setOnClickListener(this);
        tvrateus.setOnClickListener(this);
        tvreminder.setOnClickListener(this);
        tvotherapp.setOnClickListener(this);
        imgback.setOnClickListener(this);
        img_more.setOnClickListener(this);
        imgplay.setOnClickListener(this);
        imgpause.setOnClickListener(this);
        imgstop.setOnClickListener(this);
        tvallanimation.setOnClickListener(this);
        tvarti.setOnClickListener(this);
        tvflower.setOnClickListener(this);
        img_animoption.setOnClickListener(this);

        ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(this, R.layout.spinner_item_layout, timerlist);
        timespinner.setAdapter(spinneradapter);

        // Admob Intializestion
        mAdView = (AdView) findViewById(R.id.adView);
        // The same request object loads both the banner and the interstitial.
        AdRequest adrequest = new AdRequest.Builder().build();
        mAdView.loadAd(adrequest);

        //Admob FullScreen
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adrequest);
        // The interstitial is shown from onAdLoaded, as soon as the ad is ready, whatever the user
        // is doing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        Intent intent = getIntent();
        // Each extra falls back to a built-in resource when the caller omits it. The details key
        // is "goddetails1", not "goddetails".
        godname = intent.getIntExtra("godname", R.string.godname1);
        txtTitle.setText(getString(godname));
        goddetails = intent.getIntExtra("goddetails1", R.string.goddetails1);
        mediaid = intent.getIntExtra("mediaId", R.raw.ganesha);
        imagemantra.setImageResource(intent.getIntExtra("slokimage", R.drawable.slock1_img));
        // No default is given here, so callers must always pass the image list.
        imagelist = intent.getIntArrayExtra("imagelist");

        // Keeps up to three pages on each side of the current one inflated, so the auto-advance
        // does not rebuild them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(new CustomPagerAdapter());

        // Running the Automatic slide show in viewpager
        showSlider();

        //Initializing the song in mediplayer
        if (!ApplicationClass.isPlayingMedia) {
            initSong(mediaid);
        } else {
            // When another screen left the shared player running, it is stopped here before
            // initSong releases it and builds the new one.
            ApplicationClass.mediaPlayer.stop();
            initSong(mediaid);
        }

        // Looping stays off so onCompletion fires after every single play, which is how repeats
        // are counted.
        ApplicationClass.mediaPlayer.setLooping(false);
        ApplicationClass.mediaPlayer.setOnCompletionListener(MantraPlayActivity.this);
        // The screen starts with Play visible and Pause hidden.
        imgpause.setVisibility(View.GONE);

        // spinner onitemselected listener
        timespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps the spinner position to a play count. For example, choosing "21 times"
                // (position 3) sets count to 21. Choosing "more" (position 6) leaves count as it
                // was until the dialog's OK writes a new value.
                if (position == 0)
                    count = 0;
                else if (position == 1)
                    count = 1;
                else if (position == 2)
                    count = 11;
                else if (position == 3)
                    count = 21;
                else if (position == 4)
                    count = 108;
                else if (position == 5)
                    count = 1001;
                else if (position == 6) {

                    AlertDialog_Box alertbox = new AlertDialog_Box();
                    alertbox.show(getFragmentManager(), "Dialog");
                }

                // Only the buttons are switched here. The player itself is not paused or reset.
                imgpause.setVisibility(View.GONE);
                imgplay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Automatic slide show
    private void showSlider() {
        // Only pages 0 to 2 are cycled, whatever the length of imagelist. fullimageid is taken
        // from the page on screen before advancing, so "Set wallpaper" uses the image that was
        // showing at the last tick. Each call posts itself again after 5000 ms, so the slide show
        // keeps running every 5 seconds until the screen is destroyed.
        counterSlide = viewpager.getCurrentItem(); // get the current item in viewpager
        fullimageid = imagelist[counterSlide];
        counterSlide++; // get the item in viewpager and increase it later
        // Wraps the third page back to the first. For example, on page 2 fullimageid becomes
        // imagelist[2] and the pager moves to page 0.
        if (counterSlide == 3) {
            counterSlide = 0;

        }
        viewpager.setCurrentItem(counterSlide);
        // A fresh Handler on the main thread schedules the next tick. The isDestroyed check ends
        // the chain once the activity is gone.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed())
                    showSlider();
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Shows the full-screen ad only when loading has finished. Otherwise the call does nothing.
     */
    private void showInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not pop to the previous screen. It always opens MainActivity and finishes this
        // one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /*
     * Initializing the mediaplayer with song file
     */

    public void initSong(int songindex) {

        // The previous player is let go before its replacement is made.
        ApplicationClass.mediaPlayer.release();
        // MediaPlayer.create returns a player already prepared for the raw resource, so it can be
        // started at once.
        ApplicationClass.mediaPlayer = MediaPlayer.create(MantraPlayActivity.this, songindex);
        // A new player has no listeners, so completion handling is attached again every time.
        ApplicationClass.mediaPlayer.setOnCompletionListener(MantraPlayActivity.this);
        // Nothing plays until Play is pressed.
        ApplicationClass.isPlayingMedia = false;

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Repeats until play_count equals count. For example, with count 3 the clip ends with
        // play_count 1, which becomes 2 and replays; then 2 becomes 3 and replays; then 3 is not
        // below 3, so the round ends. That gives three plays in all. With count 1 the round ends
        // after the first play.
        if (play_count < count) {
            play_count++;
            mp.seekTo(0);
            mp.start();
            txtCount.setText("(Chant Count : " + play_count + ")");
        } else {
            // End of the round: the counter returns to 1 and the player rewinds, so the next Play
            // starts a new round.
            if (ApplicationClass.mediaPlayer.isPlaying()) {
                ApplicationClass.mediaPlayer.pause();
            }

            play_count = 1;
            ApplicationClass.mediaPlayer.seekTo(0);
            imgpause.setVisibility(View.GONE);
            imgplay.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgback:
                onBackPressed();
                break;
            case R.id.img_play:
                // A count of 0 means no choice has been made in the spinner or the dialog.
                if (count == 0) {
                    Toast.makeText(getApplicationContext(), "Select Play count!", Toast.LENGTH_SHORT).show();
                } else {
                    ApplicationClass.isPlayingMedia = true;
                    // start is skipped while already playing, so a repeated tap neither restarts
                    // the clip nor resets the count. After a pause it resumes from the paused
                    // position.
                    if (!ApplicationClass.mediaPlayer.isPlaying())
                        ApplicationClass.mediaPlayer.start();
                    imgpause.setVisibility(View.VISIBLE);
                    imgplay.setVisibility(View.GONE);
                }
                break;
            case R.id.img_animoption:
                // The dialog is filled with the current title and details text before each
                // showing.
                dialog.setdata(getString(godname), getString(goddetails));
                dialog.show(getSupportFragmentManager(), "Dialog");
                break;
            case R.id.img_pause:
                ApplicationClass.isPlayingMedia = false;
                Toast.makeText(getApplicationContext(), "Pausing sound", Toast.LENGTH_SHORT).show();
                // Pause keeps both the position and play_count, so Play continues the same round.
                if (ApplicationClass.mediaPlayer.isPlaying())
                    ApplicationClass.mediaPlayer.pause();
                imgpause.setVisibility(View.GONE);
                imgplay.setVisibility(View.VISIBLE);
                break;
            case R.id.img_stop:
                ApplicationClass.isPlayingMedia = false;
                Toast.makeText(getApplicationContext(), "Stop sound", Toast.LENGTH_SHORT).show();
                if (ApplicationClass.mediaPlayer.isPlaying()) {
                    ApplicationClass.mediaPlayer.stop();
                }
                // After stop() the player cannot simply be started again, so it is released and a
                // fresh one is created for the same raw resource.
                initSong(mediaid);
                // Stop restarts the round on the fresh player and moves the spinner back to its
                // prompt. When the position changes, the spinner's listener then sets count to 0.
                play_count = 1;
                ApplicationClass.mediaPlayer.seekTo(0);
                timespinner.setSelection(0);
                imgpause.setVisibility(View.GONE);
                imgplay.setVisibility(View.VISIBLE);

                break;
            // Each animation option clears the animation-popup flag first, then switches the three
            // GIF overlays.
            case R.id.tvallanimation:
                hideanimationPopup();
                showAllAnimation();
                break;
            case R.id.tvarti:
                hideanimationPopup();
                showArtiAnimation();
                break;
            case R.id.tvflower:
                hideanimationPopup();
                showFlowerAnimation();

                break;


            case R.id.img_more:
                // More toggles the menu on each tap and always clears the animation-popup flag.
                if (!popupvisible) {
                    popuplayout.setVisibility(View.VISIBLE);
                    popupvisible = true;

                } else {
                    popupvisible = false;
                    popuplayout.setVisibility(View.GONE);
                }
                hideanimationPopup();
                break;

            case R.id.tvsetwallpaper:

                Toast.makeText(getApplicationContext(), "Wallpaper set", Toast.LENGTH_SHORT).show();
                // Decodes the image from the last slide-show tick and scales it to the exact
                // screen width and height, so the aspect ratio is not kept. A failure to set the
                // wallpaper is only printed. The toast is shown before this work starts.
                Bitmap mbitmap = BitmapFactory.decodeResource(getResources(), fullimageid);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                Bitmap resizebitmap = Bitmap.createScaledBitmap(mbitmap, width, height, true);
                WallpaperManager mwallMan = WallpaperManager.getInstance(MantraPlayActivity.this);
                try {
                    mwallMan.setBitmap(resizebitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                hidepopup();
                break;

            case R.id.tvsetringtone:

                Toast.makeText(getApplicationContext(), "Ringtone set", Toast.LENGTH_SHORT).show();
                // Builds an android.resource URI from the package name and the raw id, then makes
                // it the system default ringtone.
                Uri uri = Uri.parse("android.resource://com.milenix/" + mediaid);
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uri);
                hidepopup();
                break;

            case R.id.tvshare:
                // The shared text is a store link built from this app's package name, offered
                // through a chooser.
                String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingintent = new Intent(Intent.ACTION_SEND);
                sharingintent.setType("text/plain");
                sharingintent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(sharingintent, getResources().getString(R.string.share_using)));
                hidepopup();
                break;

            case R.id.tvcontactus:
                // Contact Us finishes this screen. The static player and its state remain in
                // ApplicationClass.
                Intent it = new Intent(this, ContactUsActivity.class);
                startActivity(it);
                finish();
                hidepopup();
                break;

            case R.id.tvrateus:
                // Tries the market: scheme first. If no app handles it, falls back to the web page
                // of the same listing. The flags keep the store out of this task's back stack.
                Uri muri = Uri.parse("market://details?id=" + getPackageName());
                Intent rateintent = new Intent(Intent.ACTION_VIEW, muri);
                rateintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(rateintent);
                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

                }
                hidepopup();

                break;
            case R.id.tvreminder:
                // Reminder also finishes this screen after starting the next one.
                Intent reminderIntent = new Intent(this, ReminderActivity.class);
                startActivity(reminderIntent);
                finish();
                hidepopup();
                break;

            case R.id.tvotherapp:
                // Opens the developer's listing in whatever app handles the web link. No fallback
                // is given here.
                Intent otherappintent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en"));
                startActivity(otherappintent);
                hidepopup();
                break;

        }

    }

    /**
     * Resets the flag as well as the view, so the next More tap opens the menu again.
     */
    public void hidepopup() {
        popupvisible = false;
        popuplayout.setVisibility(View.GONE);

    }

    public void hideanimationPopup() {
        animpopupvisible = false;
    }

    /**
     * Each show method sets all three overlays, so the previous selection never lingers.
     */
    public void showFlowerAnimation() {
        anim_flower.setVisibility(View.VISIBLE);
        anim_butterfly.setVisibility(View.GONE);
        anim_arty.setVisibility(View.GONE);
    }

    public void showArtiAnimation() {
        anim_flower.setVisibility(View.GONE);
        anim_butterfly.setVisibility(View.GONE);
        anim_arty.setVisibility(View.VISIBLE);
    }

    public void showAllAnimation() {
        anim_flower.setVisibility(View.VISIBLE);
        anim_butterfly.setVisibility(View.VISIBLE);
        anim_arty.setVisibility(View.VISIBLE);
    }

    /**
     * Supplies one page per imagelist entry. Each page inflates row_slideshow_pager and loads its
     * drawable through the shared ImageLoader.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        ImageLoader imageLoader = ImageLoader.getInstance();
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter() {
            // The ImageLoader singleton is configured with GetOption's settings each time an
            // adapter is built.
            imageLoader.init(GetOption.getConfig(getApplicationContext()));
            mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return imagelist.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.row_slideshow_pager, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            imageLoader.displayImage("Drawable://" + imagelist[position], imageView);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The root view of row_slideshow_pager must be a LinearLayout; this cast depends on it.
            container.removeView((LinearLayout) object);
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, following
        // the activity lifecycle in both directions.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // The shared player outlives this screen, so it must not call back into it.
        ApplicationClass.mediaPlayer.setOnCompletionListener(null);
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        // Runs when the user leaves by choice, such as with Home, and only logs to standard
        // output.
        System.out.println("Home Button Pressed");
        super.onUserLeaveHint();
    }

    /**
     * Count entry dialog. It is a framework DialogFragment, shown with getFragmentManager rather
     * than the support manager. Its result goes straight into the static count.
     */
    public static class AlertDialog_Box extends DialogFragment {
        private EditText edtnum;
        private TextView btnOK, txtCancel;
        private Dialog dialog = null;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            dialog = new Dialog(getActivity());
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            // requestFeature must come before setContentView, or the window throws. The
            // transparent background lets the layout's own shape show.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.alert_dialog_input);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            btnOK = (TextView) dialog.findViewById(R.id.txtok);
            txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
            edtnum = (EditText) dialog.findViewById(R.id.edtnum);

            btnOK.setTextSize(20);
            edtnum.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An edit that is not a valid number leaves OK doing nothing.
                    btnOK.setOnClickListener(null);
                    // An empty field leaves OK unbound. For example, "108" binds OK to 108,
                    // "20000" shows the range toast and leaves OK unbound, and "0" binds OK but is
                    // refused on tap.
                    if (edtnum.getText().toString().length() > 0) {

                        final int num;
                        try {
                            num = Integer.parseInt(edtnum.getText().toString());
                        } catch (NumberFormatException e) {
                            // Too many digits or not a number
                            Toast.makeText(getActivity(), "Please enter valid Range count", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (num > 11111) {
                            Toast.makeText(getActivity(), "Please enter valid Range count", Toast.LENGTH_SHORT).show();
                        } else {
                            // The OK button gets a listener only while the field holds a number
                            // from 0 to 11111. Until then, tapping OK does nothing. Each valid edit
                            // rebinds it with the newly parsed value.
                            btnOK.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Zero is accepted while typing but rejected here, because a
                                    // count of 0 would make Play refuse to start.
                                    if (num == 0) {
                                        Toast.makeText(getActivity(), "Enter Count.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Writes the count directly. The spinner still shows its
                                        // last entry.
                                        MantraPlayActivity.count = num;
                                        dismiss();
                                    }

                                }
                            });
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Cancel closes the dialog without changing count.
            txtCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            return dialog;
        }

    }
}
