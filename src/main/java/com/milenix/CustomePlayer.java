/*
 * Plays one audio file, passed in the launching intent under "audiopath", through a media player
 * held statically by ApplicationClass, and repeats it a chosen number of times. onCreate sets up
 * the shared player and loads the file through initSong, but nothing plays until the Play button
 * prepares and starts it. onCompletion then replays the file from the start until play_count
 * reaches the static count, which the spinner or the AlertDialog_Box entry sets.
 * ApplicationClass.isPlayingMedia records whether this screen left the player running, and
 * onCreate stops the player first when the flag is set.
 */
package com.milenix;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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

import com.milenix.Application.ApplicationClass;

import java.io.IOException;

public class CustomePlayer extends FragmentActivity implements MediaPlayer.OnCompletionListener,View.OnClickListener{
	
	ImageView imgback;
	
	LinearLayout popuplayout;
	TextView tvshare,tvcontactus,tvrateus,tvreminder,tvotherapp;
	
	ImageView img_more;
    int fullimageid;
	
	// music player Images
	ImageView imgpause,imgplay,imgstop;
	
	/**
	 * Target number of plays. It is static so the nested dialog fragment can write it without a
	 * reference to the activity. The value 0 comes from spinner position 0 and makes the Play
	 * button refuse to start.
	 */
	public static int count=1;
	
	ImageView imageview;
	
	TextView txtTitle,txtCount;
	
	/**
	 * Path string from the intent. initSong parses it as a Uri, and Stop and a failed Play reuse
	 * it to reload the same file.
	 */
	String mediaPath;
	
	private Spinner timespinner;
	/**
	 * onItemSelected maps positions 1 to 5 onto 1, 11, 21, 108 and 1001 by index, so reordering
	 * these labels needs the same change there. Position 6 opens the custom-count dialog.
	 */
	public String timerlist[] ={"Chant Count","1 time","11 times","21 times","108 times","1001 times","more"};
	
	/**
	 * Counts the plays started in the current run. onCompletion raises it and puts it back to 1 at
	 * the end of the run, and Stop also resets it.
	 */
	public int play_count=1;
	
	/**
	 * Mirrors whether popuplayout is shown, so img_more can toggle the popup and hidepopup can
	 * close it.
	 */
	boolean popupvisible=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custome_payer);
		
		imgback=(ImageView)findViewById(R.id.imgback);
		
		// player
		imgplay=(ImageView)findViewById(R.id.img_play);
		imgpause=(ImageView)findViewById(R.id.img_pause);
		imgstop=(ImageView)findViewById(R.id.img_stop);
		
		imageview=(ImageView)findViewById(R.id.imageview);
		timespinner=(Spinner)findViewById(R.id.spinner1);
		
		txtTitle = 	(TextView)findViewById(R.id.txtTitle);
		txtCount = 	(TextView)findViewById(R.id.txtCount);
		
		popuplayout=(LinearLayout)findViewById(R.id.popuplayout);
		img_more=	(ImageView)findViewById(R.id.img_more);
		tvshare=	(TextView)findViewById(R.id.tvshare);
		tvcontactus=(TextView)findViewById(R.id.tvcontactus);
		tvrateus=	(TextView)findViewById(R.id.tvrateus);
		tvreminder=	(TextView)findViewById(R.id.tvreminder);
		tvotherapp=	(TextView)findViewById(R.id.tvotherapp);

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
		
		ArrayAdapter<String> countadapter = new ArrayAdapter<String>(CustomePlayer.this, R.layout.spinner_item_layout, timerlist);
		timespinner.setAdapter(countadapter);
				
		// The player object is shared across screens, so each new screen applies these settings
		// again. The completion listener is this activity, which lets onCompletion drive the
		// repeat count.
		ApplicationClass.mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);	
		ApplicationClass.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		ApplicationClass.mediaPlayer.setLooping(false);
		ApplicationClass.mediaPlayer.setOnCompletionListener(CustomePlayer.this);
		
		Intent iExtras= getIntent();
		mediaPath= iExtras.getStringExtra("audiopath");
		
		// A player left running by an earlier screen is stopped before initSong resets it onto the
		// new path. In both branches nothing plays until Play is pressed.
		if(!ApplicationClass.isPlayingMedia)
		{
			
			initSong(mediaPath);
		}
		else
		{
			ApplicationClass.mediaPlayer.stop();
			initSong(mediaPath);
		}
		
		
		
		imgpause.setVisibility(View.GONE);

		timespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
			{
				// Example: position 3 ("21 times") sets count to 21, so onCompletion replays the
				// file 20 more times after the first play. Position 6 leaves count as it was until
				// the dialog's OK writes the typed number. Every selection shows Play and clears
				// the counter text, but it neither pauses the player nor resets play_count.
				if(pos==0)
				{
					count=0;
				}
				else if(pos==1)
				{
					count=1;
				}
				else if(pos==2)
				{
					count=11;
				}
				else if(pos==3)
				{
					count=21;
				}
				else if(pos==4)
				{
					count=108;
				}
				else if(pos==5)
				{
					count=1001;
				}
				else if(pos==6)
				{
					AlertDialog_Box dialogFragment = new AlertDialog_Box();
					
					dialogFragment.show(getFragmentManager(), "Dialog");
				}
				imgpause.setVisibility(View.GONE);
				imgplay.setVisibility(View.VISIBLE);
				txtCount.setText("");
			}		

			public void onNothingSelected(AdapterView<?> parent) 
			{

			}
		});
		
	}

	/**
	 * Back starts CustomeSelection explicitly and finishes this screen instead of relying on the
	 * back stack. The image back button and initSong's failure path go through here too.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(CustomePlayer.this,CustomeSelection.class));
		
		finish();
		
	}	
	
	
	/**
	 * Leaves the player reset and holding a data source but not prepared; preparing happens when
	 * play is pressed, so nothing plays yet. A path that can't be opened is reported, and the screen
	 * goes back to the file picker.
	 */
	public void initSong(String path) {
		try 
		{
			
		// reset() comes first so that setDataSource is legal whatever state the shared player was
		// left in.
		ApplicationClass.mediaPlayer.reset();	
			ApplicationClass.mediaPlayer.setDataSource(getApplicationContext(),  Uri.parse(path));
			
		} catch (Exception e) {
			Log.e("MUSIC SERVICE", "Error setting data source", e);
			Toast.makeText(getApplicationContext(), "Can't play this file", Toast.LENGTH_SHORT).show();
			onBackPressed();
		}
		ApplicationClass.mediaPlayer.setOnCompletionListener(this);
	
		// Cleared because nothing has been started on the freshly loaded source.
		ApplicationClass.isPlayingMedia=false;
	
	}
	
	/**
	 * Worked example with count 3: the first end sees 1<3, rewinds, restarts and shows "(2)". The
	 * second end shows "(3)". The third end finds 3<3 false, so it rewinds, resets play_count to 1
	 * and shows Play, and the text "(3)" stays on screen.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		// repeat until the selected chant count is reached
		if(play_count<count)
		{	
			
			play_count++;
			mp.seekTo(0);
			mp.start();
			txtCount.setText("("+play_count+")");
		}
		else
		{
			if(ApplicationClass.mediaPlayer.isPlaying()){
				ApplicationClass.mediaPlayer.pause();	
			}
			play_count=1;
			ApplicationClass.mediaPlayer.seekTo(0);
			imgpause.setVisibility(View.GONE);
			imgplay.setVisibility(View.VISIBLE);
		}
	
	}
	
	/**
	 * Dialog for a custom play count, opened from spinner position 6. On OK it writes
	 * CustomePlayer.count directly, because a static nested fragment holds no activity reference.
	 * The typed text is checked again on every edit.
	 */
	public static class AlertDialog_Box extends DialogFragment
	{
		private TextView btnOK;
		private TextView txtCancel;
		private Dialog dialog = null;
		private EditText edtnum;
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity());
		    	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		    	// requestFeature must run before setContentView, because Android rejects window
		    	// features requested after content has been added.
		    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialog.setContentView(R.layout.alert_dialog_input);	
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
				btnOK =(TextView) dialog.findViewById(R.id.txtok);
				txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
				edtnum = (EditText) dialog.findViewById(R.id.edtnum);		
				
				btnOK.setTextSize(20);				
								
				edtnum.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable arg0) 
					{
						
					}

					public void beforeTextChanged(CharSequence s, int start,int count, int after) 
					{
						
					}

					public void onTextChanged(CharSequence s, int start,int before, int count) 
					{
						// An edit that is not a valid number leaves OK doing nothing.
						btnOK.setOnClickListener(null);
						// An emptied field leaves OK unbound, since its listener was cleared just
						// above. Text too large for an int fails parseInt and gets the same
						// message as a number above 11111. Example: "108" binds OK to set count to
						// 108, while "20000" shows the toast and leaves OK unbound.
						if(edtnum.getText().toString().length()>0)
						{
						final int num;
						try {
							num = Integer.parseInt(edtnum.getText().toString());
						} catch (NumberFormatException e) {
							Toast.makeText(getActivity(), "Please enter valid Range count", Toast.LENGTH_SHORT).show();
							return;
						}
							// OK gets a click listener only while the field holds a number up to
							// 11111. Until then, pressing OK does nothing. Each later valid edit
							// rebinds it with the latest number.
							if(num>11111)
							{
								Toast.makeText(getActivity(), "Please enter valid Range count", Toast.LENGTH_SHORT).show();
							}
							else{
								
								btnOK.setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										// num is a final copy taken from the edit that bound this
										// listener. Zero passes the range check above but is
										// refused here.
										if(num==0)
										{
											Toast.makeText(getActivity(), "Enter Count.",Toast.LENGTH_SHORT).show();
										}
										else
										{			
											CustomePlayer.count=num;
											dismiss();
										}
									}
								});
							}
						}
					}
				});								
				
				// Cancel leaves count unchanged, so the spinner shows "more" while count keeps its
				// earlier value.
				txtCancel.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						dismiss();
					}
				});
				
		return dialog;
		}
	}
	
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// music
			case R.id.img_play:

				// count is 0 only after spinner position 0 ("Chant Count") or a Stop. In that case
				// the player is left untouched.
				if (count == 0) 
				{
					Toast.makeText(getApplicationContext(),"Select Play count!", Toast.LENGTH_SHORT).show();
				}
				else 
				{
					ApplicationClass.isPlayingMedia=true;
					
					if (!ApplicationClass.mediaPlayer.isPlaying()) 
					{

						// Starting is left to this prepared listener, which is registered just
						// before the synchronous prepare().
						ApplicationClass.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
						{
	
							@Override
							public void onPrepared(MediaPlayer mp) {
								ApplicationClass.mediaPlayer.start();
							}
						});
						
						try {
							ApplicationClass.mediaPlayer.prepare();
							
						} catch (IOException e) {
							// The file can't be read: load it again, so that the next play tries afresh,
							// and keep Play shown.
							initSong(mediaPath);
							e.printStackTrace();
							// initSong has also cleared the isPlayingMedia flag that was set
							// above.
							break;
						} catch (Exception e) {
							// already prepared (e.g. after pause): just resume
							ApplicationClass.mediaPlayer.start();
							
							e.printStackTrace();
						}
					}					
					
					imgpause.setVisibility(View.VISIBLE);
					imgplay.setVisibility(View.GONE);
				}

				break;

			// Pause keeps the prepared source and its position. A later Play then calls prepare()
			// on a paused player, which throws IllegalStateException, and the general catch
			// resumes playback.
			case R.id.img_pause:
				

				ApplicationClass.isPlayingMedia=false;
				Toast.makeText(getApplicationContext(), "Pausing sound",Toast.LENGTH_SHORT).show();

				if (ApplicationClass.mediaPlayer.isPlaying()) 
				{
					ApplicationClass.mediaPlayer.pause();					
				}

				imgpause.setVisibility(View.GONE);
				imgplay.setVisibility(View.VISIBLE);
				break;

			case R.id.img_stop:

				ApplicationClass.isPlayingMedia=false;
				Toast.makeText(getApplicationContext(), "Stop sound",Toast.LENGTH_SHORT).show();

				// stop() is only called on a playing player. reset() then puts the player into a
				// known state before initSong loads the same path again, from its start.
				if (ApplicationClass.mediaPlayer.isPlaying()) 
				{
					ApplicationClass.mediaPlayer.stop();					
				}
				
				ApplicationClass.mediaPlayer.reset();
				initSong(mediaPath);
				
				// Moving the spinner back to position 0 makes its listener set count to 0 when the
				// selection changes. Play then asks for a count again.
				play_count = 1;
				timespinner.setSelection(0);
				imgpause.setVisibility(View.GONE);
				imgplay.setVisibility(View.VISIBLE);
				break;
			
			case R.id.imgback:
				
				onBackPressed();
				
				break;

			// Toggles the popup on each press and keeps popupvisible in step with it.
			case R.id.img_more:
				if(!popupvisible)
				{
					popuplayout.setVisibility(View.VISIBLE);
					popupvisible=true;
					
				}
				else
				{
					popupvisible=false;
					popuplayout.setVisibility(View.GONE);
					
				}
				
				
			break;
			
				case R.id.tvshare:	
						
					// Shares the store page for this package as plain text through a chooser, then
					// closes the popup.
					String url = "http://play.google.com/store/apps/details?id="+ getPackageName();
					
					Intent sharingIntent= new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_TEXT,url);
					startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.share_using)));
					
					hidepopup();
				
				break;
				
				// The contact screen replaces this one without pausing the shared player, so audio
				// already playing continues after finish. onDestroy only detaches the completion
				// listener.
				case R.id.tvcontactus:	
					
					startActivity(new Intent(CustomePlayer.this,ContactUsActivity.class));
					
					finish();
					
					hidepopup();
					
				break;
				
				case R.id.tvrateus:
					
					// The market scheme is tried first. If no app handles it,
					// ActivityNotFoundException falls back to the store web page for the same
					// package.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					
					Intent goMarket = new Intent(Intent.ACTION_VIEW,uri);
					
					goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |Intent.FLAG_ACTIVITY_MULTIPLE_TASK |Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					
					try {
						startActivity(goMarket);
						
					} catch (ActivityNotFoundException e){
						
						startActivity(new Intent(Intent.ACTION_VIEW,
								
								Uri.parse("http://play.google.com/store/apps/details?id="	+ getPackageName())));
						
					}
					
					hidepopup();
					
					
				break;
				
				case R.id.tvreminder:
					
						// Like Contact, this replaces the screen and leaves the player in whatever
						// state it was in.
						startActivity(new Intent(CustomePlayer.this,ReminderActivity.class));
						
						finish();
						
						hidepopup();
					
				break;
				

				case R.id.tvotherapp:
					
						startActivity(new Intent(Intent.ACTION_VIEW,
								
								Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en")));
					
						hidepopup();		
						
				break;
				
		}

	}
	
	/**
	 * Used after each popup action so the flag and the visibility never disagree.
	 */
	public void hidepopup()
	{
		popupvisible=false;
		popuplayout.setVisibility(View.GONE);
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		// The shared player outlives this screen, so it must not call back into it.
		ApplicationClass.mediaPlayer.setOnCompletionListener(null);
		super.onDestroy();
	}

	/**
	 * Only logs to standard output before the usual handling; playback is not paused when the user
	 * leaves.
	 */
	@Override
	protected void onUserLeaveHint() {
	    System.out.println("Home Button Pressed");
	    super.onUserLeaveHint();
	}	
}
