/*
 * Stand-in for the Google Mobile Ads SDK's InitializationStatus; that SDK is not served here.
 * The app reads nothing of it.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
