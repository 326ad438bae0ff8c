/*
 * Robolectric tests of the score screen that ShareActivity shows. Each test opens it with an
 * intent, then reads its text views, clicks its buttons and checks what it starts, stores or logs.
 * The best score lives in the "config" SharedPreferences under "time", so screens opened within
 * one test build on each other.
 */
package com.mirevel.popo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	/** Opens the score screen as the game does at its end; a negative score passes no "time". */
	private static ShareActivity open(int time) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
		if (time >= 0) {
			intent.putExtra("time", time);
		}
		// setup runs the activity through create, start and resume, so its views and click
		// listeners exist before the test reads them.
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	private static String text(ShareActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(ShareActivity activity, String word) {
		ArrayList<View> found = new ArrayList<View>();
		// Finds views by their shown text; asserting a single match keeps the click off any second
		// view with the same word.
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		found.get(0).performClick();
	}

	@Test
	public void showsScoreAndKeepsTheBest() {
		ShareActivity first = open(12);
		assertEquals("12", text(first, R.id.tv_time));
		assertEquals("最高分：12", text(first, R.id.tv_high_time));

		// A lower score of 5 shows as the current time but leaves the best at 12.
		ShareActivity lower = open(5);
		assertEquals("5", text(lower, R.id.tv_time));
		assertEquals("最高分：12", text(lower, R.id.tv_high_time));

		// With no "time" extra the score reads 0 and the best stays 12.
		ShareActivity none = open(-1);
		assertEquals("0", text(none, R.id.tv_time));
		assertEquals("最高分：12", text(none, R.id.tv_high_time));

		assertEquals("最高分：20", text(open(20), R.id.tv_high_time));
		assertEquals(20, RuntimeEnvironment.getApplication()
				.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("time", 0));
	}

	@Test
	public void playAgainStartsNewGame() {
		ShareActivity activity = open(3);
		activity.findViewById(R.id.bt_play).performClick();
		// getNextStartedActivity returns the intent that the click started, here the new game.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsIconAndScore() {
		ShareActivity activity = open(9);
		click(activity, "分享");
		// Sharing must leave a non-empty PoPo.png in the cache directory, the same file the share
		// intent's stream points at.
		File icon = new File(activity.getCacheDir(), "PoPo.png");
		assertTrue(icon.length() > 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("9秒"));
		assertEquals(Uri.fromFile(icon), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void exitClosesAndEndsProcess() {
		ShareActivity activity = open(3);
		click(activity, "退出");
		assertTrue(activity.isFinishing());
		// ShadowProcess records killProcess calls, so the exit button must kill the app's own
		// process as well as finish the activity.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void bannerSlotHoldsAdViewAndAdServiceAnswersNoAd() {
		ShareActivity activity = open(3);
		RelativeLayout slot = (RelativeLayout) activity.findViewById(R.id.ad_rel);
		assertTrue(slot.getChildAt(0) instanceof AdView);
		// The banner's fetch answers through onNoAd, and the activity's listener must log that
		// exactly once under this tag.
		assertEquals(1, ShadowLog.getLogsForTag("no ad cb:").size());
	}
}
