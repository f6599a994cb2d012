/*
 * Ties the given fragment's EventBus subscription to the lifecycle this observer is added to,
 * registering on ON_CREATE and unregistering on ON_DESTROY. The fragment itself, not the observer,
 * is the subscriber, so it needs its own subscriber methods, and nothing happens until the
 * observer is added to a lifecycle.
 */
package com.telriro.word.base.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import org.greenrobot.eventbus.EventBus

class CourseDownLifecycleObserver(@JvmField val fragment: Fragment) : LifecycleObserver {

    /**
     * 注册Eventbus，声明为OnLifecycleEvent。这个时候在Framgent/Activity生命周期onCreate时会被调用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun register() {
        //注册eventbus
        EventBus.getDefault().register(fragment)
    }

    /**
     * 注销Eventbus，声明为OnLifecycleEvent。这个时候在Framgent/Activity生命周期onDestory时会被调用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unRegister() {
        //注销eventbus
        EventBus.getDefault().unregister(fragment)
    }
}
