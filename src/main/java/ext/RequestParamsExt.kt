package ext

import params.RequestParams
import request.RequestBodyBuilder

/** Adds what every request carries (token, platform, version, time) to these params. */
fun RequestParams.putCommonParams(): RequestParams = RequestBodyBuilder.addCommonParams(this)
