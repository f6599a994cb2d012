package ext

import utils.MapUtils

/** The value under [key] converted to the type of [default], or [default]. */
fun <T> Map<*, *>?.getOr(key: String, default: T): T = MapUtils.getValue(this, key, default)
