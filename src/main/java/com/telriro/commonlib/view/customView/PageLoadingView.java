/*
 * Overlays page states on a FrameLayout: a Lottie loading animation, a clickable error view and a
 * no-content view inflated lazily from a ViewStub. showLoading and showNoContent hide the other
 * states before showing their own, and showNoContent also stops the animation. Tapping the error
 * view calls the registered reload listener and then switches to loading. Detaching cancels the
 * animation and drops the listener and its click handler.
 */
package com.telriro.commonlib.view.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.telriro.commonlib.R;

@SuppressLint(value = "WrongConstant")
public class PageLoadingView extends FrameLayout {

    public LinearLayout errorView;
    public LottieAnimationView loadingView;
    public View noContentView;
    public OnReLoadClickListener reloadListener;
    /**
     * With no reload listener, a tap does nothing and the error view stays on screen.
     */
    private final View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (reloadListener != null) {
                reloadListener.onReLoad();
                showLoading();
            }
        }
    };

    public PageLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_page_loading, this);
        loadingView = findViewById(R.id.iv_page_loading);
        errorView = findViewById(R.id.ll_load_error);
        errorView.setOnClickListener(errorClickListener);
    }

    public final void releaseResources() {
        if (loadingView != null) {
            loadingView.cancelAnimation();
            loadingView.clearAnimation();
        }
        // The click handler is removed only when a listener exists; setOnReLoadClickListener
        // attaches it again.
        if (reloadListener != null) {
            errorView.setOnClickListener(null);
            reloadListener = null;
        }
    }

    /**
     * imageId 图片的资源id，不设置时传入-1。
     * text    文字。
     */
    public void showNoContent(boolean show, int imageId, String text) {
        // A ViewStub can be inflated only once and then leaves the hierarchy, so the inflated view
        // is cached and reused for later calls.
        if (noContentView == null) {
            // Before inflation, a call with show false has nothing to hide and does nothing.
            if (show) {
                noContentView = ((ViewStub) findViewById(R.id.vs_no_content)).inflate();
                // imageId and text are applied only on this first inflation; later calls ignore
                // them, and -1 or an empty or null text keeps the layout's defaults.
                if (imageId != -1) {
                    ImageView imageView = noContentView.findViewById(R.id.iv_no_data);
                    imageView.setImageResource(imageId);
                }
                if (!TextUtils.isEmpty(text)) {
                    TextView textView = noContentView.findViewById(R.id.tv_content);
                    textView.setText(text);
                }
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
                if (loadingView.isAnimating()) {
                    loadingView.cancelAnimation();
                }
            }
        } else {
            if (show) {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
                if (loadingView.isAnimating()) {
                    loadingView.cancelAnimation();
                }
            } else {
                noContentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示加载图标。
     */
    public void showLoading() {
        // Resets every other state before showing the animation. The no-content view needs a null
        // check because it may never have been inflated.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        if (noContentView != null) {
            noContentView.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Also makes the container itself visible, then restarts the animation.
        setVisibility(View.VISIBLE);
        loadingView.playAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

    /*
     * 设置加载图背景
     */
    public void setContentBackground(int color) {
        View loadView = findViewById(R.id.fl_load);
        loadView.setBackgroundColor(color);
    }

    /*
     * 设置提示文字颜色
     */
    public void setContentTextColor(int color) {
        // Does nothing until showNoContent(true, ...) has inflated the view, so call it
        // afterwards.
        if (noContentView == null) {
            return;
        }
        TextView textView = (TextView) noContentView.findViewById(R.id.tv_content);
        textView.setTextColor(color);
    }

    /*
     * 设置无数据时View的背景颜色
     */
    public void setNoContentViewBackground(@ColorInt int color) {
        // Same rule as above: it takes effect only after the no-content view has been inflated.
        if (noContentView == null) {
            return;
        }
        noContentView.setBackgroundColor(color);
    }

    public void setOnReLoadClickListener(OnReLoadClickListener reloadListener) {
        this.reloadListener = reloadListener;
        // Reattaches the click handler in case releaseResources removed it.
        errorView.setOnClickListener(errorClickListener);
    }

    public interface OnReLoadClickListener {
        void onReLoad();
    }

}
