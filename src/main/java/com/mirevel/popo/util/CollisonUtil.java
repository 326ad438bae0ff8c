package com.mirevel.popo.util;

public class CollisonUtil {

	/*
	 * 圆形碰撞区域 
	 * X1 Y1 矩形的左上角
	 * width  height 矩形
	 * r  圆形的半径
	 * Xc YC 圆心位置
	 */
	public static boolean RtoCColl(int X1, int Y1, int width, int height, int r,
			int Xc, int Yc) {

		// Treats the circle as its bounding square, so corners count as a hit even past the true
		// circle.
		if (Math.abs(Xc - (width/2 + X1)) > width/2 + r)
			return false;
		else if (Math.abs(Yc - (height/2 + Y1)) > height/2 + r){
			return false;
		} else
			return true;
	}
}
