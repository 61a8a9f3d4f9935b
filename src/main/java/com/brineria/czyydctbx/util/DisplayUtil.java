/*
 * Converts dp to whole pixels with the screen density, rounding half up: 3 dp at density 1.5 gives
 * 5.
 */
package com.brineria.czyydctbx.util;

import android.content.Context;

/**
 * Display units.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
