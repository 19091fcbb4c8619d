/*
 * Launches the app's home activity from the manifest's launch intent under Robolectric, then
 * prints the app name, the row count and each row's name from the home list. The media shadow is
 * set up first so that playback the activity prepares can load.
 */
package com.milenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as its host does (README): the launcher activity that the manifest names, through
 * its MAIN/LAUNCHER intent, with the host's media part in place, then prints the home rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Every media source reports a 3000 ms duration with no preparation delay, so the shadow
        // MediaPlayer can prepare any file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loads the launcher class named by the intent, so the test follows the manifest rather
        // than naming the activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView list = home.findViewById(R.id.listview);
        ListAdapter rows = list.getAdapter();
        System.out.println(context.getString(R.string.app_name) + ": " + rows.getCount() + " mantras");
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            TextView name = rows.getView(i, null, list).findViewById(R.id.txtname);
            System.out.println((i + 1) + ". " + name.getText());
        }
    }
}
