package base

import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's EventBus events.
 */
abstract class BaseEvent {
    /** Posts this event sticky on the default bus, so a subscriber that reads it sticky (Mine's sign-in and VIP rows) still gets the last one when it registers later. */
    fun post() = EventBus.getDefault().postSticky(this)
}
