/*
 * Drives the game through GameActivity as the launcher starts it, feeding MotionEvents to
 * MyGameView and calling its frame methods directly. Private fields are read and written by
 * reflection: holder becomes a proxy whose lockCanvas returns one shared bitmap canvas, and
 * lastTime is moved back to fake elapsed seconds. The end of a game shows as a ShareActivity
 * intent with a "time" extra, together with the activity finishing.
 */
package com.mirevel.popo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mirevel.popo.GameActivity;
import com.mirevel.popo.ShareActivity;
import com.mirevel.popo.obj.Hinder;
import com.mirevel.popo.obj.Leader;
import com.mirevel.popo.util.CreatePosition;
import com.mirevel.popo.util.DensityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MyGameViewTest {
	private GameActivity activity;
	private MyGameView view;
	/**
	 * Every frame draws on this one canvas, so Robolectric's record of drawn text builds up across
	 * frames: the first frame's label is text event 0, the second frame's is event 1.
	 */
	private Canvas canvas;

	/** Starts the app from its launcher entry and gives the view a canvas, which Robolectric's holder lacks. */
	@Before
	public void start() throws Exception {
		// Seeded before the activity is built, so hinder spawns repeat on every run.
		CreatePosition.ran = new Random(7);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mirevel.popo");
		activity = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
		view = (MyGameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		canvas = new Canvas(Bitmap.createBitmap(MyGameView.ScreenWidth, MyGameView.ScreenHeight,
				Bitmap.Config.ARGB_8888));
		set("holder", Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null));
	}

	private Object get(String name) throws Exception {
		Field field = MyGameView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(view);
	}

	private void set(String name, Object value) throws Exception {
		Field field = MyGameView.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(view, value);
	}

	private void touch(int action, int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Moves the clock start back so that the next frame reads the given seconds. */
	private void heldFor(int seconds) throws Exception {
		set("lastTime", System.currentTimeMillis() - seconds * 1000L - 500);
	}

	private int dip(int value) {
		return DensityUtil.dip2px(activity, value);
	}

	private int shownTime(Intent started) {
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		// -1 marks a missing extra, so it can't pass for a score of 0.
		return started.getIntExtra("time", -1);
	}

	@Test
	public void launcherShowsGameViewFullScreen() {
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(null, activity.getActionBar());
		// The view has read the screen size into its static fields by the time setup returns.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, MyGameView.ScreenWidth);
	}

	@Test
	public void playDragsLeaderMovesHindersAndRaisesLevels() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 100, 150);
		touch(MotionEvent.ACTION_MOVE, 120, 200);
		// The first touch starts the clock that later frames read.
		assertTrue((Long) get("lastTime") > 0);
		Hinder[] hinders = (Hinder[]) get("hinders");
		int[] before = hinders[0].getPosition();

		view.draw();
		int[] leader = ((Leader) get("leader")).getPosition();
		// The leader is drawn at the finger point less 20 dip, offset by its position[0]; at
		// density 1, finger x 120 gives 100 plus that value.
		assertEquals(120 - dip(20) + leader[0], leader[1]);
		assertEquals(200 - dip(20) + leader[0], leader[2]);
		assertNotEquals(before[0], hinders[0].getPosition()[0]);
		assertNotEquals(before[1], hinders[0].getPosition()[1]);
		String label = shadowOf(canvas).getDrawnTextEvent(0).text;
		// The clock text ends in a 0 followed by the seconds: 0 s reads " 00" and 15 s reads "
		// 015".
		assertTrue(label, label.endsWith(" 00"));

		// Moving lastTime back 15.5 s makes this frame read 15 and raises the level to 2, whose
		// hinders have a side of 50 dip.
		heldFor(15);
		view.draw();
		label = shadowOf(canvas).getDrawnTextEvent(1).text;
		assertTrue(label, label.endsWith(" 015"));
		// Every hinder leaves the screen and enters again at the new, bigger level.
		touch(MotionEvent.ACTION_MOVE, -500, -500);
		for (int frame = 0; frame < 200; frame++) {
			view.come();
		}
		for (Hinder hinder : hinders) {
			assertEquals(dip(50), hinder.getPosition()[2]);
		}

		assertTrue(!shadowOf(canvas).getDescription().contains("drawable/cloud"));
		// The cloud is missing from every frame so far and is drawn once a frame reads 21 seconds.
		heldFor(21);
		view.draw();
		assertTrue(shadowOf(canvas).getDescription().contains("drawable/cloud"));
	}

	@Test
	public void levelChangesAt15And32And50Seconds() throws Exception {
		Hinder hinder = ((Hinder[]) get("hinders"))[0];
		Field shapeState = Hinder.class.getDeclaredField("shapeState");
		shapeState.setAccessible(true);
		// Each level starts exactly at its threshold: 14 s is still level 1, 31 s is still level
		// 2, and 32 s is level 3.
		int[] seconds = { 0, 14, 15, 31, 32, 49, 50, 80 };
		int[] levels = { 1, 1, 2, 2, 3, 3, 4, 4 };
		for (int i = 0; i < seconds.length; i++) {
			view.changMode(seconds[i]);
			assertEquals("at " + seconds[i] + "s", levels[i], shapeState.getInt(hinder));
		}
	}

	@Test
	public void hinderTouchingLeaderEndsGame() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		heldFor(5);
		view.draw();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// The finger puts the leader's centre on a hinder that is on the screen.
		for (Hinder hinder : (Hinder[]) get("hinders")) {
			int[] p = hinder.getPosition();
			// Only a hinder wholly on screen is chosen, so the leader can reach its centre.
			if (p[0] >= 0 && p[1] >= 0 && p[0] + p[2] <= MyGameView.ScreenWidth
					&& p[1] + p[3] <= MyGameView.ScreenHeight) {
				// The 5 dip added to the hinder's centre is the gap between the finger and the
				// leader's centre that these tests rely on.
				touch(MotionEvent.ACTION_MOVE, p[0] + p[2] / 2 + dip(5), p[1] + p[3] / 2 + dip(5));
				break;
			}
		}
		view.draw();
		// The score is the 5 seconds faked before the first frame.
		assertEquals(5, shownTime(shadowOf(activity).getNextStartedActivity()));
		assertTrue(activity.isFinishing());
	}

	/** Puts a hinder at x, y with the given step, so that the next frame moves it once. */
	private static void place(Hinder hinder, int x, int y, int xv, int yv) throws Exception {
		String[] names = { "hindX", "hindY", "Xv", "Yv" };
		int[] values = { x, y, xv, yv };
		for (int i = 0; i < names.length; i++) {
			Field field = Hinder.class.getDeclaredField(names[i]);
			field.setAccessible(true);
			field.setInt(hinder, values[i]);
		}
	}

	@Test
	public void eachHinderHitsWhereItsOwnFrameFaces() throws Exception {
		Hinder[] hinders = (Hinder[]) get("hinders");
		// Hinder 0 moves down and right by the leader; the others, drawn after it, move up and right
		// far away.
		place(hinders[0], 100, 100, dip(6), dip(6));
		for (int i = 1; i < hinders.length; i++) {
			place(hinders[i], MyGameView.ScreenWidth - dip(40), MyGameView.ScreenHeight - dip(40),
					dip(6), -dip(6));
		}
		// The leader's centre is below hinder 0, inside the hit area of its own frame only.
		int p = 100 + dip(6);
		int side = hinders[0].getPosition()[2];
		// The leader's centre sits a quarter side right of hinder 0's moved corner and 42 dip
		// below it, an area that only hinder 0's down-right frame reaches.
		touch(MotionEvent.ACTION_MOVE, p + side / 4 + dip(5), p + dip(42) + dip(5));
		view.draw();
		assertEquals(0, shownTime(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void gameEndsAfterItsSurfaceIsMadeAgain() {
		// After the surface is destroyed and made again, a lift right after a new touch must still
		// end the game, with 0 seconds.
		view.surfaceDestroyed(view.getHolder());
		view.surfaceCreated(view.getHolder());
		touch(MotionEvent.ACTION_DOWN, 100, 150);
		touch(MotionEvent.ACTION_UP, 100, 150);
		assertEquals(0, shownTime(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void liftingFingerEndsGame() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 100, 150);
		heldFor(7);
		view.draw();
		touch(MotionEvent.ACTION_UP, 100, 150);
		// Lifting the finger ends the game with the 7 seconds that the last frame read.
		assertEquals(7, shownTime(shadowOf(activity).getNextStartedActivity()));
		assertTrue(activity.isFinishing());
		// The game ends once: a later hit or lift starts nothing more.
		view.endGame();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backKeyClosesGame() {
		// Back both finishes the activity and kills the process.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
