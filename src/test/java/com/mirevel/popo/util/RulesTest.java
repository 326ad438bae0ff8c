/*
 * Tests two game rules without the game view: the square-to-circle hit test in CollisonUtil, and
 * the edge spawn points and steps that CreatePosition gives.
 */
package com.mirevel.popo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mirevel.popo.view.MyGameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void collisionCountsTouchingAndTheCircleBoundingSquare() {
		// A 10 by 10 square at the origin and a circle of radius 5.
		assertTrue(CollisonUtil.RtoCColl(0, 0, 10, 10, 5, 15, 5));
		// A circle centre 5 from a side touches the square and counts; a centre 6 away, on the
		// right or on the left, does not.
		assertFalse(CollisonUtil.RtoCColl(0, 0, 10, 10, 5, 16, 5));
		assertFalse(CollisonUtil.RtoCColl(0, 0, 10, 10, 5, -6, 5));
		assertTrue(CollisonUtil.RtoCColl(0, 0, 10, 10, 5, 5, -5));
		assertFalse(CollisonUtil.RtoCColl(0, 0, 10, 10, 5, 5, 16));
		// Centre (14, 14) is about 5.66 from corner (10, 10), outside radius 5, yet it counts
		// because the circle's bounding square overlaps the square.
		assertTrue(CollisonUtil.RtoCColl(0, 0, 10, 10, 5, 14, 14));
	}

	@Test
	public void hindersSpawnOnAnEdgeWithSmallSteps() {
		Context context = RuntimeEnvironment.getApplication();
		MyGameView.ScreenWidth = 320;
		MyGameView.ScreenHeight = 480;
		// A fixed seed makes the 200 spawns the same on every run.
		CreatePosition.ran = new Random(1);
		boolean[] edges = new boolean[4];
		for (int i = 0; i < 200; i++) {
			int[] p = CreatePosition.position(context);
			boolean left = p[0] == 0, top = p[1] == 0;
			// The right and bottom edges are compared in dip, so position gives dip coordinates,
			// not pixels.
			boolean right = p[0] == DensityUtil.px2dip(context, 320);
			boolean bottom = p[1] == DensityUtil.px2dip(context, 480);
			assertTrue(left || top || right || bottom);
			edges[0] |= left;
			edges[1] |= top;
			edges[2] |= right;
			edges[3] |= bottom;
			assertTrue(p[2] >= 2 && p[2] <= 3 && p[3] >= 2 && p[3] <= 3);
		}
		assertTrue(edges[0] && edges[1] && edges[2] && edges[3]);
	}
}
