/*
 * Sets each ViewPager page's scale, offset and alpha from its position, where 0 is centred and
 * plus or minus 1 is one page away.
 */
package com.syroria.transportbn.Classes;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the pages beside the current one while the pager is swiped.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen
            page.setAlpha(0f);
            return;
        }
        // E.g. position 0.1 gives scale 0.9 and alpha 0.5 + (0.05/0.15)*0.5, about 0.67; from 0.15
        // outward the values stay at 0.85 and 0.5.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float margin = page.getHeight() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? page.getWidth() * (1 - scale) / 2 - margin / 2
                : -page.getWidth() * (1 - scale) / 2 + margin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
