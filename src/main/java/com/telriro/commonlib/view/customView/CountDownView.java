/*
 * Draws a countdown ring with the remaining count as centered text, both derived from the public
 * sweepAngle field, which 0 leaves at the full count and 360 takes to zero. Styled attributes set
 * colors, sizes, the total countdownTime and an optional hint threshold. onLayout must run before
 * onDraw because it builds ringRect from the measured size. Once the remaining count reaches
 * hintTime, ring and text switch to hintColor for good. Any Disposable stored in the public field
 * is disposed when the view is detached.
 */
package com.telriro.commonlib.view.customView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telriro.commonlib.R;

import io.reactivex.disposables.Disposable;

public class CountDownView extends View {
    public int viewWidth;
    public int viewHeight;

    public Paint ringPaint;
    public Paint textPaint;

    // 圆环已走过的角度,达到360度时倒计时为0
    public float sweepAngle = 0;

    // 圆环的颜色
    public int ringColor;
    public int textColor;
    /**
     * Latches the hint switch so the colors change only once; nothing shown here resets it.
     */
    public boolean hintShown;

    public final int defaultRingColor;
    public final float ringWidth;// 环的宽度

    public final int progressTextColor;

    public int hintColor;//提示色
    /**
     * Only read when needHint is true; otherwise it and hintColor stay 0.
     */
    public int hintTime;

    public int progressTextSize;// 进度的字号

    public RectF ringRect;// 圆环的矩形区域
    public final boolean needHint;

    public AddCountDownListener countDownListener;

    public boolean finished;

    public int countdownTime;

    public Disposable disposable;

    public interface AddCountDownListener {
    }


    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CountDownView);
        defaultRingColor = typedArray.getColor(R.styleable.CountDownView_ringColor,
                context.getResources().getColor(R.color.mainColor));

        ringColor = defaultRingColor;

        ringWidth = typedArray.getDimensionPixelSize(R.styleable.CountDownView_ringWidth, 40);

        needHint = typedArray.getBoolean(R.styleable.CountDownView_isNeedHint, false);
        if (needHint) {
            hintColor = typedArray.getColor(R.styleable.CountDownView_hintColor,
                    context.getResources().getColor(R.color.red_ff155d));
            hintTime = typedArray.getInteger(R.styleable.CountDownView_hintTime,
                    15);
        }

        // Default is 20sp converted through the system scaledDensity and rounded by adding 0.5,
        // e.g. a scaledDensity of 2 gives 40 px.
        progressTextSize = typedArray.getDimensionPixelSize(
                R.styleable.CountDownView_progressTextSize,
                (int) (20f * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f));

        progressTextColor = typedArray.getColor(R.styleable.CountDownView_progressTextColor,
                context.getResources().getColor(R.color.mainColor));

        textColor = progressTextColor;

        countdownTime = typedArray.getInteger(R.styleable.CountDownView_countdownTime,
                60);

        typedArray.recycle();
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint();
        ringPaint.setAntiAlias(true);

        // Makes sure onDraw is invoked for this view.
        setWillNotDraw(false);
    }

    /**
     * Nulls the field after disposing so a repeated call, such as another detach, does nothing.
     */
    public void releaseDisposable() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseDisposable();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Remaining count, e.g. countdownTime 60 at sweepAngle 90 gives 60 - (int) (60 * 0.25) =
        // 45; with hintTime 15 the hint starts at sweepAngle 270, where 60 - 45 = 15.
        int time = countdownTime - (int) (countdownTime * (sweepAngle / 360f));
        if (!hintShown && needHint && time <= hintTime) {
            ringColor = hintColor;
            textColor = hintColor;
            hintShown = true;
        }
        ringPaint.setColor(ringColor);


        // 画圆环
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        // Starts at the top (-90) and uses a negative sweep of sweepAngle - 360, so 0 draws the
        // full ring and 90 draws the remaining three quarters counterclockwise.
        canvas.drawArc(ringRect, -90, sweepAngle - 360, false, ringPaint);

        // 画文字
        textPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        textPaint.setTextAlign(Paint.Align.CENTER); // 设置画笔对齐方式
        String text = "" + (countdownTime -
                ((int) (countdownTime * (sweepAngle / 360f))));
        textPaint.setTextSize(progressTextSize);
        textPaint.setColor(textColor);

        Paint.FontMetricsInt fontMetricsInt =
                textPaint.getFontMetricsInt();
        // Places the baseline so the middle of the font's top-to-bottom box sits on the ring's
        // vertical center.
        int y = (int) (((ringRect.bottom + ringRect.top) -
                fontMetricsInt.bottom - fontMetricsInt.top) / 2f);

        canvas.drawText(text, ringRect.centerX(), y,
                textPaint);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Insets by half the stroke width because the stroke is centered on the rectangle edge,
        // which keeps the whole ring inside the view.
        ringRect = new RectF(0f + ringWidth / 2, 0f + ringWidth / 2,
                viewWidth - ringWidth / 2, viewHeight - ringWidth / 2);// 矩形
    }

    public void setAddCountDownListener(AddCountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * Changes only the total; it does not reset sweepAngle or hintShown or request a redraw.
     */
    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

}
