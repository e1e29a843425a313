// Stand-in for the ad service's request, which is not rebuilt here: built and handed to
// AdView.loadAd, carrying nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
