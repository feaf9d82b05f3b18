/*
 * ImageButton that, when built without attributes or without an android:background on its XML tag,
 * gets an oval GradientDrawable filled with the theme's colorAccent. If the theme does not resolve
 * colorAccent, a fixed fallback colour is used.
 */
package com.zenvalor.mealf2019.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * A round image button; without android:background it is drawn as a circle in the theme's accent.
 */
public class FloatingActionButton extends ImageButton {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only the raw attribute on the tag in the android namespace. A background supplied
        // by a style is therefore not seen here.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(accentColor(context));
            setBackground(circle);
        }
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a colorAccent that points to another resource is followed, so
        // value.data holds the final colour.
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            return value.data;
        }
        return 0xFF666666;
    }
}
