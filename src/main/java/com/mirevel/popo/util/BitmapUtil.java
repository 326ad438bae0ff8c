/*
 * Decodes a drawable resource into a new bitmap on each call.
 */
package com.mirevel.popo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
	public static Bitmap loadBitmap(Context context, int picId) {
		return BitmapFactory.decodeResource(context.getResources(), picId);
	}
}
