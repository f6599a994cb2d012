/*
 * Relays message codes from the wheel's timer task to the handler's looper, where they become a
 * fling smooth scroll, a redraw, or a selection report.
 */
package app.wheel;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

    public final WheelView wheelView;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread.
     */
    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 2000 flings, 1000 redraws, and 3000 reports the selected item.
        switch(msg.what) {
            case 2000:
                this.wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case 1000:
                this.wheelView.invalidate();
                break;
            // After onItemSelected the empty default adds nothing.
            case 3000:
                this.wheelView.onItemSelected();
            default:
        }

    }
}
