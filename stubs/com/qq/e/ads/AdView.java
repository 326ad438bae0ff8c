package com.qq.e.ads;

import android.app.Activity;
import android.view.View;

/**
 * Plain stand-in for the ad service's banner view: it shows nothing, and every fetch answers
 * through the listener that there is no ad.
 */
public class AdView extends View {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void fetchAd(AdRequest request) {
		listener.onNoAd();
	}
}
