/*
 * Draws one white ring with a 4-pixel stroke, centred in the view and sized to its shorter side.
 * Nothing in the drawing changes over time or with any value.
 */
package com.mimetra.sdk.html5apk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 游戏加载中进度条: one plain circle.
 */
public class CircleLoadingView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleLoadingView(Context context) {
		this(context, null);
	}

	public CircleLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke straddles the circle's path, so taking off the full width leaves a margin.
		// For a 200×100 view the radius is 100/2 − 4 = 46.
		float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}
}
