/*
 * ViewGroup that creates its own FloatingActionButton plus an ImageView drawn on top of it as the
 * icon. Every other child, coming from XML, is treated as a menu item. onFinishInflate hides the
 * items. A click on the menu button toggles mOpened through open and close, which fade the items
 * and start an optional icon AnimatorSet. onMeasure stacks the button and the items vertically
 * with 8dp gaps, and onLayout places the button at the bottom centre and the items upwards from
 * it. showMenuButton and hideMenuButton fade the button and icon themselves; hiding closes the
 * menu first.
 */
package com.zenvalor.mealf2019.custom;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvalor.mealf2019.R;

/**
 * A menu button with its icon; tapping it opens the menu, showing the FloatingActionButtons
 * declared inside it in XML (stacked above it, top to bottom), and tapping again closes it.
 * The icon is android:src, else the filter icon.
 */
public class FloatingActionMenu extends ViewGroup {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int ANIMATION_DURATION = 150;

    /**
     * Added in the constructor, before inflation adds the XML children, so it sits at child index
     * 0 and the icon at index 1.
     */
    private final FloatingActionButton mMenuButton;
    /**
     * Added after the button with the same 56dp size, so it draws over the button and serves as
     * its icon.
     */
    private final ImageView mImageToggle;
    /**
     * Optional. The same set is started on both open and close.
     */
    private AnimatorSet mIconToggleSet;
    private boolean mOpened = false;
    private final int mButtonSpacing;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mButtonSpacing = dp(8);

        // attrs is dereferenced without a check, so this view must be inflated from XML. A
        // resource value of 0 means android:src was not given.
        int iconRes = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (iconRes == 0) {
            iconRes = R.drawable.icon_filter;
        }

        mMenuButton = new FloatingActionButton(context);
        mMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpened) {
                    close(true);
                } else {
                    open(true);
                }
            }
        });
        addView(mMenuButton, new LayoutParams(dp(56), dp(56)));

        mImageToggle = new ImageView(context);
        mImageToggle.setImageResource(iconRes);
        mImageToggle.setScaleType(ImageView.ScaleType.CENTER);
        addView(mImageToggle, new LayoutParams(dp(56), dp(56)));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private boolean isMenuItem(View child) {
        // Compared by identity: any child other than the two views this class created counts as an
        // item.
        return child != mMenuButton && child != mImageToggle;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The menu starts closed.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE items are left GONE, so an item its screen removed is not turned into an
            // INVISIBLE one.
            if (isMenuItem(child) && child.getVisibility() != GONE) {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The icon overlaps the button, so it is left out of the stacked sum. It is still
            // measured below, so onLayout has its size.
            if (child == mImageToggle || child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height += child.getMeasuredHeight();
            count++;
        }
        measureChild(mImageToggle, widthMeasureSpec, heightMeasureSpec);
        // INVISIBLE items count as well, so the view reserves room for the open menu while closed.
        // Example: a 56dp button and two 40dp items give 136dp, plus 2 × 8dp of spacing, for 152dp
        // before padding.
        if (count > 1) {
            height += mButtonSpacing * (count - 1);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight()) / 2;
        int menuBottom = b - t - getPaddingBottom();
        int menuTop = menuBottom - mMenuButton.getMeasuredHeight();
        layoutCentered(mMenuButton, centerX, menuTop);
        // The icon is centred vertically on the button; with both at 56dp the offset is 0.
        layoutCentered(mImageToggle, centerX, menuTop + (mMenuButton.getMeasuredHeight() - mImageToggle.getMeasuredHeight()) / 2);

        // The last item declared sits right above the menu button.
        int nextBottom = menuTop - mButtonSpacing;
        // Walks backwards. Each item's bottom is placed at nextBottom, which then moves up by the
        // item's height plus the spacing. Example: menuTop 200, spacing 8 and a 40px item give the
        // item top 152 and the next bottom 144.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!isMenuItem(child) || child.getVisibility() == GONE) {
                continue;
            }
            layoutCentered(child, centerX, nextBottom - child.getMeasuredHeight());
            nextBottom -= child.getMeasuredHeight() + mButtonSpacing;
        }
    }

    private void layoutCentered(View child, int centerX, int top) {
        int left = centerX - child.getMeasuredWidth() / 2;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    private void open(boolean animate) {
        // Returning early keeps the icon set from being started twice for the same state.
        if (mOpened) {
            return;
        }
        mOpened = true;
        showItems(true, animate);
        if (mIconToggleSet != null) {
            mIconToggleSet.start();
        }
    }

    public void close(boolean animate) {
        // Same guard as in open; hideMenuButton relies on it when the menu is already closed.
        if (!mOpened) {
            return;
        }
        mOpened = false;
        showItems(false, animate);
        if (mIconToggleSet != null) {
            mIconToggleSet.start();
        }
    }

    public boolean isOpened() {
        return mOpened;
    }

    private void showItems(boolean show, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An item its screen set to GONE stays gone.
            if (isMenuItem(child) && child.getVisibility() != GONE) {
                fade(child, show, animate);
            }
        }
    }

    private void fade(final View view, final boolean show, boolean animate) {
        // Cancelling stops an earlier hide's end action from running, since it only runs when an
        // animation ends normally. Without this, a view just shown could be turned INVISIBLE.
        view.animate().cancel();
        if (show) {
            view.setVisibility(VISIBLE);
            if (animate) {
                // Resetting alpha to 0 makes the fade run in full, even if a hide was cut off
                // halfway.
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(ANIMATION_DURATION);
            } else {
                view.setAlpha(1f);
            }
        } else if (animate) {
            view.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // A visibility of GONE set during the fade is kept instead of being
                    // overwritten.
                    if (view.getVisibility() != GONE) {
                        view.setVisibility(INVISIBLE);
                    }
                }
            });
        } else {
            view.setVisibility(INVISIBLE);
        }
    }

    public void showMenuButton(boolean animate) {
        // A button that is already fully shown is left alone, so no fade restarts.
        if (mMenuButton.getVisibility() == VISIBLE && mMenuButton.getAlpha() == 1f) {
            return;
        }
        fade(mMenuButton, true, animate);
        fade(mImageToggle, true, animate);
    }

    public void hideMenuButton(boolean animate) {
        if (mMenuButton.getVisibility() != VISIBLE) {
            return;
        }
        // Closing first fades the items out together with the button.
        close(animate);
        fade(mMenuButton, false, animate);
        fade(mImageToggle, false, animate);
    }

    public ImageView getMenuIconView() {
        // Exposes the icon so callers can build the AnimatorSet they pass to
        // setIconToggleAnimatorSet.
        return mImageToggle;
    }

    public void setIconToggleAnimatorSet(AnimatorSet toggleAnimatorSet) {
        mIconToggleSet = toggleAnimatorSet;
    }
}
