/*
 * FrameLayout that builds its own EditText and a small TextView label, giving both the
 * android:hint read from the XML attributes. A TextWatcher on the field calls updateLabel after
 * every edit. updateLabel acts only when the field switches between empty and non-empty, and then
 * hands the label to a LabelAnimator, which fades its alpha by default. onMeasure measures the
 * label first and pushes the field down by the label's height.
 */
package com.zenvalor.mealf2019.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An EditText whose hint (android:hint) floats up as a small label above it while it holds text.
 */
public class FloatLabel extends FrameLayout {

    /**
     * Lets callers replace the default fade through setLabelAnimator. Each method receives the
     * label view and is called only when the empty or non-empty state changes.
     */
    public interface LabelAnimator {
        void onDisplayLabel(View label);

        void onHideLabel(View label);
    }

    private static final int LABEL_TEXT_SIZE_SP = 12;

    private final TextView mLabel;
    private final EditText mEditText;
    private LabelAnimator mLabelAnimator = new DefaultLabelAnimator();
    /**
     * Last state passed to the animator; it starts false to match the label's initial alpha of 0.
     */
    private boolean mLabelShown = false;

    public FloatLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only android:hint is requested, so index 0 of the TypedArray is that attribute. The
        // array is recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = a.getText(0);
        a.recycle();

        mEditText = new EditText(context);
        mEditText.setHint(hint);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mLabel = new TextView(context);
        mLabel.setText(hint);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_TEXT_SIZE_SP);
        // The label copies the field's hint colours and horizontal padding, so its text lines up
        // with the hint text.
        mLabel.setTextColor(mEditText.getHintTextColors());
        mLabel.setPadding(mEditText.getPaddingLeft(), 0, mEditText.getPaddingRight(), 0);
        // The label is hidden by alpha rather than by visibility, so the default animator can fade
        // it in.
        mLabel.setAlpha(0f);
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing the first character takes the length from 0 to 1 and shows the
                // label. Typing a second character changes nothing. Deleting the last character
                // hides the label again.
                updateLabel(s.length() > 0);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The field sits just below the label, which keeps its room while hidden.
        measureChild(mLabel, widthMeasureSpec, heightMeasureSpec);
        ((LayoutParams) mEditText.getLayoutParams()).topMargin = mLabel.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateLabel(boolean hasText) {
        // Repeated calls in the same state return early, so the animation is not restarted on
        // every keystroke.
        if (hasText == mLabelShown) {
            return;
        }
        mLabelShown = hasText;
        if (hasText) {
            mLabelAnimator.onDisplayLabel(mLabel);
        } else {
            mLabelAnimator.onHideLabel(mLabel);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setText(String text) {
        // The text goes through the TextWatcher, so setting text from code also updates the label.
        mEditText.setText(text);
    }

    public void setLabelAnimator(LabelAnimator labelAnimator) {
        // Must not be null: updateLabel calls the animator without checking.
        mLabelAnimator = labelAnimator;
    }

    private static class DefaultLabelAnimator implements LabelAnimator {
        @Override
        public void onDisplayLabel(View label) {
            label.animate().alpha(1f);
        }

        @Override
        public void onHideLabel(View label) {
            label.animate().alpha(0f);
        }
    }
}
