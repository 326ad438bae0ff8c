/*
 * Shows the game full screen: onCreate drops the title bar, sets the fullscreen flag, then makes a
 * new MyGameView the content.
 */
package com.mirevel.popo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.mirevel.popo.view.MyGameView;

/**
 * 游戏界面，全屏显示 MyGameView
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏、全屏：MyGameView 用的是原始触摸坐标和整个屏幕的大小
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(new MyGameView(this));
	}
}
