/*
 * Drawable that paints its bounds, or a band inset pixels tall placed by orientation, in
 * anti-aliased black; intrinsic width is about 2 dp and intrinsic height is left to Drawable. draw
 * reads the RectF cached by setBounds, so setBounds must run first.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DividerDrawable extends Drawable {
    public Paint paint;
    public RectF bounds;
    public int size;
    /**
     * Copied into the paint only in the constructor; changing it later does not change the drawn
     * color.
     */
    public int color = 0xff000000;
    // 0: top, 1: center, 2: bottom
    public int orientation = 1;
    // height of the drawn band; 0 fills the whole bounds
    public int inset = 0;

    public DividerDrawable(Context context) {
        // 2 dp in pixels, rounded: density 1.5 gives 3.5, truncated to 3; density 2 gives 4.5,
        // truncated to 4.
        this.size = (int)(context.getResources().getDisplayMetrics().density * 2.0F + 0.5F);
        Paint newPaint = new Paint();
        this.paint = newPaint;
        newPaint.setColor(this.color);
        this.paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(0);
        int value = this.inset;
        if (value != 0) {
            RectF rect = this.bounds;
            float bottom = rect.bottom;
            // An inset at or above bounds.bottom paints the whole rectangle.
            if (value >= bottom) {
                canvas.drawRect(this.bounds, this.paint);
            } else {
                // value is half the leftover: bounds 0 to 10 with inset 4 give 3, so top draws 0
                // to 4, center 3 to 7 and bottom 6 to 10.
                value = (int)((bottom - (float)value) / 2.0F);
                int gravity = this.orientation;
                if (gravity == 0) {
                    canvas.drawRect(rect.left, rect.top, rect.right, bottom - (float)(value * 2), this.paint);
                } else if (gravity != 1) {
                    if (gravity == 2) {
                        canvas.drawRect(rect.left, rect.top + (float)(value * 2), rect.right, bottom, this.paint);
                    }
                } else {
                    canvas.drawRect(rect.left, rect.top + (float)value, rect.right, bottom - (float)value, this.paint);
                }
            }
        } else {
            canvas.drawRect(this.bounds, this.paint);
        }

    }

    @Override
    public int getIntrinsicHeight() {
        return super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.bounds = new RectF((float)left, (float)top, (float)right, (float)bottom);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
