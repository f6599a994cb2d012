/*
 * Reads a string resource from the application context, substituting varargs only when it is
 * non-null.
 */
package app.dispatch3

import com.telriro.word.base.MyApplication

fun getString2(id: Int, varargs: String?): String =
    if (varargs == null) MyApplication.appContext.resources.getString(id)
    else MyApplication.appContext.resources.getString(id, varargs)
