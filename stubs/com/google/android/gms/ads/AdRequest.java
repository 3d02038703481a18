/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest; that SDK is not served here. A request
 * carries nothing: the stand-in AdView shows the same placeholder for each.
 */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
