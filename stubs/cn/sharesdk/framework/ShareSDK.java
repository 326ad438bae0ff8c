package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK framework, which no registry serves here: the replacement share kit
 * (OnekeyShare) hands content on to Android's own share sheet, so there is nothing to set up.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
