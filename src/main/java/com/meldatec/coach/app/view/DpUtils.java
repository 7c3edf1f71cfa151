package com.meldatec.coach.app.view;

import android.content.Context;

import com.meldatec.coach.app.utils.CommonUtils;

/**
 * Unit conversions for the drawing views. Both truncate toward zero.
 */
public class DpUtils {

    public static int dpToPx(Context context, int dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public static int spToPx(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
