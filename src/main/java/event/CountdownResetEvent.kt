package event

import base.BaseEvent

/**
 * Posted when the listening audio is played by hand, so the exam countdown does not start it
 * again; the arguments are not kept.
 */
class CountdownResetEvent(type: Int, value: Int) : BaseEvent()
