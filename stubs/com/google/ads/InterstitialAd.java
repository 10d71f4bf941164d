// Stand-in for the old AdMob SDK's InterstitialAd: the ad service is not rebuilt; no ad is ever
// loaded, so it is never ready.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean isReady() {
		return false;
	}

	/**
	 * Empty here; the real InterstitialAd displays its loaded full-screen ad.
	 */
	public void show() {
	}
}
