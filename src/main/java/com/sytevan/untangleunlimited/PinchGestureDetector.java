/*
 * Turns two-finger touches into zoom for a GameView. gestureState goes to 2 on first down, 1 when
 * a second finger lands more than 10 pixels away, 3 once the span changes by over 20 with pinch
 * zoom enabled, and 0 on final up. In state 3 each move sets the view scale from the span ratio
 * and returns true so the view skips its own handling.
 */
package com.sytevan.untangleunlimited;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class PinchGestureDetector {

	GameView view;
	float pointerX, pointerY;
	float secondX, secondY;
	int gestureState;
	private float startSpan;
	private float startZoom;

	public PinchGestureDetector(GameView view) {
		this.view = view;
	}

	public boolean isZooming() {
		return gestureState == 3;
	}

	@SuppressLint("NewApi")
	public boolean onTouch(MotionEvent event, GameSettings settings) {
		// The mask strips the pointer index bits so multi-touch actions match these cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			gestureState = 2;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			float x1 = event.getX(0);
			float y1 = event.getY(0);
			float x2 = event.getX(1);
			float y2 = event.getY(1);
			pointerX = x1;
			pointerY = y1;
			secondX = x2;
			secondY = y2;
			// distance between the two pointers
			startSpan = FloatMath.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
			if (startSpan > 10) {
				// Only a fresh first-finger state arms the gesture, but the start zoom is
				// refreshed on every wide enough second press.
				if (gestureState == 2) {
					gestureState = 1;
				}
				startZoom = view.getScale(); 
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() < 2)
				break;
			x1 = event.getX(0);
			y1 = event.getY(0);
			x2 = event.getX(1);
			y2 = event.getY(1);
			if (gestureState == 1) {
				float span = FloatMath.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
				if (settings.pinchZoomEnabled && Math.abs(span - startSpan) > 20) {
					gestureState = 3;
				}
			}
			if (gestureState == 3) {
				float span = FloatMath.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
				if (span > 10) {
					// Scale follows the span ratio; a start span of 100 at zoom 1 and a span of
					// 250 give 2.5, kept within 0.3 to 3.
					float zvel = span * startZoom / startSpan;
					if (zvel > 3) zvel=3;
					if (zvel < .3f) zvel = .3f;
					view.setScaleFast(zvel);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_UP:
			gestureState = 0;
			// Returning true makes the view end any drag and redraw, standing in for its own up
			// handling.
			return true;
		}
		return false;
	}

}
