package kr.co.meltazo.fitness.diet.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid and alarm labels' name for AutoResizeTextView: text shrinks to fit the width.
 */
public class AutofitTextView extends AutoResizeTextView {

    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
