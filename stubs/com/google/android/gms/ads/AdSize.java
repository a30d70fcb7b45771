/* Stand-in for the Google Mobile Ads SDK's AdSize: a size in dp. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    /**
     * Unlike the SDK's AdSize, this stub discards height and has no getHeight.
     */
    public AdSize(int width, int height) {
        this.width = width;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
