/*
 * Moves one obstacle as a square sprite that starts on a screen edge and travels in a straight
 * line until it has fully left the screen, then respawns. Each frame the caller runs check, which
 * respawns an off-screen obstacle through init, and then updatePosition, which adds the step to
 * the position, picks a direction frame and draws it. changeState only stores the size and speed
 * levels; init turns them into pixels, so a new level shows only after the obstacle's next
 * respawn.
 */
package com.mirevel.popo.obj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mirevel.popo.util.CreatePosition;
import com.mirevel.popo.util.DensityUtil;
import com.mirevel.popo.view.MyGameView;

import java.util.List;

/**
 *   障碍物  xv 和 yv 必须是整数 控制步调
 */
public class Hinder {

	public static final int SHAPESTATE_E = 1;
	public static final int SHAPESTATE_M = 2;
	public static final int SHAPESTATE_L = 3;
	public static final int SHAPESTATE_H = 4;

	public static final int VSTATE_E = 1;
	public static final int VSTATE_M = 2;
	public static final int VSTATE_L = 3;
	public static final int VSTATE_T = 4;

	/**
	 * Static, so every instance shares the context last passed to a constructor.
	 */
	private static Context context;
	private Paint paint;
	private Canvas canvas;

	private int hindX;
	private int hindY;

	/**
	 * The direction frame this hinder last drew, which places its hit area.
	 */
	public Bitmap bitmap;
	private int shapeState;
	private int Vstate;

	private int Xv;
	private int Yv;

	private int V;
	private int shape;

	/**
	 * 设置障碍物
	 * @param context
	 */
	public Hinder(Context context) {
		Hinder.context = context;
		init();

	}

	/**
	 * 初始化位置
	 */
	private void init() {

		int[] position = CreatePosition.position(context);

		// 设置位置
		hindX = DensityUtil.dip2px(context, position[0]);
		hindY = DensityUtil.dip2px(context, position[1]);

		shapeChange();
		VstateChange();

		// 设置步调
		if (hindX >= MyGameView.ScreenWidth * 2 / 4) {
			// Obstacles in the right half step left and those in the lower half step up, the rest
			// right or down; with a random step of 3 and V of 6 the step is the pixel value of 9
			// dip.
			Xv = -DensityUtil.dip2px(context, position[2] + V);
		} else {
			Xv = DensityUtil.dip2px(context, position[2] + V);
		}

		if (hindY >= MyGameView.ScreenHeight * 2 / 4) {
			Yv = -DensityUtil.dip2px(context, position[3] + V);
		} else {
			Yv = DensityUtil.dip2px(context, position[3] + V);
		}

	}

	/**
	 * 各自更新位置
	 */
	public void updatePosition(Canvas canvas, Paint paint,
			List<Bitmap> hinderBits) {
		this.canvas = canvas;
		this.paint = paint;

		hindX += Xv;
		hindY += Yv;
		bitmap = drawBitmap(hinderBits);

		drawSelf();

	}

	/**
	 * 绘制每个
	 */
	private void drawSelf() {

		Rect dst = new Rect(hindX, hindY, hindX + shape, hindY + shape);
		canvas.drawBitmap(bitmap, null, dst, paint);

	}

	/**
	 * 验证是否越界
	 * 越界则重新初始化
	 */
	public void check() {
		// 检测越界
		if (hindX > MyGameView.ScreenWidth || hindX + shape < 0) {
			// Respawns once the whole square is past the left or right edge; adding shape makes
			// the left test wait until its right side is gone too.
			init();
		} else if (hindY > MyGameView.ScreenHeight || hindY + shape < 0) {
			init();
		} 

	}

	public int[] getPosition() {
		int position[] = { hindX, hindY, shape, shape };
		return position;
	}

	/**
	 * Maps the stored level to a side in pixels; any other value, such as the 0 a new obstacle has
	 * before changeState, gives 35 dip.
	 */
	private void shapeChange() {
		// 设置大小
		if (SHAPESTATE_E == this.shapeState) {
			shape = DensityUtil.dip2px(context, 35);
		} else if (SHAPESTATE_L == this.shapeState) {
			shape = DensityUtil.dip2px(context, 75);
		} else if (SHAPESTATE_M == this.shapeState) {
			shape = DensityUtil.dip2px(context, 50);
		} else if (SHAPESTATE_H == this.shapeState) {
			shape = DensityUtil.dip2px(context, 100);
		} else {
			shape = DensityUtil.dip2px(context, 35);
		}
	}

	private void VstateChange() {
		// 设置速度
		if (VSTATE_E == this.Vstate) {
			V = 4;
		} else if (VSTATE_L == this.Vstate) {
			V = 8;
		} else if (VSTATE_M == this.Vstate) {
			V = 6;
		} else if (VSTATE_T == this.Vstate) {
			V = 10;
		} else {
			V = 4;
		}
	}

	public void changeState(int shapeState, int Vstate) {
		this.shapeState = shapeState;
		this.Vstate = Vstate;

	}

	/**
	 * 根据运动方向
	 * @param Bits
	 * @return
	 */
	public Bitmap drawBitmap(List<Bitmap> Bits) {
		Bitmap bitmap;

		// Bits must hold at least eight frames, indexes 0 to 7, or get throws; rightward steps use
		// atan(Xv/Yv), the others atan(Yv/Xv).
		if (Xv > 0) {
			// Divides as doubles: with Xv 6 and Yv 9 the angle is about 34, so frame 3 is chosen.
			double rotate = (Math.atan((double) Xv / Yv) * 180) / Math.PI;
			if (rotate >= 22 && rotate < 67) {
				bitmap = Bits.get(3);
			} else if (rotate >= 67) {
				bitmap = Bits.get(4);
			} else if (rotate >= -22 && rotate < 22) {
				bitmap = Bits.get(2);
			} else if (rotate >= -67 && rotate < -22) {
				bitmap = Bits.get(1);
			} else {
				bitmap = Bits.get(0);
			}
		} else {
			// With Xv -6 and Yv 9 the ratio is -1.5, about -56 degrees, giving frame 5; with Yv -9
			// it is about 56, giving frame 7.
			double rotate = (Math.atan((double) Yv / Xv) * 180) / Math.PI;
			if (rotate >= 22 && rotate < 67) {
				bitmap = Bits.get(7);
			} else if (rotate >= 67) {
				bitmap = Bits.get(0);
			} else if (rotate >= -22 && rotate < 22) {
				bitmap = Bits.get(6);
			} else if (rotate >= -67 && rotate < -22) {
				bitmap = Bits.get(5);
			} else {
				bitmap = Bits.get(4);
			}
		}
		return bitmap;
	}

}
