/*
 * Shows a contact screen whose email control hands a mailto message to the system's app chooser.
 * onCreate wires that control to this activity's onClick. onBackPressed starts the home screen
 * explicitly and finishes this one, so Back lands on MainActivity whichever screen opened this
 * one.
 */
package com.milenix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the maker's contact address and opens an email to it.
 */
public class ContactUsActivity extends FragmentActivity implements View.OnClickListener {
    TextView btnemail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus_layout);

        btnemail = (TextView) findViewById(R.id.btnemail);
        btnemail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnemail:
                // SENDTO with a mailto URI offers only apps that handle mailto links, and the
                // address comes from a string resource.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
                startActivity(Intent.createChooser(email, null));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
