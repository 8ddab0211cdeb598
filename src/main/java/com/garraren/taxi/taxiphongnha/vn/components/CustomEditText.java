/*
 * Checks where a lifted finger lands against the compound drawables in the order left, right, top,
 * bottom; the first hit is reported to the listener and consumes the event. Any other action, a
 * touch away from the drawables, or a missing listener falls through to normal EditText handling.
 */
package com.garraren.taxi.taxiphongnha.vn.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText that reports a touch on one of its compound drawables.
 */
public class CustomEditText extends AppCompatEditText {
    private DrawableClickListener clickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The array is ordered left, top, right, bottom, which is why index 2 is tested for
            // the right side.
            Drawable[] d = getCompoundDrawables();
            int x = (int) event.getX(), y = (int) event.getY();
            if (d[0] != null && x <= getPaddingLeft() + d[0].getBounds().width()) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                return true;
            }
            // Measured back from the right edge: on a 400 px wide view with 16 px padding and a 48
            // px icon, x from 336 counts.
            if (d[2] != null && x >= getWidth() - getPaddingRight() - d[2].getBounds().width()) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                return true;
            }
            if (d[1] != null && y <= getPaddingTop() + d[1].getBounds().height()) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
                return true;
            }
            if (d[3] != null && y >= getHeight() - getPaddingBottom() - d[3].getBounds().height()) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
