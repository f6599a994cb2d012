package wechat

import base.BaseEvent

/** WeChat pay event the pay dialog subscribes to. */
class WechatPayEvent : BaseEvent()
