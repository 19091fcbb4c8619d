/*
 * Pauses the shared ApplicationClass MediaPlayer while a call rings or is active, and resumes it
 * when the line goes idle if isPlayingMedia is set. Each broadcast registers phoneListener with
 * the TelephonyManager for call-state changes, so the listener does the work, not onReceive.
 */
package com.milenix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.milenix.Application.ApplicationClass;

public class CallReceiver extends BroadcastReceiver {
    Context context;
    TelephonyManager telManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The registration outlives onReceive: later state changes reach phoneListener through the
        // TelephonyManager.
        telManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
    }
    //PhoneStateListener to
    //listen to phone state
    //changes
    private final PhoneStateListener phoneListener = new PhoneStateListener(){
        // called when the call state changes
        public void onCallStateChanged(int state, String incomingNumber){
            switch(state){
                //when Idle i.e no call
                case TelephonyManager.CALL_STATE_IDLE:{
                    // Any exception from the player, such as IllegalStateException when it is in a
                    // state that cannot start, is caught and dropped.
                    try{
                        // Playback resumes only when the flag is true, so reaching idle starts
                        // nothing while the flag is false.
                        if(ApplicationClass.isPlayingMedia){
                        ApplicationClass.mediaPlayer.start();
                        }
                    }catch(Exception e){
                        e.toString();
                    }
                    break;
                }//when Off hook i.e in call
                case TelephonyManager.CALL_STATE_OFFHOOK:{
                    try{
                        // Pausing leaves isPlayingMedia unchanged, so the idle case can resume
                        // playback after the call ends.
                        ApplicationClass.mediaPlayer.pause();
                    }catch(Exception e){
                        e.toString();
                    }
                    break;
                }//when Ringing
                case TelephonyManager.CALL_STATE_RINGING:{
                    try{
                        // Ringing pauses as well, so audio stops before the call is answered.
                        ApplicationClass.mediaPlayer.pause();
                    }catch(Exception e){
                        e.toString();
                    }
                    break;
                }
                default:{
                    break;
                }
            }
        }
    };
}
