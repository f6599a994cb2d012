// Stand-in for the swipe-back base activity of com.mirageengine.mobile.parallaxback (not served): a swipe that starts
// at the left edge and runs right over a third of the screen closes the activity.
package com.mirageengine.mobile.parallaxback;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

public class BaseParallaxActivity extends AppCompatActivity {
    private float downX = -1f, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX() <= 24 * getResources().getDisplayMetrics().density ? ev.getX() : -1f;
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downX >= 0) {
            float dx = ev.getX() - downX;
            downX = -1f;
            if (dx > getWindow().getDecorView().getWidth() / 3f && Math.abs(ev.getY() - downY) < dx / 2) finish();
        }
        return super.dispatchTouchEvent(ev);
    }
}
