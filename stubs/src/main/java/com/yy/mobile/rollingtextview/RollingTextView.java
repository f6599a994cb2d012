// Stand-in for RollingTextView (com.yy.mobile:rollingtextview, not served): draws its text; when the text changes with
// animation, each character rolls from the old one to the new one along the char orders given (right-aligned).
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Only text size and colour are read from XML here. The library also takes gravity, text style,
 * shadow and its own duration attribute, which this stub ignores. It always right-aligns the text
 * and rolls for a fixed 750 ms.
 */
public class RollingTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder charOrder = new StringBuilder();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(750);
    private CharSequence text = "", previous = "";
    private float progress = 1f;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, 0xFF000000));
        a.recycle();
        animator.addUpdateListener(anim -> {
            progress = (float) anim.getAnimatedValue();
            invalidate();
        });
    }

    public void addCharOrder(CharSequence order) {
        charOrder.append(order);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        setText(text, !TextUtils.isEmpty(text));
    }

    public void setText(CharSequence newText, boolean animate) {
        animator.cancel();
        previous = text;
        text = newText == null ? "" : newText;
        progress = animate ? 0f : 1f;
        requestLayout();
        if (animate) animator.start();
        invalidate();
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = Math.max(paint.measureText(text.toString()), paint.measureText(previous.toString()));
        setMeasuredDimension(resolveSize((int) Math.ceil(w) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(lineHeight()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** The characters a column passes through, from the old one to the new one. */
    private String strip(char from, char to) {
        int a = charOrder.indexOf(String.valueOf(from)), b = charOrder.indexOf(String.valueOf(to));
        if (a < 0 || b < 0) return "" + from + to;
        String s = charOrder.substring(Math.min(a, b), Math.max(a, b) + 1);
        return a <= b ? s : new StringBuilder(s).reverse().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = lineHeight(), baseline = getPaddingTop() - paint.getFontMetrics().ascent;
        float right = getWidth() - getPaddingRight();
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), right, getPaddingTop() + h);
        int n = Math.max(text.length(), previous.length());
        for (int i = 1; i <= n; i++) {
            char to = i <= text.length() ? text.charAt(text.length() - i) : ' ';
            char from = i <= previous.length() ? previous.charAt(previous.length() - i) : ' ';
            String s = progress >= 1f || from == to ? String.valueOf(to) : strip(from, to);
            float pos = progress * (s.length() - 1);
            int k = (int) pos;
            right -= paint.measureText(String.valueOf(to));
            canvas.drawText(String.valueOf(s.charAt(k)), right, baseline - (pos - k) * h, paint);
            if (k + 1 < s.length()) canvas.drawText(String.valueOf(s.charAt(k + 1)), right, baseline + (k + 1 - pos) * h, paint);
        }
        canvas.restore();
    }
}
