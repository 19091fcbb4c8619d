// Stand-in for the ads SDK's banner view, which is not served here: a plain empty view with
// only the members the app calls. It loads no ad, so the banner never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * pause, resume and destroy do nothing here, whereas the SDK's banner pauses, resumes and
     * tears down its ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
