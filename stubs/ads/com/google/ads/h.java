// Stand-in for the ad SDK (not the real service): a banner view. It shows a plain box of its size,
// every request "arrives" at once, and a click opens it. No network, no real ads.
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class h extends View implements a_2 {
	private final g size;
	private c_2 listener;

	public h(Activity activity, g size, String adUnitId) {
		super(activity);
		this.size = size;
		setClickable(true);
	}

	public void setAdListener(c_2 listener) {
		this.listener = listener;
	}

	public void a(d_2 request) {
		if (listener != null) {
			listener.d(this);
		}
	}

	@Override
	public boolean performClick() {
		if (listener != null) {
			listener.b(this);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getHeight() / 3f);
		canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.6f, paint);
	}
}
