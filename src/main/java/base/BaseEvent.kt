package base

import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's EventBus events.
 */
abstract class BaseEvent {
    /** Posts this event on the default bus. */
    fun post() = EventBus.getDefault().post(this)
}
