/*
 * A horizontal progress bar that draws its current progress value as black text, centered over the
 * bar after the normal drawing; it shows the raw value, such as 12, not a percentage of max.
 */
package com.belrovex.loveletter.kit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 在进度条中间以文字显示当前进度
 */
public class TextProgressBar extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		// Sized as 14 scaled pixels, so the text follows the user's font size setting.
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// ascent is negative, so this centers the glyphs vertically: height 40, ascent -13 and
		// descent 3 give y = (40 - 3 + 13) / 2 = 25.
		float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(String.valueOf(getProgress()), getWidth() / 2, y, paint);
	}
}
