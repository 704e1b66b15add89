/*
 * Draws a track on a scale from 0 to maxValue with two draggable thumbs that bound a range, plus
 * an optional red marker at the playing position. A touch down picks the nearer thumb, moves drag
 * it within bounds, and any other action releases it. Each drag step or setter call redraws and
 * reports both values to the listener. Progress maps to pixels linearly, inset by the thumb radius
 * at each end so the thumbs stay fully visible.
 */
package com.evrifen.videoringtone.ringingcall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The video's length as a bar with two thumbs, the start and the end of the
 * part kept, and a marker at the playing position.
 */
public class SliceSeekBar extends View {
    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten density-independent pixels; it also sets the track's stroke width (half of it) and the
     * inset at each end.
     */
    private final float thumbRadius;
    private SeekBarChangeListener listener;
    private int maxValue = 100;
    /**
     * The smallest gap kept between the thumbs, enforced only while dragging, not by the setters.
     */
    private int progressMinDiff = 0;
    private int leftProgress = 0;
    private int rightProgress = 0;
    private int selectedThumb = SELECT_THUMB_NONE;
    private boolean sliceBlocked = false;
    private boolean videoStatusDisplay = false;
    private int videoProgress = 0;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public SliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void setLeftProgress(int leftProgress) {
        // Not clamped or checked against the right thumb; it redraws and notifies the listener
        // just as a drag does.
        this.leftProgress = leftProgress;
        notifyValueChanged();
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        notifyValueChanged();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    public void videoPlayingProgress(int progress) {
        videoProgress = progress;
        videoStatusDisplay = true;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        videoStatusDisplay = false;
        invalidate();
    }

    private void notifyValueChanged() {
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int progress) {
        // For a width of 220 px and a radius of 10, progress 50 of 100 gives 10 + 200 * 50 / 100 =
        // 110; Math.max keeps a maxValue of 0 from dividing by zero.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / Math.max(maxValue, 1);
    }

    private int toProgress(float x) {
        // The rounded inverse of toX; a touch outside the track gives values below 0 or above
        // maxValue, which the move branch clamps.
        return Math.round((x - thumbRadius) * maxValue / (getWidth() - 2 * thumbRadius));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            // Not consuming the down event means no later events of that gesture reach this view.
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - toX(leftProgress));
                float toRight = Math.abs(x - toX(rightProgress));
                // The nearer thumb wins; on a tie, such as thumbs at the same spot, a touch left
                // of the left thumb takes it and any other touch takes the right one, so stacked
                // thumbs can still be pulled apart.
                selectedThumb = toLeft < toRight || (toLeft == toRight && x < toX(leftProgress))
                        ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
                break;
            case MotionEvent.ACTION_MOVE:
                int progress = toProgress(x);
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    // Kept between 0 and rightProgress minus the gap: with right at 80 and a gap
                    // of 10, a finger at 95 gives 70.
                    leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    // Kept between leftProgress plus the gap and maxValue.
                    rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
                }
                notifyValueChanged();
                break;
            default:
                // Up, cancel and any other action clear the selection, so later moves change
                // neither thumb until a new down.
                selectedThumb = SELECT_THUMB_NONE;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(0), y, toX(maxValue), y, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
        canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
        if (videoStatusDisplay) {
            paint.setColor(Color.RED);
            // Drawn last so it sits on top; it spans the thumb's diameter.
            canvas.drawLine(toX(videoProgress), y - thumbRadius, toX(videoProgress), y + thumbRadius, paint);
        }
    }
}
