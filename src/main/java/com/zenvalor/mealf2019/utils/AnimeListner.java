package com.zenvalor.mealf2019.utils;

import android.view.animation.Animation;

/**
 * Animation listener for callers that only need the end of an animation; start and repeat are
 * ignored.
 */
public abstract class AnimeListner implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public abstract void onAnimationEnd(Animation animation);
}
