/*
 * Hands audio selection to the system's content picker and routes the answer. A picked item's URI
 * goes, as a string, in the "audiopath" extra to CustomePlayer, and anything else goes home.
 * onCreate launches the picker only on a fresh start. onActivityResult finishes this screen on
 * every outcome, so it never stays on the back stack.
 */
package com.milenix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Lets the user pick an audio file with the system's picker and opens CustomePlayer on it. If
 * nothing is picked, it goes back to MainActivity.
 */
public class CustomeSelection extends FragmentActivity {
    static final int PICK_AUDIO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen is already waiting for the picker's answer.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("audio/*");
            startActivityForResult(pick, PICK_AUDIO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a missing data intent or a null URI all take the home branch, so the player is
        // never started with nothing.
        if (requestCode == PICK_AUDIO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent player = new Intent(this, CustomePlayer.class);
            player.putExtra("audiopath", data.getData().toString());
            startActivity(player);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
