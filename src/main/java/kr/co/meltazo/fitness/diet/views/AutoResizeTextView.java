package kr.co.meltazo.fitness.diet.views;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text size shrinks, from the size the layout gives, until the whole text fits
 * the view's width on one line.
 */
public class AutoResizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE = 8f;
    private final float maxTextSize;
    private final TextPaint measurePaint = new TextPaint();

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refitText(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(getWidth());
    }

    private void refitText(int viewWidth) {
        // onTextChanged runs from the super constructor, before maxTextSize is set
        if (viewWidth <= 0 || maxTextSize == 0) {
            return;
        }
        float available = viewWidth - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();
        float size = maxTextSize;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        while (size > MIN_TEXT_SIZE && measurePaint.measureText(text) > available) {
            size -= 1f;
            measurePaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
