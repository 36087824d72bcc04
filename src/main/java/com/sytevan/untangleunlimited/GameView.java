/*
 * Custom view that draws the puzzle in a pannable, zoomable space and routes touches to GameState.
 * The offsets hold the pan and zoomAnim the zoom; onDraw applies both, tiles the background
 * pattern, draws the board, then either a solved banner with times or a running timer, then a
 * fading cover made of the pattern, then the next-level overlay button. One static ObserverList
 * drives every AnimatedValue: onDraw advances it each frame and keeps redrawing while it has
 * listeners or the timer is shown.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class GameView extends View {
	
	/**
	 * Static and shared, so other classes pass this same instance when starting levels.
	 */
	public static ObserverList animator = new ObserverList();
	
	private float touchX, touchY;
	private float savedOffsetX, savedOffsetY;
	/**
	 * Pan in board units; onDraw translates to the view centre, scales, then adds these.
	 */
	private float offsetX, offsetY;
	
	private AnimatedValue zoomAnim = new AnimatedValue(animator, 1, 1);
	public AnimatedValue fadeAnim = new AnimatedValue(animator, 255, 0);
	
	private PinchGestureDetector gestureDetector;
	boolean solvedShown = false;
	public MenuButton overlay;

	public GameView(Context context, MenuButtonListener buttonListener) {
		super(context);
		overlay = new MenuButton(context, 7, buttonListener, animator);
		overlay.setLabel(context.getString(R.string.next_level));
		// Starts fully covered: onDraw paints the pattern at this alpha over the board, so the
		// board shows as the value drops.
		fadeAnim.setValueImmediately(255);
		try {
			// If construction fails the detector stays null, and touch handling then skips pinch
			// and zoom checks.
			gestureDetector = new PinchGestureDetector(this);
		} catch (Throwable e) {	}
	}

	public void recenter() {
		// With these offsets at zoom 1 the transform cancels out, so board point (0,0) lands at
		// the view's top-left.
		offsetX = -getWidth() / 2;
		offsetY = -getHeight() / 2;
		zoomAnim.animateTo(1, 500);
	}

	public float getScale() {
		return zoomAnim.getValue();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Advances all shared animations before any animated value is read this frame.
		animator.notifyListeners();
		canvas.save();
		GameSettings set = GameSettings.getInstance(getContext());	
		// The resource id is pattern0 plus the background index, so the pattern drawables must
		// have consecutive ids.
		Drawable pattern = getContext().getResources().getDrawable(R.drawable.pattern0+set.background);
		float scale = zoomAnim.getValue();
		
		canvas.translate(getWidth() / 2, getHeight() / 2);
		canvas.scale(scale, scale);
		canvas.translate(offsetX, offsetY);
		
		// Half the view size in board units; a width of 480 at zoom 2 gives 120.
		int dx = (int) (getWidth() / (2 * scale));
		int dy = (int) (getHeight() / (2 * scale));
		// The first tile is aligned to the pattern grid and moved two tiles further out so tiling
		// covers the whole visible area at any pan.
		float left = -offsetX + offsetX % pattern.getIntrinsicWidth() - pattern.getIntrinsicWidth() * 2 - dx + dx % pattern.getIntrinsicWidth();
		float top = -offsetY + offsetY % pattern.getIntrinsicHeight() - pattern.getIntrinsicHeight() * 2 - dy + dy % pattern.getIntrinsicHeight();
		float right = -offsetX + dx;
		float bottom = -offsetY + dy;
		pattern.setAlpha(0xFF);
		for (float x = left; x < right; x += pattern.getIntrinsicWidth())
			for (float y = top; y < bottom; y += pattern.getIntrinsicHeight()) {
				pattern.setBounds((int) x, (int) y, (int) (x + pattern.getIntrinsicWidth()), (int) (y + pattern.getIntrinsicHeight()));
				pattern.draw(canvas);
			}

		GameState state = GameState.getInstance(getContext());
		Rect drawBounds = new Rect();
		// The visible rectangle in board coordinates, handed to the board's draw call.
		drawBounds.left = (int) -offsetX - (int) (getWidth() / (2 * scale));
		drawBounds.top = (int) -offsetY - (int) (getHeight() / (2 * scale));
		drawBounds.bottom = drawBounds.top + (int) (getHeight() / scale);
		drawBounds.right = drawBounds.left + (int) (getWidth() / scale);
		if (state!=null) state.draw(canvas, drawBounds);
		// Restored before the text so the banner and timer are drawn in screen pixels, free of pan
		// and zoom.
		canvas.restore();
		
		// Runs every frame; on a solved board it also pauses the timer, and solvedShown makes the
		// overlay animate in only once per solve.
		if (state.checkCompletion()) {
			if (!solvedShown) {
				overlay.animateIn();
				solvedShown = true;
			}
			// One fortieth of the shorter side; a 480-wide portrait view gives 12, so the title is
			// 84 pixels.
			int atom = Math.min(getWidth(), getHeight()) / 40;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(atom * 7);
			paint.setColor(0xccccff);
			paint.setAlpha(0x32);
			paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
			paint.setTextSkewX(-0.25f);
			paint.setTextAlign(Align.CENTER);
			
			float x = getWidth() / 2;
			float y = getHeight() / 2 - paint.getTextSize();
			String text = getContext().getString(R.string.solved);
			// Twenty-five faint copies shifted up to 2 pixels each way form a soft halo, then one
			// darker copy goes on top.
			for (int i = -2; i <=2; i++)
				for (int j=-2;j<=2;j++)
					canvas.drawText(text, x+i, y+j, paint);
			// setColor with 0x22 leaves alpha at zero, so setAlpha right after makes it visible.
			paint.setColor(0x22);
			paint.setAlpha(200);
			canvas.drawText(text, x, y, paint);
			paint.setTextSize(atom * 4);
			paint.setColor(0xccccff);
			paint.setAlpha(0x32);

			y = y+paint.getTextSize()*2;
			text = state.getTimerText();
			for (int i = -2; i <=2; i++)
				for (int j=-2;j<=2;j++)
					canvas.drawText(text, x+i, y+j, paint);
			paint.setColor(0x22);
			paint.setAlpha(200);
			canvas.drawText(text, x, y, paint);
			
			paint.setTextSize(atom * 2);
			paint.setColor(0xccccff);
			paint.setAlpha(0x32);

			y = y+paint.getTextSize()*2;
			text = getContext().getString(R.string.your_best);
			// Record type 0 is shown as your best and type 1 as world best.
			text += " "+state.formatBest(0);
			for (int i = -2; i <=2; i++)
				for (int j=-2;j<=2;j++)
					canvas.drawText(text, x+i, y+j, paint);
			paint.setColor(0x22);
			paint.setAlpha(200);
			canvas.drawText(text, x, y, paint);
			
			paint.setTextSize(atom * 2);
			paint.setColor(0xccccff);
			paint.setAlpha(0x32);

			y = y+paint.getTextSize()+paint.getTextSize()/2;
			text = getContext().getString(R.string.world_best);
			text += " "+state.formatBest(1);
			for (int i = -2; i <=2; i++)
				for (int j=-2;j<=2;j++)
					canvas.drawText(text, x+i, y+j, paint);
			paint.setColor(0x22);
			paint.setAlpha(200);
			canvas.drawText(text, x, y, paint);
		} else {
			if (solvedShown) {
				overlay.animateOut();
				solvedShown = false;
			}
			// Unsolved: the running time sits right-aligned 10 pixels in from the top-right
			// corner.
			if (set.timerEnabled) {
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setTextSize(20);
				paint.setColor(0x22);
				paint.setAlpha(20+10);
				paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
				paint.setTextAlign(Align.RIGHT);
				
				float x = getWidth() - 10;
				float y = 10f+paint.getTextSize();
				String text = state.getTimerText();
				for (int i = -1; i <=1; i++)
					for (int j=-1;j<=1;j++)
						canvas.drawText(text, x+i, y+j, paint);
				paint.setColor(0x8888ff);
				paint.setAlpha(180);
				canvas.drawText(text, x, y, paint);
			}
		}

		// The cover uses the same transform and tile range as the background and lies over
		// everything except the overlay.
		int fade = (int) fadeAnim.getValue();
		if (fade != 0) {
			canvas.save();
			canvas.translate(getWidth() / 2, getHeight() / 2);
			canvas.scale(scale, scale);
			canvas.translate(offsetX, offsetY);
			pattern.setAlpha(fade);
			for (float x = left; x < right; x += pattern.getIntrinsicWidth())
				for (float y = top; y < bottom; y += pattern.getIntrinsicHeight()) {
					pattern.setBounds((int) x, (int) y, (int) (x + pattern.getIntrinsicWidth()),
							(int) (y + pattern.getIntrinsicHeight()));
					pattern.draw(canvas);
				}
			canvas.restore();
			
			
		}
		if (overlay.isOnScreen()) {
			overlay.draw(canvas);
		}
		// Keeps the frame loop going; with nothing animating and the timer off, the view redraws
		// only after touches.
		if (animator.hasListeners() || set.timerEnabled)
			postInvalidate();		
	}

	@Override
	protected void onSizeChanged(int nw, int nh, int ow, int oh) {
		// A size change recentres the pan but keeps the zoom, hides the overlay and gives
		// GameState the new size for its scale.
		offsetX = -nw / 2;
		offsetY = -nh / 2;
		overlay.setScreenSize(nw, nh, 80);
		overlay.layout(6, 5, 0);
		overlay.animateOut();
		solvedShown = false;
		GameState.getInstance(getContext()).setSize(nw, nh);
		super.onSizeChanged(nw, nh, ow, oh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The overlay button gets the first chance at every touch.
		if (overlay.handleTouch(event)) 
			return true;
		
		float scale = zoomAnim.getValue();
		// Touch point in zoomed units from the view centre; subtracting the offsets below gives
		// board coordinates, undoing onDraw's transform.
		float x = (event.getX() - getWidth() / 2) / scale;
		float y = (event.getY() - getHeight() / 2) / scale;
		GameState state = GameState.getInstance(getContext());
		GameSettings settings = GameSettings.getInstance(getContext());
		
		if (gestureDetector != null) {
			// A pinch ends any node drag in progress.
			if (gestureDetector.onTouch(event, settings)) {
				if (state!=null) state.endDrag();
				invalidate();
				return true;
			}
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// If the press hit nothing on the board, the start point and offsets are saved for
			// panning.
			if (state != null && !state.pressAt(x - offsetX, y - offsetY)) {
					savedOffsetX = offsetX;
					savedOffsetY = offsetY;
					touchX = x;
					touchY = y;					
				}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (gestureDetector == null || !gestureDetector.isZooming()) {
				if (state != null && !state.dragAt(x - offsetX, y - offsetY)) {
					// The pan moves by the finger's travel in board units from where it went down.
					offsetX = x - touchX + savedOffsetX;
					offsetY = y - touchY + savedOffsetY;
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (state != null) state.endDrag();
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setScale(float scale) {
		zoomAnim.animateTo(scale, 500);
	}

	public void setScaleFast(float scale) {
		// 10 ms makes the zoom follow the pinch almost at once.
		zoomAnim.animateTo(scale, 10);
	}

}
