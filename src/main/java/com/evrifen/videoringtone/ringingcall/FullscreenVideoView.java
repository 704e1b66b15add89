/*
 * A VideoView that grows past the space it is given so the video keeps its aspect ratio while
 * covering that space, then shifts itself so the overflow is split evenly on both sides. onMeasure
 * computes the enlarged size and stores the shift in leftAdjustment or topAdjustment, and layout
 * applies that shift, so layout relies on onMeasure having run first.
 */
package com.evrifen.videoringtone.ringingcall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullscreenVideoView extends VideoView {
    private int leftAdjustment;
    private int topAdjustment;

    public FullscreenVideoView(Context context) {
        super(context);
    }

    public FullscreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The size the parent offers: the spec's size under EXACTLY or AT_MOST, 0 under
        // UNSPECIFIED.
        int measuredWidth = getDefaultSize(0, widthMeasureSpec);
        int measuredHeight = getDefaultSize(0, heightMeasureSpec);

        leftAdjustment = 0;
        topAdjustment = 0;
        // Stretch the video to fill the view, keeping its aspect ratio and
        // centering the overflow through the layout offsets.
        if (width == measuredWidth) {
            // Width already fills the space, so the width is scaled up to the full offered height.
            // For example, with a 1080x608 video in a 1080x1920 space, scale = (int)(1920 *
            // 1080/608.0) = 3410.
            int scale = (int) (measuredHeight * (width / (float) height));
            // Negative half of the overflow, moving the view left; in the example, -(3410 - 1080)
            // / 2 = -1165.
            leftAdjustment = -(scale - measuredWidth) / 2;
            setMeasuredDimension(scale, measuredHeight);
        } else {
            // Otherwise the height is scaled to the full offered width, and topAdjustment centers
            // the vertical overflow the same way.
            int scale = (int) (measuredWidth * (height / (float) width));
            topAdjustment = -(scale - measuredHeight) / 2;
            setMeasuredDimension(measuredWidth, scale);
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l + leftAdjustment, t + topAdjustment, r + leftAdjustment, b + topAdjustment);
    }
}
