package app.net

import okhttp3.ResponseBody
import params.RequestParams
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Replies declared as RequestParams are read (and decrypted when needed) by DecryptingResponseConverter. */
class ApiConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == RequestParams::class.java) DecryptingResponseConverter<RequestParams>() else null
}
