/*
 * Picks a random start point and step for an obstacle: x and y in dip, then x and y steps of 2 or
 * 3.
 */
package com.mirevel.popo.util;

import android.content.Context;

import com.mirevel.popo.view.MyGameView;

import java.util.Random;

/**
 * 生成随机位置
 */
public class CreatePosition {

	public static Random ran = new Random();

	/**
	 * 生成随机的起始位置和步调
	 * 
	 * @return position 四个量的数组：x、y（dip）和 x、y 方向的步调
	 */
	public static int[] position(Context context) {
		int[] position = new int[4];
		// Picks the edge the point is then pinned to: 0 left, 1 top, 2 right, 3 bottom.
		int num = ran.nextInt(4);
		position[0] = DensityUtil.px2dip(context,
				ran.nextInt(MyGameView.ScreenWidth + 1));
		position[1] = DensityUtil.px2dip(context,
				ran.nextInt(MyGameView.ScreenHeight + 1));
		position[2] = ran.nextInt(2) + 2;
		position[3] = ran.nextInt(2) + 2;
		// 限定刷新出来的位置在外围
		if (num == 0) {
			position[0] = 0;
		} else if (1 == num) {
			position[1] = 0;
		} else if (2 == num) {
			position[0] = DensityUtil.px2dip(context,
					MyGameView.ScreenWidth);
		} else {
			position[1] = DensityUtil.px2dip(context,
					MyGameView.ScreenHeight);
		}
		return position;
	}

}
