/*
 * Wraps one callback call as a Runnable for posting to a Handler. Each constructor fixes a type
 * code, and run() switches on it to cast owner and data back and call onSuccess, onResponse or
 * onProgress.
 */
package net.zalvilix

import app.download.FileDownloadCallback
import app.download.ResponseCallback
import okhttp3.Call
import kotlin.jvm.internal.Ref

class CallbackTask : java.lang.Runnable {
    /**
     * 0 means data is a Call, 1 a parsed result, 2 a Ref.LongRef; run() casts by this code.
     */
    val type: Int
    val owner: Any
    val data: Any?
    val position: Int

    constructor(owner: ResponseCallback<*>, data: Any?, position: Int) {
        this.type = 1
        this.owner = owner
        this.data = data
        this.position = position
    }

    /**
     * Kotlin picks this overload over the Any? one whenever data is statically a Call.
     */
    constructor(owner: ResponseCallback<*>, data: Call, position: Int) {
        this.type = 0
        this.owner = owner
        this.data = data
        this.position = position
    }

    constructor(owner: FileDownloadCallback, downloadedSoFar: Ref.LongRef, position: Int) {
        this.type = 2
        this.owner = owner
        this.data = downloadedSoFar
        this.position = position
    }

    override fun run() {
        when (type) {
            0 -> (this.owner as ResponseCallback<Any>).onSuccess(this.data as Call, position)
            1 -> (this.owner as ResponseCallback<Any>).onResponse(this.data!!, position)
            2 -> {
                val callback = this.owner as FileDownloadCallback
                val ref = this.data as Ref.LongRef
                // Reports progress 1.0 with the same count as both current and total.
                callback.onProgress(1.0f, ref.element, ref.element, position)
            }
        }
    }
}
