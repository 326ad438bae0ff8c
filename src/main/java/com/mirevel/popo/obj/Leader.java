/*
 * Draws the player's piece as a square sprite at a given top-left corner and reports it as a
 * circle for collision tests; init must supply the canvas before setPosition draws.
 */
package com.mirevel.popo.obj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.mirevel.popo.R;
import com.mirevel.popo.util.BitmapUtil;
import com.mirevel.popo.util.DensityUtil;

/**
 * 领导者
 *
 */
public class Leader {

	public static int shape;

	// 保存位置
	private int leadX;
	private int leadY;

	private Canvas canvas;

	private RectF rect;
	private Paint paint;
	private Context context;

	public Leader(Context context) {
		this.context = context;
		shape = DensityUtil.dip2px(context, 30);
	}

	public void init(Canvas canvas, Paint paint) {
		this.canvas = canvas;
		this.paint = paint;
	}

	/**
	 * 设置位置
	 * @param x
	 * @param y
	 */
	public void setPosition(int x, int y) {
		this.leadX = x;
		this.leadY = y;
		rect = new RectF(x, y, shape + x, shape + y);
		canvas.drawBitmap(BitmapUtil.loadBitmap(context, R.drawable.leader),
				null, rect, paint);
	}

	public int[] getPosition() {
		// Returns radius, center x and center y; with shape 60 and leadX 100 the center x is 130.
		int position[] = { shape / 2, leadX + shape / 2, leadY + shape / 2 };
		return position;
	}

}
