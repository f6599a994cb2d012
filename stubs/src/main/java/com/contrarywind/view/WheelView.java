// Stand-in for WheelView (com.contrarywind:wheelview, not served): a vertical wheel of items that scrolls by drag,
// fling or tap, settles on an item and reports it to the OnItemSelectedListener 200 ms later, as the library does.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.Locale;

/**
 * Keeps the position as initPosition plus a scroll offset in pixels, totalScrollY. Drags change
 * the offset directly, while flings and settles animate it with one ValueAnimator at a time.
 * getCurrentItem rounds the offset to whole items, wrapping when the wheel is cyclic and clamping
 * otherwise.
 */
public class WheelView extends View {
    public enum ACTION { CLICK, FLING, DAGGLE }

    public enum DividerType { FILL, WRAP, CIRCLE }

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private ValueAnimator scroller;
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private int textColorOut = 0xFFA8A8A8, textColorCenter = 0xFF2A2A2A, itemsVisible = 11, initPosition, gravity = Gravity.CENTER;
    private float lineSpacingMultiplier = 1.6f, totalScrollY, lastY, downY;
    private boolean isLoop, isOptions, isCenterLabel = true, alphaGradient, flung;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setTextSize(16f);
        paintIndicator.setColor(0xFFD5D5D5);
        paintIndicator.setStyle(Paint.Style.STROKE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flung = true;
                animateTo(clamp(totalScrollY - velocityY * 0.2f), 400, () -> smoothScroll(ACTION.FLING));
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    public int getCurrentItem() {
        int n = getItemsCount();
        if (n == 0) return 0;
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        return isLoop ? (index % n + n) % n : Math.max(0, Math.min(n - 1, index));
    }

    public void setCurrentItem(int currentItem) {
        cancelFuture();
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) { isLoop = cyclic; }
    public boolean isLoop() { return isLoop; }
    public void setIsOptions(boolean options) { isOptions = options; }
    public void isCenterLabel(boolean centerLabel) { isCenterLabel = centerLabel; }
    public void setLabel(String label) { this.label = label; }
    public void setGravity(int gravity) { this.gravity = gravity; }
    public void setAlphaGradient(boolean alphaGradient) { this.alphaGradient = alphaGradient; }
    public void setTextColorOut(int color) { textColorOut = color; }
    public void setTextColorCenter(int color) { textColorCenter = color; }
    public void setDividerColor(int color) { paintIndicator.setColor(color); }
    public void setDividerType(DividerType type) { dividerType = type; }
    public int getInitPosition() { return initPosition; }
    public float getTotalScrollY() { return totalScrollY; }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
        invalidate();
    }

    /** In dp, like the library. */
    public void setTextSize(float size) {
        if (size <= 0f) return;
        paintOuterText.setTextSize(getResources().getDisplayMetrics().density * size);
        paintCenterText.setTextSize(getResources().getDisplayMetrics().density * size);
        requestLayout();
    }

    public void setTypeface(Typeface font) {
        paintOuterText.setTypeface(font);
        paintCenterText.setTypeface(font);
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier != 0f) lineSpacingMultiplier = Math.max(1f, Math.min(4f, multiplier));
        requestLayout();
    }

    /** An even count becomes odd; two more items are kept at the edges, as in the library. */
    public void setItemsVisibleCount(int visibleCount) {
        itemsVisible = (visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount) + 2;
        requestLayout();
    }

    public float getItemHeight() {
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        return lineSpacingMultiplier * (fm.descent - fm.ascent);
    }

    public void cancelFuture() {
        ValueAnimator running = scroller;
        scroller = null;
        if (running != null) running.cancel();
    }

    /** Settles on the nearest item, then reports it. */
    public void smoothScroll(ACTION action) {
        float h = getItemHeight();
        animateTo(clamp(Math.round(totalScrollY / h) * h), 200, this::onItemSelected);
    }

    public final void onItemSelected() {
        if (onItemSelectedListener != null) postDelayed(() -> onItemSelectedListener.onItemSelected(getCurrentItem()), 200L);
    }

    private float clamp(float scrollY) {
        if (isLoop) return scrollY;
        float h = getItemHeight();
        return Math.max(-initPosition * h, Math.min((getItemsCount() - 1 - initPosition) * h, scrollY));
    }

    private void animateTo(float target, long duration, Runnable end) {
        cancelFuture();
        final ValueAnimator a = ValueAnimator.ofFloat(totalScrollY, target).setDuration(duration);
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(anim -> setTotalScrollY((float) anim.getAnimatedValue()));
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (scroller == a) {
                    scroller = null;
                    end.run();
                }
            }
        });
        scroller = a;
        a.start();
    }

    private String text(Object item) {
        String s = item == null ? "" : item instanceof Integer ? String.format(Locale.getDefault(), "%02d", (Integer) item) : item.toString();
        return label == null || label.isEmpty() ? s : s + label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (getItemHeight() * (itemsVisible - 2)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Items are drawn flat at even spacing, without the 3D curve of the library's wheel. The
        // label is appended to every item, and isCenterLabel and setIsOptions are stored but have
        // no effect here.
        int n = getItemsCount();
        float h = getItemHeight(), cy = getHeight() / 2f, w = getWidth();
        if (dividerType == DividerType.CIRCLE) canvas.drawCircle(w / 2, cy, h / 2, paintIndicator);
        else {
            float inset = dividerType == DividerType.WRAP ? w / 4 : 0;
            canvas.drawLine(inset, cy - h / 2, w - inset, cy - h / 2, paintIndicator);
            canvas.drawLine(inset, cy + h / 2, w - inset, cy + h / 2, paintIndicator);
        }
        if (n == 0) return;
        int half = itemsVisible / 2, base = (int) Math.floor(totalScrollY / h);
        float frac = totalScrollY - base * h;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + base + k;
            if (isLoop) index = (index % n + n) % n;
            else if (index < 0 || index >= n) continue;
            float y = cy + k * h - frac;
            boolean center = Math.abs(y - cy) < h / 2;
            Paint p = center ? paintCenterText : paintOuterText;
            p.setColor(center ? textColorCenter : textColorOut);
            if (alphaGradient && !center) p.setAlpha((int) (255 * Math.max(0f, 1f - Math.abs(y - cy) / (half * h))));
            String s = text(adapter.getItem(index));
            float tw = p.measureText(s);
            int g = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            float x = g == Gravity.LEFT ? getPaddingLeft() : g == Gravity.RIGHT ? w - getPaddingRight() - tw : (w - tw) / 2;
            Paint.FontMetrics fm = p.getFontMetrics();
            canvas.drawText(s, x, y - (fm.ascent + fm.descent) / 2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) flung = false;
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = downY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setTotalScrollY(clamp(totalScrollY + lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (flung) break;
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    float h = getItemHeight();
                    animateTo(clamp(Math.round(totalScrollY / h + (event.getY() - getHeight() / 2f) / h) * h), 200, this::onItemSelected);
                } else smoothScroll(ACTION.DAGGLE);
                break;
        }
        return true;
    }
}
