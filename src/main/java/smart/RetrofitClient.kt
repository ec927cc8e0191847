/*
 * Builds four Retrofit clients: one for the app's own API, one for an IP lookup service, one for
 * an IP information service and one for a push endpoint. It hands out ApiService proxies over
 * them. SingletonHolder creates the single instance lazily, and its init fills the companion's
 * lateinit Retrofit fields that the create methods read. Each client gets its own OkHttpClient,
 * but all of them share one persistent cookie jar.
 */
package smart

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {
    /**
     * Cookies are stored in SharedPreferences through App.context, so cookies from any of the four
     * hosts survive restarts; App.context must be ready before instance is first read.
     */
    private var cookieJar: PersistentCookieJar =
        PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(App.context))

    init {
        // One setting, the system property smartvpn.server, points all four clients at another host.
        val server: String? = System.getProperty("smartvpn.server")
        retrofit =
            Retrofit.Builder().client(getOKHttpClient()).addConverterFactory(GsonConverterFactory.create())
                .baseUrl(server ?: "http://203.0.113.10/").build()
        retrofitIp=  Retrofit.Builder().client(getOKHttpClient()).addConverterFactory(LenientGsonConverterFactory.create())
            .baseUrl(server ?: "https://api.my-ip.io/")
            .build()
        retrofitIpInfo=  Retrofit.Builder().client(getOKHttpClient()).addConverterFactory(LenientGsonConverterFactory.create())
            .baseUrl(server ?: "http://ip-api.com/")
            .build()
        retrofitPush=  Retrofit.Builder().client(getOKHttpClient()).addConverterFactory(LenientGsonConverterFactory.create())
            .baseUrl(server?.plus("external/") ?: "http://203.0.113.10:8082/external/")
            .build()
    }

    private fun getOKHttpClient(): OkHttpClient {

        // This is called once per Retrofit client, so each of the four gets its own connection
        // pool; only connect and write timeouts are set, so reads keep OkHttp's default.
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .cookieJar(cookieJar)
            .addInterceptor(LoggingInterceptor())
            .build()
        return client
    }

    fun create(): ApiService {
        return retrofit.create(ApiService::class.java)

    }
    fun createIp(): ApiService {
        return retrofitIp.create(ApiService::class.java)

    }
    fun createIpInfo(): ApiService {
        return retrofitIpInfo.create(ApiService::class.java)

    }
    fun createPush(): ApiService {
        return retrofitPush.create(ApiService::class.java)

    }


    private object SingletonHolder {
        val instance =   RetrofitClient()
    }

    companion object {
       val instance : RetrofitClient
            get() = SingletonHolder.instance
        private lateinit var retrofit: Retrofit
        private lateinit var retrofitIp: Retrofit
        private lateinit var retrofitIpInfo: Retrofit
        private lateinit var retrofitPush: Retrofit
    }
}
