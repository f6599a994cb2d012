package utils

import android.view.View

/** Runs action on a click, dropping taps within 800 ms of the last accepted one. */
fun View?.throttleClick(action: () -> Unit) = ViewUtils.setOnClick(this) { action() }
