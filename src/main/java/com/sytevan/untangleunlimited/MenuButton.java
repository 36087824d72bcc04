/*
 * Canvas-drawn menu button whose rectangle is four AnimatedValues sliding between an off-screen
 * start rectangle, an on-screen home rectangle and an off-screen exit rectangle. setScreenSize
 * must come before layout, which derives home from the screen size and header height and picks
 * matching start and exit rectangles; animateIn and animateOut then move the edges. handleTouch
 * tracks a press and reports the button's index to its listener. Drawing shows an on or off
 * background and either an icon or a haloed text label.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class MenuButton {
	public MenuButton(Context context, int index, MenuButtonListener listener, TransitionListener animationLoop) {
		Resources resources = context.getResources();
		offDrawable = resources.getDrawable(R.drawable.button_off);
		onDrawable = resources.getDrawable(R.drawable.button_on);

		this.index = index;
		this.listener = listener;

		// Starting every edge at -1 puts the button off screen, so the first animateIn snaps it to
		// the start rectangle before sliding in.
		animLeft = new AnimatedValue(animationLoop, -1, 0);
		animRight = new AnimatedValue(animationLoop, -1, 0);
		animTop = new AnimatedValue(animationLoop, -1, 0);
		animBottom = new AnimatedValue(animationLoop, -1, 0);
	}

	private void drawButton(Canvas canvas, Rect bounds, boolean active) {
		if (onDrawable != null) {
			if (active) {
				onDrawable.setAlpha(alpha);
				onDrawable.setBounds(bounds);
				onDrawable.draw(canvas);
			}
			else {
				offDrawable.setAlpha(alpha);
				offDrawable.setBounds(bounds);
				offDrawable.draw(canvas);
			}
		}

		if (icon != null) {
			icon.setBounds(bounds);
			icon.draw(canvas);
		}
		else {
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);

			if (horizontal) {
				// Text size starts at a third of the button's thickness; rotated labels run along
				// the height, so there the width is the thickness.
				textPaint.setTextSize((bounds.right - bounds.left) / 3);
			}
			else {
				textPaint.setTextSize((bounds.bottom - bounds.top) / 3);
			}

			// This colour has no alpha byte, so setColor leaves alpha at 0 and setAlpha must
			// follow it.
			textPaint.setColor(0xaaaaff);
			textPaint.setAlpha(35);
			textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
			textPaint.setTextSkewX(-0.25f);
			textPaint.setTextAlign(Paint.Align.CENTER);

			// The measured width gets 15% slack, and if that exceeds the room along the label the
			// size scales down: size 30, measured 100, room 80 gives 30*80/115, about 20.9.
			float labelLength = 1.15f * textPaint.measureText(label);

			float baseX, baseY;

			if (horizontal) {
				// The baseline is shifted a third of the text size off centre so the text sits
				// roughly centred; for rotated text the shift is along x.
				baseX = (bounds.right + bounds.left - (textPaint.getTextSize() * 2) / 3) / 2;
				baseY = (bounds.top + bounds.bottom) / 2;

				if (labelLength > (bounds.bottom - bounds.top)) {
					textPaint.setTextSize(textPaint.getTextSize() * (bounds.bottom - bounds.top) / labelLength);
				}

			}
			else {
				baseX = (bounds.left + bounds.right) / 2;
				baseY = (bounds.top + bounds.bottom + (textPaint.getTextSize() * 2) / 3) / 2;
				if (labelLength > (bounds.right - bounds.left)) {
					textPaint.setTextSize(textPaint.getTextSize() * (bounds.right - bounds.left) / labelLength);
				}
			}

			if (horizontal) {
				canvas.save();
				canvas.rotate(90, baseX, baseY);
			}

			// Nine copies offset by one pixel each way form a faint glow, then the text is drawn
			// once more in a dark colour on top.
			for (int x = -1; x <= 1; ++x)
				for (int y = -1; y <= 1; ++y) {
					canvas.drawText(label, x + baseX, y + baseY, textPaint);
				}
			textPaint.setColor(0x00000033);
			textPaint.setAlpha(200);
			canvas.drawText(label, baseX, baseY, textPaint);

			if (horizontal) {
				canvas.restore();
			}
		}
	}

	/**
	 * Returns one shared Rect that the next call overwrites, with each animated edge truncated to
	 * int; callers must not keep it.
	 */
	Rect getCurrentBounds() {
		currentBounds.left = (int) animLeft.getValue();
		currentBounds.right = (int) animRight.getValue();
		currentBounds.top = (int) animTop.getValue();
		currentBounds.bottom = (int) animBottom.getValue();
		return currentBounds;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setScreenSize(int width, int height, int stdButtonHeight) {
		screenWidth = width;
		screenHeight = height;
		buttonHeight = stdButtonHeight;
	}

	public void draw(Canvas canvas) {
		drawButton(canvas, getCurrentBounds(), pressed);
	}

	public void setStartBounds(Rect drawBounds) {
		startBounds = drawBounds;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Returns true for a down inside the bounds and for the moves and up that follow a press, so
	 * MenuView stops offering the event to other buttons; the listener fires only if the up lands
	 * inside the bounds.
	 */
	public boolean handleTouch(MotionEvent event) {
		boolean handled;
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentBounds().contains((int) event.getX(), (int) event.getY())) {
			handled = true;
			pressed = true;
			Haptics haptics = Haptics.getInstance();
			if (haptics != null) {
				haptics.vibrateShort();
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP && pressed) {
			handled = true;
			pressed = false;
			if (getCurrentBounds().contains((int) event.getX(), (int) event.getY())) {
				listener.onMenuAction(index);
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE && pressed) {
			handled = true;
		}
		else {
			handled = false;
		}

		return handled;
	}

	/**
	 * When true, the label is drawn rotated 90 degrees and sized from the button's width.
	 */
	boolean horizontal;
	MenuButtonListener listener;
	Drawable offDrawable;
	Drawable onDrawable;
	int index;
	int buttonHeight = 0x50;
	/**
	 * Applied to the background drawables only, not to the icon or label.
	 */
	int alpha = 255;
	Rect startBounds;
	boolean pressed;
	int animDelay = 0;
	Rect currentBounds = new Rect();
	Drawable icon;
	String label = "";
	AnimatedValue animLeft;
	AnimatedValue animRight;
	AnimatedValue animTop;
	AnimatedValue animBottom;
	int screenWidth, screenHeight;
	Rect exitBounds;
	Rect homeBounds;

	public void setAnimDelay(int i) {
		animDelay = i;
	}

	/**
	 * Sets the home slot for the given row, below a header buttonHeight tall. Portrait uses
	 * one column. Landscape uses two columns, with (rows+1)/2 rows on the left. align -1 takes
	 * the left half of the row, 1 the right half, anything else the full width.
	 */
	public void layout(int rows, int row, int align) {
		// Rounds up: 5 rows put 3 on the left and 2 on the right.
		int halfRows = (rows + 1) / 2;

		final int marg = 20;
		final int midMarg = 5;

		if (screenWidth <= screenHeight) {
			// vertical
			int top = buttonHeight + ((screenHeight - buttonHeight - midMarg) / rows) * row;
			// Rows are midMarg apart. Example: height 800, buttonHeight 120, 5 rows gives a
			// pitch of (800-120-5)/5 = 135, so row 0 spans 120 to 250.
			int bottom = buttonHeight - midMarg + (((screenHeight - buttonHeight - midMarg) / rows)) * (row + 1);

			int right = screenWidth - marg;

			switch (align) {
			case -1:
				// align -1 keeps the left half: width 720 gives right 20+680/2-5 = 355, and align
				// 1 starts at 365, leaving a 10 px gap.
				right = marg + (right - marg) / 2 - midMarg;
				break;

			default:
				break;
			}

			int left = marg;

			switch (align) {
			case 1:
				left = marg + (right - marg) / 2 + midMarg;
				break;

			default:
				break;
			}
			setHomeBounds(new Rect(left, top, right, bottom));
			prepareEnterFromLeft();
			prepareExitRight();
		}
		else {
			// horizontal
			if (row < halfRows) {
				// Landscape divides the height among halfRows rows: 720 high, header 180 and 5
				// rows give (720-180-5)/3 = 178 px per row.
				int top = buttonHeight + ((screenHeight - buttonHeight - midMarg) / halfRows) * row;
				int bottom = buttonHeight - midMarg + (((screenHeight - buttonHeight - midMarg) / halfRows)) * (row + 1);

				// The left column ends 10 px short of the centre line, and the right column starts
				// 10 px past it.
				int right = screenWidth / 2 - midMarg * 2;
				switch (align) {
				case -1:
					right = marg + (right - marg) / 2 - midMarg;
					break;

				default:
					break;
				}

				int left = marg;

				switch (align) {
				case 1:
					left = marg + (right - marg) / 2 + midMarg;
					break;

				default:
					break;
				}

				setHomeBounds(new Rect(left, top, right, bottom));
				prepareEnterFromLeft();
				// Left-column buttons enter and leave on the left and the right column on the
				// right, while portrait enters from the left and leaves to the right.
				prepareExitLeft();
			}
			else {
				// right side
				int top = buttonHeight + ((screenHeight - buttonHeight - midMarg) / halfRows) * (row - halfRows);
				int bottom = buttonHeight - midMarg + (screenHeight - buttonHeight - midMarg) / halfRows * (row - halfRows + 1);

				int left = screenWidth / 2 + midMarg * 2;

				int right = screenWidth - marg;
				switch (align) {
				case -1:
					right = left + (right - left) / 2 - midMarg;
					break;

				default:
					break;
				}

				switch (align) {
				case 1:
					left = left + (right - left) / 2 + midMarg;
					break;

				default:
					break;
				}

				setHomeBounds(new Rect(left, top, right, bottom));
				prepareEnterFromRight();
				prepareExitRight();
			}
		}
	}

	public void setExitBounds(Rect drawBounds) {
		exitBounds = drawBounds;
	}

	public boolean isOnScreen() {
		Rect bounds = getCurrentBounds();
		// True while the rectangle touches the screen area, edges included; a button parked a full
		// screen width away fails it.
		return bounds.left <= screenWidth && bounds.right >= 0 && bounds.top <= screenHeight && bounds.bottom >= 0;
	}

	public void prepareEnterFromLeft() {
		// Start and exit rectangles are home shifted by one full screen width, with the same size
		// and height.
		setStartBounds(new Rect(-screenWidth + homeBounds.left, homeBounds.top, -screenWidth + homeBounds.right, homeBounds.bottom));
	}

	public void setHomeBounds(Rect rect) {
		homeBounds = rect;
	}

	public void prepareEnterFromRight() {
		setStartBounds(new Rect(screenWidth + homeBounds.left, homeBounds.top, screenWidth + homeBounds.right, homeBounds.bottom));
	}

	public void prepareExitRight() {
		setExitBounds(new Rect(screenWidth + homeBounds.left, homeBounds.top, screenWidth + homeBounds.right, homeBounds.bottom));
	}

	public void prepareExitLeft() {
		setExitBounds(new Rect(-screenWidth + homeBounds.left, homeBounds.top, -screenWidth + homeBounds.right, homeBounds.bottom));
	}

	public void animateOut() {
		// A button already off screen is left where it is, so hiding twice does not restart the
		// slide.
		if (isOnScreen()) {
			animLeft.animateTo(exitBounds.left, animDelay, 500);
			animRight.animateTo(exitBounds.right, animDelay, 500);
			animTop.animateTo(exitBounds.top, animDelay, 500);
			animBottom.animateTo(exitBounds.bottom, animDelay, 500);
		}
	}

	public void animateIn() {
		// Only a button that is already off screen snaps to its start; one still on screen, even
		// mid-exit, slides back from where it is.
		if (!isOnScreen()) {
			animLeft.setValueImmediately(startBounds.left);
			animRight.setValueImmediately(startBounds.right);
			animTop.setValueImmediately(startBounds.top);
			animBottom.setValueImmediately(startBounds.bottom);
		}
		animLeft.animateTo(homeBounds.left, animDelay, 500);
		animRight.animateTo(homeBounds.right, animDelay, 500);
		animTop.animateTo(homeBounds.top, animDelay, 500);
		animBottom.animateTo(homeBounds.bottom, animDelay, 500);
	}
}
