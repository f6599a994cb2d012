package request

import params.RequestParams

/** A number from the reply's data, as Float; def when it is missing or not a number. */
fun RequestParams.getFloat(key: String, def: Float): Float = (get(key) as? Number)?.toFloat() ?: def
