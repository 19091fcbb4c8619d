/*
 * Robolectric tests of the launcher screen. They check the mantra list's size and last name and
 * the More control's scrolling. They also check that a row tap opens MantraPlayActivity with that
 * row's extras, and that the custom audio entry opens file selection.
 */
package com.milenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void homeListsTheMantrasAndMoreJumpsSevenRowsAndWraps() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.listview);
        // There are twenty-eight mantras, so the last row is index 27.
        assertEquals(28, list.getAdapter().getCount());
        TextView last = list.getAdapter().getView(27, null, list).findViewById(R.id.txtname);
        assertEquals("Sharavana bhava", last.getText().toString());

        TextView more = home.findViewById(R.id.txtmore);
        // Taps land on rows 0, 7, 14 and 21, and the fifth tap wraps to 0 instead of going to 28,
        // one past the last row.
        int[] expected = {0, 7, 14, 21, 0};
        for (int row : expected) {
            more.performClick();
            // idle lets any posted scroll land before the first visible row is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row, list.getFirstVisiblePosition());
        }
    }

    @Test
    public void tappingARowOpensThatMantra() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.listview);
        // Row 4 is the fifth mantra, so the extras must name godname5 and the om track.
        list.getChildAt(4).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MantraPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.string.godname5, started.getIntExtra("godname", 0));
        assertEquals(R.raw.om, started.getIntExtra("mediaId", 0));
        // Home finishes once a mantra opens.
        assertTrue(home.isFinishing());
    }

    @Test
    public void customAudioOpensTheFileSelection() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.txtcustom).performClick();
        assertEquals(CustomeSelection.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
