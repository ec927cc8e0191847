/*
 * Declares Retrofit suspend calls for log upload, IP lookup, IP details and the server list.
 */
package smart

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("getloganalysis")
    suspend fun pushData(@Body params: RequestBody): ResponseBody

    @GET("ip")
    suspend fun getIp(): String

    @GET("json/{ip}")
    suspend fun getIpInfo(@Path("ip") ip: String, @Query("lang") lang: String="zh-CN"): IpInfo

    @POST("accelerator/external/getserverlist")
    suspend fun getServerList(@Body params: RequestBody): BaseResult<Config>
}
