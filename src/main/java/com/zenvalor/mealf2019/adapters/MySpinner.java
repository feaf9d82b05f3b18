/*
 * Spinner subclass whose two setSelection overloads first reset AdapterView's private record of
 * the previous selection through reflection, then hand over to the normal Spinner logic. Because
 * the old position is set to INVALID_POSITION, choosing the position that is already selected is
 * still seen as a change.
 */
package com.zenvalor.mealf2019.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class MySpinner extends Spinner {

    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        ignoreOldSelectionByReflection();
        super.setSelection(position, animate);
    }

    @Override
    public void setSelection(int position) {
        ignoreOldSelectionByReflection();
        super.setSelection(position);
    }

    // Resets the old selection so that reselecting the same item still fires the listener
    private void ignoreOldSelectionByReflection() {
        Class<?> c = this.getClass();
        try {
            // Walks three steps up from the runtime class, MySpinner to Spinner to AbsSpinner to
            // AdapterView, which declares mOldSelectedPosition; this lands on AdapterView only
            // when the runtime class is MySpinner itself.
            Class<?> sp = c.getSuperclass().getSuperclass().getSuperclass();
            Field selectedPositionFiled = sp.getDeclaredField("mOldSelectedPosition");
            selectedPositionFiled.setAccessible(true);
            selectedPositionFiled.setInt(this, INVALID_POSITION);
        } catch (Exception e) {

            // Any reflection failure, such as a missing field or denied access, is only logged,
            // and the selection still goes ahead without the reset.
            Log.d("Exception Private", "ex", e);
        }
    }
}
