package app.net

import com.google.gson.Gson
import com.telriro.word.base.MyApplication
import de.BuiltInConverters
import de.Platform
import de.Retrofit
import de.n_2
import ee.g_2
import fe.GsonConverterFactory
import ge.k_2
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import jc.Cache
import jc.HttpUrl
import jc.OkHttpClient
import uc.HttpLoggingInterceptor

/**
 * 单例管理类
 */
object ApiServices {
    /**
     * Built once, on the first read of service; concurrent first readers block and share the same
     * proxy.
     */
    private val serviceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val platform = Platform.PLATFORM
        val converterFactories = ArrayList<Any>()
        val callAdapterFactories = ArrayList<Any>()
        converterFactories.add(BuiltInConverters())
        var baseUrl: HttpUrl? = null
        try {
            val urlBuilder = HttpUrl.Builder()
            urlBuilder.parse(null, "https://api.vocab.example/")
            baseUrl = urlBuilder.build()
        } catch (e: IllegalArgumentException) {
        }
        // Parse failures are swallowed above, so a null here means the URL was rejected.
        if (baseUrl == null) {
            throw IllegalArgumentException("Illegal URL: https://api.vocab.example/")
        }
        val pathSegments = baseUrl.f
        // A trailing slash leaves an empty last segment; without it, relative endpoint paths would
        // replace the final segment.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        val loggingInterceptor = HttpLoggingInterceptor(HttpLogger)
        // BODY 级别
        loggingInterceptor.level = 4
        // 50 MB 磁盘缓存
        val cacheDir = File(MyApplication.getAppContext().cacheDir, "cache")
        // 50 * 1024 * 1024 = 52428800 bytes.
        val cache = Cache(cacheDir, 52428800L)
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.e.add(loggingInterceptor)
        clientBuilder.cache = cache
        clientBuilder.k = null
        val unit = TimeUnit.SECONDS
        clientBuilder.b(15L, unit)
        clientBuilder.c(30L, unit)
        clientBuilder.d(30L, unit)
        val client = OkHttpClient(clientBuilder)
        // Converters are tried in list order, so the Gson factory stays last because it accepts
        // any type.
        converterFactories.add(ApiConverterFactory())
        converterFactories.add(k_2())
        val gson = Gson()
        converterFactories.add(GsonConverterFactory(gson))
        callAdapterFactories.add(g_2(null, false))
        val callbackExecutor = platform.defaultCallbackExecutor()
        val adapterFactories = ArrayList<Any>(callAdapterFactories)
        // The platform default adapter goes after the custom ones, so custom adapters are matched
        // first.
        adapterFactories.add(platform.defaultCallAdapterFactory(callbackExecutor))
        val converters = ArrayList<Any>(converterFactories)
        val retrofit = Retrofit(client, baseUrl, converters, adapterFactories, callbackExecutor, false)
        // A dynamic proxy can only implement interfaces.
        if (!ApiService::class.java.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        if (ApiService::class.java.interfaces.size > 0) {
            throw IllegalArgumentException("API interfaces must not extend other interfaces.")
        }
        // False is passed above, so methods are parsed on first call, not here.
        if (retrofit.validateEagerly) {
            val currentPlatform = Platform.PLATFORM
            for (method in ApiService::class.java.declaredMethods) {
                if (!currentPlatform.isDefaultMethod(method)) {
                    retrofit.loadServiceMethod(method)
                }
            }
        }
        Proxy.newProxyInstance(
            ApiService::class.java.classLoader,
            arrayOf<Class<*>>(ApiService::class.java),
            n_2(retrofit, ApiService::class.java)
        ) as ApiService
    }
    val service: ApiService by serviceLazy

}
