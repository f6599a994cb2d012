/*
 * Timer step of a fling on a WheelView: each run shifts the scroll offset by velocity/100, decays
 * velocity by 20 toward zero and asks for a redraw; once speed is at most 20 it cancels itself and
 * hands off to the fling smooth scroll.
 */
package app.wheel;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelScrollTask extends TimerTask {

    public final float initVelocity;
    public float velocity;
    public final WheelView wheelView;

    public WheelScrollTask(WheelView wheelView, float initVelocity) {
        this.wheelView = wheelView;
        this.initVelocity = initVelocity;
        // sentinel: velocity not yet taken from initVelocity
        velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        int n = 2000;
        // First run only: clamps the start speed to ±2000, so -3000 becomes -2000 while 1500 stays
        // 1500.
        if (velocity == Integer.MAX_VALUE) {
            if (Math.abs(initVelocity) > (float) n) {
                velocity = initVelocity > 0.0F ? (float) n : -n;
            } else {
                velocity = initVelocity;
            }
        }
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Truncated toward zero, so velocity 1500 moves 15 px and 150 moves 1 px; a positive
        // velocity lowers totalScrollY.
        int i = (int) (velocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - (float) i);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of a limit, that limit becomes the offset before this step, so
            // the check below snaps back to it.
            if (wheelView.getTotalScrollY() - itemHeight * 0.25d < top) {
                top = wheelView.getTotalScrollY() + (float) i;
            } else if (wheelView.getTotalScrollY() + itemHeight * 0.25d > bottom) {
                bottom = wheelView.getTotalScrollY() + (float) i;
            }
            if (wheelView.getTotalScrollY() <= top) {
                // Hitting a limit sets speed 40, which the decay below cuts to 20, so the next run
                // stops and the fling scroll settles.
                velocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40F;
            }
        }
        if (velocity < 0.0F) {
            velocity += 20F;
        } else {
            velocity -= 20F;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
