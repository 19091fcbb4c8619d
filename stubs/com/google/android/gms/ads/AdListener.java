// Stand-in for the ads SDK's ad listener, which is not served here. The stand-in ads never load,
// so nothing calls it.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded is declared, unlike the SDK's listener, which also has callbacks such as
 * onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
