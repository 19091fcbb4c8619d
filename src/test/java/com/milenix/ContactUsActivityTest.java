/*
 * A single Robolectric test follows the contact screen end to end: the shown address, the email
 * control and Back.
 */
package com.milenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    @Test
    public void showsTheAddressAndOpensAnEmailToIt() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("contact@example.com", ((TextView) activity.findViewById(R.id.txtemail)).getText().toString());

        activity.findViewById(R.id.btnemail).performClick();
        // The email is wrapped in a chooser, so the started intent is the chooser and the message
        // is read from its EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:contact@example.com", email.getDataString());

        // Back must start MainActivity explicitly and finish the contact screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
