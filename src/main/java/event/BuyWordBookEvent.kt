package event

import base.BaseEvent

/**
 * @description: 购买单词书
 */
data class BuyWordBookEvent(val bookId: String) : BaseEvent()
