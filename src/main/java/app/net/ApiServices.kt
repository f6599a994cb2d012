/*
 * Lazily builds one Retrofit ApiService on first use, with an OkHttp client that logs full bodies
 * and caches responses on disk. The getters service, getService and getInstance all return that
 * same object, while instance returns ApiServices itself.
 */
package app.net

import com.google.gson.Gson
import com.telriro.word.base.MyApplication
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * 单例管理类
 */
object ApiServices {
    /**
     * SYNCHRONIZED mode means threads racing on first access build the client and service only
     * once.
     */
    private val serviceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val loggingInterceptor = HttpLoggingInterceptor(HttpLogger)
        // BODY 级别
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // 50 MB 磁盘缓存
        val cacheDir = File(MyApplication.getAppContext().cacheDir, "cache")
        // 52428800 bytes is 50 × 1024 × 1024, the 50 MB noted above.
        val cache = Cache(cacheDir, 52428800L)
        val unit = TimeUnit.SECONDS
        val client = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .cache(cache)
            .connectTimeout(15L, unit)
            .readTimeout(30L, unit)
            .writeTimeout(30L, unit)
            .build()
        // Retrofit asks converter factories in the order added, so ApiConverterFactory gets first
        // pick of each type, then scalars, then Gson.
        Retrofit.Builder()
            .baseUrl(Hosts.API)
            .client(client)
            .addConverterFactory(ApiConverterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
    val service: ApiService by serviceLazy

    /**
     * Renamed on the JVM because the service property already compiles to a getService() getter;
     * getInstance below is renamed for the same reason.
     */
    @JvmName("serviceProxy")
    fun getService(): ApiService = service

    /** The manager itself. */
    val instance get() = this

    /** The service, for callers that take the manager's instance to be the service. */
    @JvmName("serviceInstance")
    fun getInstance(): ApiService = service

}
