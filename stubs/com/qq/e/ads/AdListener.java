package com.qq.e.ads;

/** Stand-in for the ad service's callbacks. */
public interface AdListener {
	void onAdReceiv();

	void onNoAd();

	void onAdExposure();

	void onAdClicked();

	void onBannerClosed();
}
