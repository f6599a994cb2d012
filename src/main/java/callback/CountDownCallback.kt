package callback

import com.telriro.commonlib.view.customView.CountDownView

/** Ties a count-down ring to the screen (its adapter) that handles its time-out. */
class CountDownCallback(val adapter: Any) : CountDownView.AddCountDownListener
