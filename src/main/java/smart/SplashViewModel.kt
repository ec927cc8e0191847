/*
 * Holds a splash timeout flag as LiveData. startSplashTimeTask resets it to false and sets it to
 * true after 8000 ms on viewModelScope, unless cancelSplashTimeTask runs first or the ViewModel is
 * cleared.
 */
package smart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.LogUtil

class SplashViewModel : BaseViewModel() {
    private var timeOutJob: Job? = null
    var isSplashTimeOut: MutableLiveData<Boolean> = MutableLiveData()

    init {
        isSplashTimeOut.value = false
    }

    /**
     * 启动timeOutJob
     */
    fun startSplashTimeTask() {
        LogUtil.e("startTimeTask")
        isSplashTimeOut.value = false
        // Cancelling first means a restart replaces the pending timer instead of running two.
        timeOutJob?.cancel()
        timeOutJob = viewModelScope.launch {
            delay(8000)
            isSplashTimeOut.value = true
        }

    }

    /**
     * 停止timeOutJob
     */
    fun cancelSplashTimeTask() {
        LogUtil.e("cancelTimeTask")
        timeOutJob?.cancel()
    }

}
