package com.meldetro.android.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldetro.android.view.R;

/**
 * A progress ring: a background circle and an arc for progress out of max, with the number in the
 * middle when showText is set. Its attributes are the library's circularProgressBar styleable.
 */
public class CircularProgressBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max;
    private int progress;
    private float diameter;
    private boolean showText;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.circularProgressBar);
        max = a.getInt(R.styleable.circularProgressBar_max, 100);
        progress = max;
        bgPaint.setColor(a.getColor(R.styleable.circularProgressBar_bgColor, 0xFFE0E0E0));
        progressPaint.setColor(a.getColor(R.styleable.circularProgressBar_progressColor, 0xFF1E88E5));
        bgPaint.setStrokeWidth(a.getDimension(R.styleable.circularProgressBar_bgStrokeWidth, 4));
        progressPaint.setStrokeWidth(a.getDimension(R.styleable.circularProgressBar_progressStrokeWidth, 6));
        diameter = a.getDimension(R.styleable.circularProgressBar_diameter, 0);
        showText = a.getBoolean(R.styleable.circularProgressBar_showText, false);
        textPaint.setTextSize(a.getDimension(R.styleable.circularProgressBar_android_textSize, 24));
        textPaint.setColor(a.getColor(R.styleable.circularProgressBar_android_textColor, 0xFF212121));
        a.recycle();
        bgPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(bgPaint.getStrokeWidth(), progressPaint.getStrokeWidth());
        float size = Math.min(getWidth(), getHeight());
        if (diameter > 0) {
            size = Math.min(size, diameter);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = (size - stroke) / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(oval, bgPaint);
        canvas.drawArc(oval, -90, 360f * progress / Math.max(1, max), false, progressPaint);
        if (showText) {
            canvas.drawText(String.valueOf(progress), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
