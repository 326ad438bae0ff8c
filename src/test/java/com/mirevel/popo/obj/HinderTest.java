package com.mirevel.popo.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.mirevel.popo.util.CreatePosition;
import com.mirevel.popo.util.DensityUtil;
import com.mirevel.popo.view.MyGameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class HinderTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
	private final List<Bitmap> frames = new ArrayList<Bitmap>();

	@Before
	public void screen() {
		// Screen size is static and shared between tests; spawn positions depend on it, so it is
		// set before each one.
		MyGameView.ScreenWidth = 320;
		MyGameView.ScreenHeight = 480;
		// The index in this list is the direction frame; 1 by 1 bitmaps suffice because only
		// identity is compared.
		for (int i = 0; i < 8; i++) {
			frames.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		}
	}

	/** Makes the next spawn come from the given edge at the given point, with base steps of 2 dip plus the given 0 or 1. */
	private static void spawn(final int edge, final int x, final int y, final int xStep, final int yStep) {
		final int[] answers = { edge, x, y, xStep, yStep };
		CreatePosition.ran = new Random() {
			private int next;

			@Override
			public int nextInt(int bound) {
				// Ignores the bound and cycles through the answers, so the test depends on
				// CreatePosition asking for them in this order.
				return answers[next++ % answers.length];
			}
		};
	}

	private int frameOf(Hinder hinder) {
		hinder.updatePosition(canvas, new Paint(), frames);
		return frames.indexOf(hinder.bitmap);
	}

	@Test
	public void directionFrameFollowsTheDiagonalStep() {
		spawn(0, 0, 100, 0, 0); // left edge, top half: right and down
		assertEquals(3, frameOf(new Hinder(context)));
		spawn(3, 100, 0, 0, 0); // bottom edge, left half: right and up
		assertEquals(1, frameOf(new Hinder(context)));
		spawn(1, 300, 0, 0, 0); // top edge, right half: left and down
		assertEquals(5, frameOf(new Hinder(context)));
		spawn(2, 0, 400, 0, 0); // right edge, bottom half: left and up
		assertEquals(7, frameOf(new Hinder(context)));
		// Unequal steps of 6 and 7 dip still move at about 45 degrees.
		spawn(0, 0, 100, 0, 1);
		assertEquals(3, frameOf(new Hinder(context)));
		spawn(1, 300, 0, 1, 0);
		assertEquals(5, frameOf(new Hinder(context)));
	}

	@Test
	public void levelTakesEffectWhenHinderReenters() {
		spawn(0, 0, 100, 0, 0);
		Hinder hinder = new Hinder(context);
		hinder.changeState(Hinder.SHAPESTATE_H, Hinder.VSTATE_T);
		// Right after changeState the side is still 35 dip; the new level's 100 dip appears only
		// once check respawns the hinder.
		assertEquals(DensityUtil.dip2px(context, 35), hinder.getPosition()[2]);
		int frames = 0;
		do {
			frameOf(hinder);
			// Bounds the loop, so a hinder that never leaves fails instead of hanging.
			assertTrue(++frames < 100);
		} while (hinder.getPosition()[0] <= MyGameView.ScreenWidth);
		hinder.check();
		int[] start = hinder.getPosition();
		// The respawn reuses the cycled answers, so it enters again from the left edge at x 0.
		assertEquals(0, start[0]);
		assertEquals(DensityUtil.dip2px(context, 100), start[2]);
		frameOf(hinder);
		// One step is the base 2 dip plus the level's 10 dip, since the random extra is 0; at
		// density 1 that is 12 px.
		assertEquals(DensityUtil.dip2px(context, 2 + 10), hinder.getPosition()[0] - start[0]);
	}
}
