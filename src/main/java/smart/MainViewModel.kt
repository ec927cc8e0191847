/*
 * Holds the LiveData the main screen reads and issues its network calls. Each request method hands
 * a call on httpUtil, httpUtilIp or httpUtilIpInfo, plus the LiveData to fill, to a launch helper
 * of BaseViewModel. setChangeServer only republishes a chosen VpnModel.
 */
package smart

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import utils.LogUtil

class MainViewModel : BaseViewModel() {
    val ipString = MutableLiveData<String>()
    val ipInfoNew = MutableLiveData<IpInfo>()
    val changeServer = MutableLiveData<VpnModel>()
    var config = MutableLiveData<Config>()
    fun getServerList(){
        LogUtil.showAdLog("getServerList  MainViewModel")
        // Gson turns this map into a JSON object with the two fields appCode and countryCode, sent
        // as the request body.
        val params = HashMap<String, String>()
        params["appCode"] = "12"
        val code = EventUtil.bundle.get("country_code")?.toString().orEmpty()
        // Falls back to "US" when the code is missing or empty; any other value is sent unchanged.
        params["countryCode"] = code.ifEmpty { "US" }
        val gson = Gson()
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), gson.toJson(params)
        )
        launch({ httpUtil.getServerList(body) }, config, false, false, 99)
    }

    fun setChangeServer(vpnModel: VpnModel){
        // postValue lets callers on any thread set the server, and observers receive it on the
        // main thread.
        changeServer.postValue(vpnModel)
    }

    fun getIp(isShowLoading: Boolean = false) {
        launchString({ httpUtilIp.getIp() },ipString, isShowLoading)
    }

    fun getIpInfo(ip:String,isShowLoading: Boolean = false){
        launchIpInfo({ httpUtilIpInfo.getIpInfo(ip,"us") },ipInfoNew, isShowLoading)
    }
}
