/*
 * Requests the given permissions when invoked. It registers a CallbackHandler that forwards the
 * grant result to callback and shows message after a denial.
 */
package app.click.listener

import com.blankj.utilcode.util.PermissionUtils

class PermissionRequestAction(
    private val message: String,
    private val permissions: Array<String>,
    private val callback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        PermissionUtils.permission(*permissions.copyOf())
            .apply {
                callback(CallbackHandler(BooleanCallbackAdapter(callback), message))
                request()
            }
    }
}
