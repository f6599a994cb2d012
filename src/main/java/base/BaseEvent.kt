package base

import event.ContinuousSignCountEvent
import event.UpdateVipEvent2
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's EventBus events.
 */
abstract class BaseEvent {
    /** Posts this event on the default bus; sticky for the events MineFragment reads sticky, so a tab made later still gets the last one. */
    fun post() = if (this is ContinuousSignCountEvent || this is UpdateVipEvent2) EventBus.getDefault().postSticky(this) else EventBus.getDefault().post(this)
}
