/*
 * Inflates the home layout and wires the custom-audio control to onClick. Tapping it opens
 * CustomeSelection and closes home.
 */
package com.milenix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**
 * The launcher: its layout holds HomeFragment with the mantra list, and one control that opens
 * the custom audio player's file selection.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    TextView txtcustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        txtcustom = (TextView) findViewById(R.id.txtcustom);
        txtcustom.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtcustom:
                startActivity(new Intent(this, CustomeSelection.class));
                // Home leaves the back stack here, and CustomeSelection restarts MainActivity
                // itself when nothing is picked.
                finish();
                break;
        }
    }
}
