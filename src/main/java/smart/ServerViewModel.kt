/*
 * Posts JSON with appCode 12 and a country code, defaulting to US when EventUtil.bundle has none
 * or an empty one. launch delivers the response into config, and 99 is the api index
 * ServerActivity.errorResult checks on failure.
 */
package smart

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import utils.LogUtil

class ServerViewModel : BaseViewModel() {
    var config = MutableLiveData<Config>()

    fun getServerList(){
        LogUtil.showAdLog("getServerList  MainViewModel")
        val hashMap = HashMap<String, String>()
        hashMap["appCode"] = "12"
        val countryCode=EventUtil.bundle["country_code"]?.toString().orEmpty()
        hashMap["countryCode"]=  countryCode.ifEmpty {
            "US"
        }
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(hashMap)
        )
        launch({
            httpUtil.getServerList(body)
        }, config, false, false, 99)
    }
}
