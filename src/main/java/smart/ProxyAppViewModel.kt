/*
 * Builds the list of user-installed apps on the IO dispatcher and marks as not proxied every app
 * whose package is in the stored exclusion set. It posts the list to appList and then the stored
 * set to unCheckedList. The loading flag is turned on before the work starts and turned off after
 * both values are posted.
 */
package smart

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.MMKVUtil

class ProxyAppViewModel : BaseViewModel() {

    val unCheckedList = MutableLiveData<HashSet<String>>()
    val appList = MutableLiveData<List<ProxyAppModel>>()

    fun getAllList() {
        isShowLoading().postValue(true)
        val list = arrayListOf<ProxyAppModel>()
        val packageManager = App.context.applicationContext.packageManager
        // Read on the calling thread before the coroutine starts, and the same set is later posted
        // as unCheckedList.
        val unProxyAppList = MMKVUtil.getUnProxyAppList()
        viewModelScope.launch(Dispatchers.IO) {
            val packages = packageManager.getInstalledPackages(PackageManager.MATCH_ALL)
            for (info in packages) {
                // Skips apps flagged as system apps or as updated system apps.
                if (isSystemApp(info.applicationInfo)) continue
                // Leaves the app's own package out of the list.
                if(info.packageName.equals("com.app.smartvpn"))continue
                val mProxyAppModel = ProxyAppModel()
                mProxyAppModel.appPackageName = info.packageName
                mProxyAppModel.appName = info.applicationInfo.loadLabel(packageManager).toString()
                // Only stored exclusions start unchecked, so an app installed since the last save
                // defaults to proxied.
                if (unProxyAppList.contains(mProxyAppModel.appPackageName)) {
                    mProxyAppModel.isProxy = false
                }
                list.add(mProxyAppModel)
            }
            appList.postValue(list)
            unCheckedList.postValue(unProxyAppList)
            isShowLoading().postValue(false)
        }
    }

    fun isSystemApp(info: ApplicationInfo?): Boolean {
        // A null ApplicationInfo counts as not a system app.
        return if (info == null) false
        else (info.flags and ApplicationInfo.FLAG_SYSTEM) != 0 || (info.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
    }
}
