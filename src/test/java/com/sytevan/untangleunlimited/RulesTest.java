/*
 * Unit checks on the rules the game logic rests on: strict segment crossing and the 24 px nearness
 * limit. They also cover the board's crossing and nearness bookkeeping with its solved transition,
 * time formatting, and the pinch detector's arming, zoom and clamping. Only the pinch test uses a
 * view, and settle runs the animator's listeners by hand in place of a drawn frame.
 */
package com.sytevan.untangleunlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The geometry, board, timer and pinch rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {
	@Test
	public void segmentsCrossOnlyWhenTheyStrictlyIntersect() {
		assertTrue(Geometry.segmentsCross(0, 0, 10, 10, 0, 10, 10, 0));
		// touching at an end, sharing an end, collinear overlap, apart
		assertFalse(Geometry.segmentsCross(0, 0, 10, 0, 5, 0, 5, 10));
		assertFalse(Geometry.segmentsCross(0, 0, 10, 0, 10, 0, 20, 5));
		assertFalse(Geometry.segmentsCross(0, 0, 10, 0, 5, 0, 15, 0));
		assertFalse(Geometry.segmentsCross(0, 0, 10, 0, 0, 5, 10, 5));
	}

	@Test
	public void nodesNearerThan24AreTooNear() {
		Node a = new Node(), b = new Node();
		b.posX = 20;
		b.posY = 13;
		// (20, 13) is about 23.85 from the origin, under 24; (24, 0) is exactly 24 and not near,
		// so the limit is strict.
		assertTrue(Geometry.isNear(a, b));
		b.posX = 24;
		b.posY = 0;
		assertFalse(Geometry.isNear(a, b));
	}

	@Test
	public void boardCountsEachCrossingOnceAndIsSolvedWhenNoneIsLeft() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PuzzleBoard board = new PuzzleBoard();
		board.initialize(app, GameView.animator, 4, 1, 320, 480);
		assertFalse(board.isSolved());
		Edge[] edges = (Edge[]) get(board, "edges");
		Node[] points = (Node[]) get(board, "points");
		int total = 0;
		for (Edge edge : edges) {
			int crossings = 0;
			for (Edge other : edges)
				if (!edge.sharesEndpoint(other) && Geometry.segmentsCross(edge, other))
					crossings++;
			// The board's stored count for each edge must match a brute-force recount.
			assertEquals(crossings, edge.crossings);
			total += crossings;
		}
		assertTrue(total > 0);

		// (i, j) and (j, i) are one cell
		board.setEdgeCrossing(1, 0, true);
		int before = edges[0].crossings;
		board.setEdgeCrossing(0, 1, true);
		assertEquals(before, edges[0].crossings);
		board.setEdgeCrossing(0, 1, false);
		// Setting a cell that is already true changes nothing; clearing it lowers edge 0's count
		// by one.
		assertEquals(before - 1, edges[0].crossings);

		for (int i = 0; i < edges.length; i++)
			for (int j = i + 1; j < edges.length; j++)
				board.setEdgeCrossing(i, j, false);
		board.setPointCrossing(0, 1, true);
		// With all edge crossings cleared, one pair of nodes marked near still keeps the board
		// unsolved and gives node 1 a nearCount of 1.
		assertFalse(board.updateSolvedState());
		assertEquals(1, points[1].nearCount);
		board.setPointCrossing(1, 0, false);
		for (int i = 0; i < points.length; i++)
			for (int j = i + 1; j < points.length; j++)
				board.setPointCrossing(i, j, false);
		// true only on the change into the solved state
		assertTrue(board.updateSolvedState());
		assertTrue(board.isSolved());
		assertFalse(board.updateSolvedState());
	}

	@Test
	public void timesAreFormattedToTenths() {
		// 3723456 ms is 1 h, 2 min and 3.456 s, shown as 03.4: tenths are cut, not rounded, as 99
		// ms showing 0.0 also shows.
		assertEquals("01:02:03.4", GameTimer.formatTime(3723456));
		assertEquals("00:00:00.0", GameTimer.formatTime(99));
	}

	@Test
	public void pinchArmsWithTwoFingersZoomsWhenEnabledAndClamps() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		GameView view = new GameView(app, null);
		PinchGestureDetector pinch = new PinchGestureDetector(view);
		GameSettings settings = GameSettings.getInstance(app);
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

		pinch.onTouch(GameTest.pointers(MotionEvent.ACTION_DOWN, 0), settings);
		assertEquals(2, pinch.gestureState);
		// fingers 10 px apart don't arm it
		pinch.onTouch(GameTest.pointers(secondDown, 10), settings);
		assertEquals(2, pinch.gestureState);
		pinch.onTouch(GameTest.pointers(secondDown, 100), settings);
		assertEquals(1, pinch.gestureState);
		// A move from 100 to 115 px apart is not reported as a zoom; with pinchZoomEnabled off,
		// even 300 px is not.
		assertFalse(pinch.onTouch(GameTest.pointers(MotionEvent.ACTION_MOVE, 115), settings));
		settings.pinchZoomEnabled = false;
		assertFalse(pinch.onTouch(GameTest.pointers(MotionEvent.ACTION_MOVE, 300), settings));
		assertFalse(pinch.isZooming());

		settings.pinchZoomEnabled = true;
		assertTrue(pinch.onTouch(GameTest.pointers(MotionEvent.ACTION_MOVE, 400), settings));
		assertTrue(pinch.isZooming());
		// A span four times the armed 100 px settles at 3, and 20 px, a fifth of it, at 0.3, so
		// the scale is held within those bounds.
		assertEquals(3f, settle(view), 0.001);
		pinch.onTouch(GameTest.pointers(MotionEvent.ACTION_MOVE, 20), settings);
		assertEquals(0.3f, settle(view), 0.001);
		assertTrue(pinch.onTouch(GameTest.pointers(MotionEvent.ACTION_UP, 20), settings));
		assertEquals(0, pinch.gestureState);
	}

	static float settle(GameView view) throws InterruptedException {
		// Sleeps so the animation has time to progress, then runs the animator's listeners once in
		// place of a drawn frame.
		Thread.sleep(30);
		GameView.animator.notifyListeners();
		return view.getScale();
	}
}
