/*
 * Event with no fields; its class alone is the information.
 */
package event

import base.BaseEvent

class EmptyEvent: BaseEvent()
