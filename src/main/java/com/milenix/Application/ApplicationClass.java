/*
 * Holds one MediaPlayer and a playing flag as static fields that other classes share across the
 * whole app.
 */
package com.milenix.Application;

import android.app.Application;
import android.media.MediaPlayer;

public class ApplicationClass extends Application{
    public static MediaPlayer mediaPlayer=new MediaPlayer();
    public static boolean isPlayingMedia=false;
}
