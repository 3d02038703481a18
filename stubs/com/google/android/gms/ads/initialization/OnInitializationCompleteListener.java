/*
 * Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener; that SDK is not
 * served here. MobileAds.initialize calls it back.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus initializationStatus);
}
