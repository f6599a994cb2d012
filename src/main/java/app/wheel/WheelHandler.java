package app.wheel;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

import g4.a_2;

public final class WheelHandler extends Handler {

    public final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 2000 calls g(2), 1000 redraws, and 3000 posts a_2 after 200 ms, but only when e is set.
        switch(msg.what) {
            case 2000:
                this.wheelView.g(2);
                break;
            case 1000:
                this.wheelView.invalidate();
                break;
            case 3000:
                if (this.wheelView.e != null) {
                    WheelView view = this.wheelView;
                    long delay = 200L;
                    view.postDelayed(new a_2(view), delay);
                }
            // Case 3000 falls through to here, which does nothing.
            default:
        }

    }
}
