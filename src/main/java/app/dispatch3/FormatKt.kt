/*
 * Formats pattern with the first length args, padding with nulls when args is shorter.
 */
package app.dispatch3

import java.util.Locale

fun format(args: Array<Any?>, length: Int, locale: Locale?, pattern: String, varargs: String?): String =
    String.format(locale, pattern, *args.copyOf(length))
