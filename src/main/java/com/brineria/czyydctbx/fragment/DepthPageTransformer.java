/*
 * Depth-style ViewPager transition: pages at positions from -1 to 0 are shown at full size, the
 * page between 0 and 1 fades and shrinks while staying in place, and pages more than one width
 * away are hidden.
 */
package com.brineria.czyydctbx.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // depth page animation: fade out and stay in place
            view.setAlpha(1 - position);
            // Cancels the pager's own horizontal scroll so the page stays still; at position 0.5
            // this gives alpha 0.5, a shift of minus half the width, and a scale of 0.75 + 0.25 ×
            // 0.5 = 0.875.
            view.setTranslationX(pageWidth * -position);

            // scale down, but never below MIN_SCALE
            float scalePage = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scalePage);
            view.setScaleY(scalePage);
        } else {
            view.setAlpha(0);
        }
    }
}
