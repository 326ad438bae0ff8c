package com.qq.e.ads;

/** Stand-in for the ad service's request: the stand-in ad view fetches no ads, so it keeps nothing. */
public class AdRequest {

	public void setTestAd(boolean testAd) {
	}

	public void setRefresh(int seconds) {
	}
}
