/*
 * Full-screen menu that paints a tiled background, a dimmed game preview, the title and eleven
 * animated buttons, and routes touches to those buttons. onSizeChanged lays out every button for
 * the new size, then shows the main set. showMainButtons, showDifficultyButtons and hideAllButtons
 * slide sets of buttons in and out, but before the first layout they only set menuState. Frames
 * keep being requested while the shared animator list has listeners.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class MenuView extends View {
	public MenuView(Context context, MenuButtonListener actionCallback) {
		super(context);

		for (int a = 0; a < buttons.length; ++a) {
			// The array index becomes the button's index, the value onMenuAction receives for it.
			buttons[a] = new MenuButton(context, a, actionCallback, animator);
			buttons[a].setAlpha(200);
		}

		buttons[0].setLabel(context.getResources().getString(R.string.start_game));
		buttons[1].setLabel(context.getResources().getString(R.string.continue_game));
		buttons[10].setLabel(context.getResources().getString(R.string.more_games));
		buttons[2].setLabel(context.getResources().getString(R.string.settings));
		buttons[3].setLabel(context.getResources().getString(R.string.about));
		buttons[9].setLabel(context.getResources().getString(R.string.exit));

		buttons[4].setLabel(context.getResources().getString(R.string.difficulty1));
		buttons[5].setLabel(context.getResources().getString(R.string.difficulty2));
		buttons[6].setLabel(context.getResources().getString(R.string.difficulty3));
		buttons[7].setLabel(context.getResources().getString(R.string.difficulty4));
		buttons[8].setLabel(context.getResources().getString(R.string.difficulty5));
	}

	/**
	 * Static, so every MenuView and every button's AnimatedValues share one animation list.
	 */
	static ObserverList animator = new ObserverList();
	Random random = new Random();
	boolean laidOut;
	int buttonSize;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		animator.notifyListeners();

		int scrWidth = getWidth();
		int scrHeight = getHeight();

		// background drawables are consecutive resource ids, offset by the selected background
		Drawable background =
			getContext().getResources().getDrawable(R.drawable.pattern0 + GameSettings.getInstance(getContext()).background);

		int backgroundTileXSize = background.getIntrinsicWidth();
		int backgroundTileYSize = background.getIntrinsicHeight();
		// Tiles from the top-left at the drawable's intrinsic size; the last row and column may
		// extend past the view.
		for (float x = 0; x < scrWidth; x += backgroundTileXSize) {
			for (float y = 0; y < scrHeight; y += backgroundTileYSize) {
				background.setBounds((int) x, (int) y, (int) (x + background.getIntrinsicWidth()), (int) (y + background.getIntrinsicHeight()));
				background.draw(canvas);
			}
		}

		GameState gameState = GameState.getInstance(getContext());
		Rect drawBounds = new Rect();
		// The game is drawn into a view-sized rectangle centred on the origin, from -w/2 to w/2.
		drawBounds.left = -getWidth() / 2;
		drawBounds.top = -getHeight() / 2;
		drawBounds.bottom = drawBounds.top + getHeight();
		drawBounds.right = drawBounds.left + getWidth();
		if (gameState != null) {
			gameState.draw(canvas, drawBounds);
		}

		// A second, semi-transparent pass of the tiles dims the game drawn underneath.
		background.setAlpha(150);
		for (float x = 0; x < scrWidth; x += backgroundTileXSize) {
			for (float y = 0; y < scrHeight; y += backgroundTileYSize) {
				background.setBounds((int) x, (int) y, (int) (x + background.getIntrinsicWidth()), (int) (y + background.getIntrinsicHeight()));
				background.draw(canvas);
			}
		}
		// Alpha goes back to 255 so later draws of this drawable start opaque.
		background.setAlpha(255);

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);

		textPaint.setTextSize(buttonSize / 3);
		textPaint.setColor(0xccccff);
		textPaint.setAlpha(50);
		textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
		textPaint.setTextSkewX(-0.25f);
		textPaint.setTextAlign(Paint.Align.CENTER);

		float baseX = getWidth() / 2;
		// Example: a 720x1280 view has buttonSize 180, so the title is 60 px and its baseline sits
		// at 45+60 = 105.
		float baseY = buttonSize / 4 + textPaint.getTextSize();

		String title = getContext().getString(R.string.app_name);

		// Twenty-five copies offset up to 2 px form the title's glow before the dark pass.
		for (int x = -2; x <= 2; ++x)
			for (int y = -2; y <= 2; ++y) {
				canvas.drawText(title, x + baseX, y + baseY, textPaint);
			}
		textPaint.setColor(0x00000022);
		textPaint.setAlpha(200);
		canvas.drawText(title, baseX, baseY, textPaint);

		for (int a = 0; a < buttons.length; ++a) {
			if (buttons[a].isOnScreen()) {
				buttons[a].draw(canvas);
			}
		}

		// Keeps requesting frames while animations are registered, so the loop stops once the last
		// one ends.
		if (animator.hasListeners()) {
			postInvalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// buttonSize is also the header height passed to layout, which keeps the title band free
		// of buttons.
		buttonSize = Math.min(w, h) / 4;

		GameState.getInstance(getContext()).setSize(w, h);

		// Buttons 1 and 0 use a 5-row grid, while 2, 10, 3 and 9 use a 6-row one, with 3 and 9
		// splitting row 5 into halves. Delays grow by 100 ms per position so the buttons arrive in
		// sequence.
		buttons[1].setScreenSize(w, h, buttonSize);
		buttons[1].layout(5, 0, 0);
		buttons[1].setAnimDelay(0 * 100);

		buttons[0].setScreenSize(w, h, buttonSize);
		buttons[0].layout(5, 1, 0);
		buttons[0].setAnimDelay(1 * 100);

		buttons[2].setScreenSize(w, h, buttonSize);
		buttons[2].layout(6, 3, 0);
		buttons[2].setAnimDelay(2 * 100);

		buttons[10].setScreenSize(w, h, buttonSize);
		buttons[10].layout(6, 4, 0);
		buttons[10].setAnimDelay(3 * 100);

		buttons[3].setScreenSize(w, h, buttonSize);
		buttons[3].layout(6, 5, -1);
		buttons[3].setAnimDelay(4 * 100);

		buttons[9].setScreenSize(w, h, buttonSize);
		buttons[9].layout(6, 5, 1);
		buttons[9].setAnimDelay(4 * 100);

		// The difficulty buttons 4 to 8 fill rows 0 to 4 of a 5-row grid, in the same space as the
		// main set.
		buttons[4].setScreenSize(w, h, buttonSize);
		buttons[4].layout(5, 0, 0);
		buttons[4].setAnimDelay(0 * 100);

		buttons[5].setScreenSize(w, h, buttonSize);
		buttons[5].layout(5, 1, 0);
		buttons[5].setAnimDelay(1 * 100);

		buttons[6].setScreenSize(w, h, buttonSize);
		buttons[6].layout(5, 2, 0);
		buttons[6].setAnimDelay(2 * 100);

		buttons[7].setScreenSize(w, h, buttonSize);
		buttons[7].layout(5, 3, 0);
		buttons[7].setAnimDelay(3 * 100);

		buttons[8].setScreenSize(w, h, buttonSize);
		buttons[8].layout(5, 4, 0);
		buttons[8].setAnimDelay(4 * 100);

		laidOut = true;
		// Any resize returns to the main set, whatever menuState was.
		showMainButtons();
	}

	MenuButton[] buttons = new MenuButton[11];
	int difficultyCount = 4;
	/**
	 * 1 while the main set is shown, 2 after showDifficultyButtons or hideAllButtons.
	 */
	int menuState;

	public void showMainButtons() {
		menuState = 1;
		if (laidOut) {
			buttons[0].animateIn();
			// Button 1 appears only once GameState reports a started game; otherwise it is slid
			// away.
			if (GameState.getInstance(getContext()).started) {
				buttons[1].animateIn();
			}
			else {
				buttons[1].animateOut();
			}
			buttons[10].animateIn();
			buttons[2].animateIn();
			buttons[3].animateIn();
			buttons[9].animateIn();

			buttons[4].animateOut();
			buttons[5].animateOut();
			buttons[6].animateOut();
			buttons[7].animateOut();
			buttons[8].animateOut();

			invalidate();
		}
	}

	public void showDifficultyButtons() {
		menuState = 2;
		if (laidOut) {
			buttons[0].animateOut();
			buttons[1].animateOut();
			buttons[10].animateOut();
			buttons[2].animateOut();
			buttons[3].animateOut();
			buttons[9].animateOut();

			buttons[4].animateIn();
			buttons[5].animateIn();
			buttons[6].animateIn();
			buttons[7].animateIn();
			buttons[8].animateIn();

			invalidate();
		}
	}

	public void hideAllButtons() {
		menuState = 2;
		if (laidOut) {
			for (int a = 0; a < buttons.length; ++a) {
				buttons[a].animateOut();
			}

			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Stops at the first button that claims the event; events no button claims fall back to
		// View's own handling.
		for (MenuButton btn : buttons) {
			if (btn.handleTouch(event)) {
				handled = true;
				invalidate();
				break;
			}
		}

		if (!handled) {
			handled = super.onTouchEvent(event);
		}

		return handled;
	}
}
