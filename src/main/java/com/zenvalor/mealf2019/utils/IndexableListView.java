/*
 * The list holds an optional IndexScroller that it creates on setFastScrollEnabled(true) and drops
 * on false, forwarding adapter and size changes to it, drawing it after the rows and offering it
 * each touch first. The scroller reads the adapter's sections only when setAdapter runs, lays out
 * the bar from the view size in onSizeChanged, and draws or reacts only while both are present and
 * the bar is tall enough. A touch in the bar maps its y to a section slot, asks the SectionIndexer
 * for that section's first position, and selects that row shifted by the header count; lifting the
 * finger clears the preview. Sections that change inside the adapter are not seen until setAdapter
 * is called again.
 */
package com.zenvalor.mealf2019.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView that, once setFastScrollEnabled(true) is called and its adapter is a
 * SectionIndexer, draws the adapter's sections ("#", "A".."Z") as a bar on its right edge.
 * Touching or dragging along the bar jumps to the first row of the section under the finger and
 * shows that section's letter large in the middle of the list.
 */
public class IndexableListView extends ListView {

    /**
     * Null while the index bar is off; isFastScrollEnabled reports exactly whether it exists.
     */
    private IndexScroller mScroller;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFastScrollEnabled() {
        return mScroller != null;
    }

    // The platform fast scroller is replaced by the index bar.
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // super.setFastScrollEnabled is never called, so the platform fast-scroll thumb stays off.
        if (enabled) {
            // A repeated true keeps the existing scroller and its state.
            if (mScroller == null) {
                mScroller = new IndexScroller(getContext());
                // Adapter and size are handed over at creation because setAdapter and
                // onSizeChanged may already have run; before layout the size is 0x0 and the bar
                // stays inactive until onSizeChanged runs again.
                mScroller.setAdapter(getAdapter());
                mScroller.onSizeChanged(getWidth(), getHeight());
            }
        } else {
            mScroller = null;
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super so the bar and preview appear on top of the rows.
        super.draw(canvas);
        if (mScroller != null) {
            mScroller.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller returns false for touches outside an index gesture, so scrolling and row
        // clicks still reach the list.
        if (mScroller != null && mScroller.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the touch when it lands on the bar keeps child rows from receiving it; the
        // intercepted DOWN then goes to this view's onTouchEvent, which starts the index gesture.
        if (mScroller != null && mScroller.contains(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Keeps the sections in step with the new adapter; a null adapter clears them and
        // deactivates the bar.
        if (mScroller != null) {
            mScroller.setAdapter(adapter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroller != null) {
            mScroller.onSizeChanged(w, h);
        }
    }

    /**
     * A non-static inner class so it can call the list's getWidth, getHeight, setSelection,
     * invalidate and getHeaderViewsCount.
     */
    private class IndexScroller {

        private final float mDensity;
        private final float mScaledDensity;
        private final float mIndexbarWidth;
        private final float mIndexbarMargin;
        private final float mPreviewPadding;
        private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint previewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private RectF mIndexbarRect;
        private SectionIndexer mIndexer;
        private String[] mSections;
        private int mCurrentSection = -1;
        private boolean mIsIndexing = false;

        IndexScroller(Context context) {
            mDensity = context.getResources().getDisplayMetrics().density;
            mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            // Sizes are given in dp and turned into pixels: at density 2 the bar is 40 px wide
            // with 20 px margins and 10 px preview padding.
            mIndexbarWidth = 20 * mDensity;
            mIndexbarMargin = 10 * mDensity;
            mPreviewPadding = 5 * mDensity;

            barPaint.setColor(Color.BLACK);
            // Alpha 64 of 255 makes the bar a faint translucent black; the preview box at 96 is a
            // little darker.
            barPaint.setAlpha(64);
            textPaint.setColor(Color.WHITE);
            // Text sizes use scaledDensity so they follow the user's font size setting.
            textPaint.setTextSize(12 * mScaledDensity);
            previewPaint.setColor(Color.BLACK);
            previewPaint.setAlpha(96);
            previewTextPaint.setColor(Color.WHITE);
            previewTextPaint.setTextSize(50 * mScaledDensity);
        }

        void setAdapter(ListAdapter adapter) {
            // addHeaderView wraps the adapter in a HeaderViewListAdapter, so it is unwrapped to
            // reach the SectionIndexer; jumpToSection adds the header count back.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // Cleared first so a new adapter without sections turns the bar off.
            mIndexer = null;
            mSections = null;
            if (adapter instanceof SectionIndexer) {
                mIndexer = (SectionIndexer) adapter;
                Object[] sections = mIndexer.getSections();
                // Null or empty sections leave mSections null, which keeps the bar inactive and
                // avoids dividing by zero sections in draw and getSectionByPoint.
                if (sections != null && sections.length > 0) {
                    mSections = new String[sections.length];
                    for (int i = 0; i < sections.length; i++) {
                        mSections[i] = String.valueOf(sections[i]);
                    }
                }
            }
        }

        void onSizeChanged(int w, int h) {
            // The bar is inset by the margin on the right, top and bottom: width 1080 at density 3
            // gives margin 30 and width 60, so left 990 and right 1050.
            mIndexbarRect = new RectF(w - mIndexbarMargin - mIndexbarWidth, mIndexbarMargin,
                    w - mIndexbarMargin, h - mIndexbarMargin);
        }

        private boolean isActive() {
            // Needs height left inside the inner margins; this also rejects the 0x0 size from
            // before layout.
            return mSections != null && mIndexbarRect != null && mIndexbarRect.height() > 2 * mIndexbarMargin;
        }

        boolean contains(float x, float y) {
            // There is no right-edge test, so touches in the margin strip to the right of the bar
            // count too.
            return isActive() && x >= mIndexbarRect.left && y >= mIndexbarRect.top
                    && y <= mIndexbarRect.bottom;
        }

        void draw(Canvas canvas) {
            if (!isActive()) {
                return;
            }
            canvas.drawRoundRect(mIndexbarRect, 5 * mDensity, 5 * mDensity, barPaint);

            // Slots share the height inside the inner margins equally: a bar 1000 px tall with 30
            // px margins leaves 940 px, about 34.8 px for each of 27 sections.
            float sectionHeight = (mIndexbarRect.height() - 2 * mIndexbarMargin) / mSections.length;
            // Centres each letter's text line in its slot; the baseline below is slot top plus
            // padding minus the negative ascent.
            float paddingTop = (sectionHeight - (textPaint.descent() - textPaint.ascent())) / 2;
            for (int i = 0; i < mSections.length; i++) {
                float paddingLeft = (mIndexbarWidth - textPaint.measureText(mSections[i])) / 2;
                canvas.drawText(mSections[i], mIndexbarRect.left + paddingLeft,
                        mIndexbarRect.top + mIndexbarMargin + sectionHeight * i + paddingTop - textPaint.ascent(),
                        textPaint);
            }

            // The preview shows only during a gesture; mCurrentSection is -1 otherwise.
            if (mCurrentSection >= 0 && mCurrentSection < mSections.length) {
                String letter = mSections[mCurrentSection];
                float previewTextWidth = previewTextPaint.measureText(letter);
                // A square as tall as the large text line plus padding on both sides, centred in
                // the whole list, not in the bar.
                float previewSize = 2 * mPreviewPadding + previewTextPaint.descent() - previewTextPaint.ascent();
                float left = (getWidth() - previewSize) / 2;
                float top = (getHeight() - previewSize) / 2;
                RectF previewRect = new RectF(left, top, left + previewSize, top + previewSize);
                canvas.drawRoundRect(previewRect, 5 * mDensity, 5 * mDensity, previewPaint);
                canvas.drawText(letter, previewRect.left + (previewSize - previewTextWidth) / 2,
                        previewRect.top + mPreviewPadding - previewTextPaint.ascent(), previewTextPaint);
            }
        }

        boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a DOWN inside the bar starts a gesture; mIsIndexing then makes this
                    // object claim the following moves and the UP.
                    if (contains(ev.getX(), ev.getY())) {
                        mIsIndexing = true;
                        jumpToSection(ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mIsIndexing) {
                        // A move that leaves the bar keeps the gesture and current section and is
                        // still consumed, so the list does not scroll under the finger.
                        if (contains(ev.getX(), ev.getY())) {
                            jumpToSection(ev.getY());
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // UP or CANCEL ends the gesture and clears the preview; the redraw removes it
                    // from the screen.
                    if (mIsIndexing) {
                        mIsIndexing = false;
                        mCurrentSection = -1;
                        invalidate();
                        return true;
                    }
                    break;
            }
            return false;
        }

        private void jumpToSection(float y) {
            mCurrentSection = getSectionByPoint(y);
            // mIndexer is set whenever the bar is active, since mSections is only filled for a
            // SectionIndexer; a negative position leaves the selection unchanged.
            int position = mIndexer.getPositionForSection(mCurrentSection);
            if (position >= 0) {
                // The indexer's position counts rows of the wrapped adapter, so header rows are
                // added to reach the list position.
                setSelection(position + getHeaderViewsCount());
            }
            invalidate();
        }

        private int getSectionByPoint(float y) {
            // Touches in the top and bottom margins map to the first and last sections; the bottom
            // test also catches y at the exact lower edge, which would otherwise give
            // mSections.length. With the bar top at 30, margin 30 and slots of 34.8 px, y = 200
            // gives (200 - 60) / 34.8 = 4.02, so section 4.
            if (y < mIndexbarRect.top + mIndexbarMargin) {
                return 0;
            }
            if (y >= mIndexbarRect.top + mIndexbarRect.height() - mIndexbarMargin) {
                return mSections.length - 1;
            }
            return (int) ((y - mIndexbarRect.top - mIndexbarMargin)
                    / ((mIndexbarRect.height() - 2 * mIndexbarMargin) / mSections.length));
        }
    }
}
