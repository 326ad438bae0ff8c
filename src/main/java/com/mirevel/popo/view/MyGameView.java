/*
 * Runs the game on a SurfaceView: creating the surface starts a thread that redraws at most once
 * every 60 ms until isLooping turns false. Each frame clears the canvas, draws the background, the
 * elapsed seconds, the player piece near the finger, the obstacles and, after 20 seconds, a
 * descending cloud, then tests for a hit. The touch listener on the UI thread moves the piece
 * through X and Y, starts the clock on a press and ends the game on release; a hit or a release
 * calls endGame, which opens the share screen with the seconds survived.
 */
package com.mirevel.popo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.mirevel.popo.GameActivity;
import com.mirevel.popo.R;
import com.mirevel.popo.ShareActivity;
import com.mirevel.popo.obj.Hinder;
import com.mirevel.popo.obj.Leader;
import com.mirevel.popo.util.BitmapUtil;
import com.mirevel.popo.util.CollisonUtil;
import com.mirevel.popo.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Set in the constructor before init, so obstacles built there already see the screen size.
	 */
	public static int ScreenHeight;
	public static int ScreenWidth;
	private static final String TAG = "MyGameView";
	/**
	 * Zero until the first press, which keeps time at 0 and the easiest level.
	 */
	private long lastTime;
	private int time;

	private Paint paint;
	private Canvas canvas;
	private SurfaceHolder holder;
	private Context context;

	private Bitmap bgBit1;

	/**
	 * Starts the piece off screen until the first move event.
	 */
	private int X = -200;
	private int Y = -200;

	private Leader leader;
	private Hinder[] hinders;

	private volatile boolean isLooping = true;

	/**
	 * The eight direction frames, dao1 to dao8 at indexes 0 to 7.
	 */
	List<Bitmap> hinderBits = new ArrayList<Bitmap>();
	private int cloudH = 0;

	public MyGameView(final Context context) {
		super(context);

		this.context = context;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		ScreenHeight = wm.getDefaultDisplay().getHeight();

		bgBit1 = BitmapUtil.loadBitmap(context, R.drawable.bg1);

		holder = this.getHolder();
		holder.addCallback(this);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setTextSize(DensityUtil.dip2px(context, 20));

		// 组装障碍物
		init();

		setFocusable(true);

		// 监管触笔事件
		this.setOnTouchListener(new MyTouch());

	}

	// //////////视图
	protected void draw() {
		try {
			canvas = holder.lockCanvas();

			// 清屏
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			// Drawn in CLEAR mode this wipes the last frame; SRC_OVER is then restored so later
			// draws blend normally.
			canvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

			paint.setAlpha(255);
			paint.setDither(true);

			RectF dstb = new RectF(0, 0, ScreenWidth, ScreenHeight);
			canvas.drawBitmap(bgBit1, null, dstb, paint);

			if (lastTime == 0) {
				time = 0;
			} else {
				// Whole seconds since the press; 15,400 ms gives 15.
				time = (int) ((System.currentTimeMillis() - lastTime) / 1000);
			}

			paint.setColor(Color.RED);
			canvas.drawText("\u65f6\u95f4 " + "0" + time,
					DensityUtil.dip2px(context, 15),
					DensityUtil.dip2px(context, 15), paint);

			leader.init(canvas, paint);
			// The 20 dip offset puts the 30 dip piece's center 5 dip left of and above the finger.
			leader.setPosition(X - DensityUtil.dip2px(context, 20),
					Y - DensityUtil.dip2px(context, 20));

			// Runs on every frame within those seconds; repeats store the same levels again.
			if (time == 15) {
				changMode(time);
			} else if (time == 32) {
				changMode(time);
			} else if (time == 50) {
				changMode(time);
			} else if (time == 0) {
				changMode(time);
			}

			// Obstacles are drawn after the piece, so they cover it.
			come();

			if (time > 20) {
				// Grows one step per frame up to ScreenHeight and is used as a height in dip plus
				// 10.
				if (cloudH != ScreenHeight) {
					cloudH++;
				}

				RectF dst = new RectF(0, 0, ScreenWidth,
						DensityUtil.dip2px(context, cloudH + 10));
				canvas.drawBitmap(BitmapUtil.loadBitmap(context, R.drawable.cloud), null,
						dst, paint);
			}
			// Runs after come, so it uses this frame's positions and frames.
			isCollide();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	// //////////控制意图

	public void init() {
		leader = new Leader(context);

		hinders = new Hinder[10];

		for (int i = 1; i < 9; i++) {
			int drawableID;
			Bitmap bitmap;
			try {
				// Looks up each frame's resource id by field name; the first missing name stops
				// the loading.
				drawableID = R.drawable.class.getDeclaredField("dao" + i)
						.getInt(this);
				bitmap = BitmapFactory.decodeResource(getResources(),
						drawableID);
				hinderBits.add(bitmap);
			} catch (Exception e) {
				break;
			}

		}

		for (int i = 0; i < hinders.length; i++) {
			hinders[i] = new Hinder(context);
		}
	}

	public void come() {
		for (int i = 0; i < hinders.length; i++) {
			// check respawns before the move, so a respawned obstacle is drawn at its new edge
			// this same frame.
			hinders[i].check();
			hinders[i].updatePosition(canvas, paint, hinderBits);
		}
	}

	public void isCollide() {
		int l[] = leader.getPosition();
		for (int i = 0; i < hinders.length; i++) {
			int p[] = hinders[i].getPosition();
			// With a side of 100, w is 50 and wt 12; for frames 3 and 7 the squares start at
			// (x+12, y+38) and (x+38, y+12).
			int w = p[2] / 2;
			int wt = w / 4;
			int x1;
			int y1;
			int x2;
			int y2;
			// The hit area is two squares of half the hinder's side, placed by which direction
			// frame this hinder last drew.
			if ((hinderBits.get(3) == hinders[i].bitmap)
					|| (hinderBits.get(7) == hinders[i].bitmap)) {

				x1 = p[0] + wt;
				y1 = p[1] + p[3] / 2 - wt;
				x2 = p[0] + p[2] / 2 - wt;
				y2 = p[1] + wt;
			} else if ((hinderBits.get(1) == hinders[i].bitmap)
					|| (hinderBits.get(5) == hinders[i].bitmap)) {

				x1 = p[0] + wt;
				y1 = p[1] + wt;
				x2 = p[0] + p[2] / 2 - wt;
				y2 = p[1] - wt;
			} else if ((hinderBits.get(4) == hinders[i].bitmap)
					|| (hinderBits.get(0) == hinders[i].bitmap)) {

				x1 = p[0] + w / 16;
				y1 = p[1] + w / 2;
				x2 = p[0] + p[2] / 2 - w / 16;
				y2 = p[1] + w / 2;
			} else {

				x1 = p[0] + w / 2;
				y1 = p[1] + w / 16;
				x2 = p[0] + w / 2;
				y2 = p[1] - w / 16;
			}
			// Each test fails only when the circle's center lies farther than half the square plus
			// the radius along either axis.
			if (CollisonUtil.RtoCColl(x1, y1, w, w, l[0], l[1], l[2])
					|| CollisonUtil.RtoCColl(x2, y2, w, w, l[0], l[1], l[2])) {

				endGame();
				// One hit is enough; the remaining obstacles are not tested.
				break;
			}
		}

	}

	public void changeHinder(int shapeState, int Vstate) {
		for (int i = 0; i < hinders.length; i++) {
			hinders[i].changeState(shapeState, Vstate);
		}

	}

	/**
	 * Seconds 0 to 14 give the first level, 15 to 31 the second, 32 to 49 the third and 50 on the
	 * last.
	 */
	public void changMode(int time) {
		if (time < 32 && time >= 15) {

			changeHinder(Hinder.SHAPESTATE_M, Hinder.VSTATE_M);
		} else if (time < 50 && time >= 32) {

			changeHinder(Hinder.SHAPESTATE_L, Hinder.VSTATE_L);
		} else if (time >= 50) {

			changeHinder(Hinder.SHAPESTATE_H, Hinder.VSTATE_T);
		} else {

			changeHinder(Hinder.SHAPESTATE_E, Hinder.VSTATE_E);
		}
	}

	// //////////监听事件
	public class MyTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Raw screen coordinates, used as canvas coordinates for the piece.
				X = (int) event.getRawX();
				Y = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_DOWN:
				lastTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				endGame();
				break;
			default:
				break;
			}
			// Returning true on ACTION_DOWN keeps the move and up events coming to this listener.
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameActivity gameActivity = (GameActivity) context;
			System.gc();
			gameActivity.finish(); // 退出游戏activity
			android.os.Process.killProcess(android.os.Process.myPid());
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			GameActivity gameActivity = (GameActivity) context;
			System.gc();
			gameActivity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called from both the draw thread and the UI thread; synchronized and the isLooping test let
	 * only the first call end the game.
	 */
	public synchronized void endGame() {
		if (isLooping) {
			System.gc();
			isLooping = false;
			Intent intent = new Intent(context, ShareActivity.class);
			intent.putExtra("time", time);
			context.startActivity(intent);
			GameActivity gameActivity = (GameActivity) context;

			gameActivity.finish();
			gameActivity.overridePendingTransition(R.anim.tran_in,
					R.anim.tran_out);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// Set again because surfaceDestroyed clears it.
		isLooping = true;
		new Thread(new Runnable() {
			private long timeLast;

			@Override
			public void run() {

				while (isLooping) {
					try {
						this.timeLast = System.currentTimeMillis();

						draw();

						// Sleeping the rest of 60 ms sets a minimum frame time; a 25 ms draw
						// sleeps 35 ms.
						long lTime = System.currentTimeMillis() - timeLast;
						Log.i(TAG, "停" + lTime);

						// 每帧至少 60 毫秒
						if (lTime < 60) {
							Thread.sleep(60 - lTime);
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the draw thread after its current frame; a new surface sets the flag again and
		// starts a new thread.
		isLooping = false;

	}

}
