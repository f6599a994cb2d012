/*
 * A WebView subclass whose three constructors each route the incoming context through
 * createCompatContext before reaching WebView, so creation from code, from XML, or from XML with a
 * style attribute all get the same context handling.
 */
package com.telriro.commonlib.view.customView

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView2 : WebView {
    constructor(context: Context) : super(createCompatContext(context))

    constructor(context: Context, attrs: AttributeSet) : super(createCompatContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        createCompatContext(context),
        attrs,
        defStyleAttr
    )

    companion object {
        // Below API 23 the WebView is created with a context built from a fresh Configuration
        private fun createCompatContext(context: Context): Context {
            return if (Build.VERSION.SDK_INT < 23) {
                // Configuration() is a fresh, empty configuration, not a copy of the context's
                // own; createConfigurationContext returns a new context and leaves the original
                // unchanged.
                context.createConfigurationContext(Configuration())
            } else context
        }
    }
}
