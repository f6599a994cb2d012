package ext

import android.view.View

/** Calls [block] with this view on each click. */
fun <T : View> T.clicks(block: (T) -> Unit) = setOnClickListener { block(this) }
