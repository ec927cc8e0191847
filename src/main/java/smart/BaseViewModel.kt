package smart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import utils.ToastUtil

/**
 * Requests run in viewModelScope on the main thread (Retrofit's suspend calls do their network
 * work off it). Failures land in errorData as ErrorResult; the screen shows them in errorResult.
 */
open class BaseViewModel : ViewModel() {
    val httpUtil: ApiService get() = HttpUtil.getInstance().service
    val httpUtilIp: ApiService get() = HttpUtil.getInstance().ipService
    val httpUtilIpInfo: ApiService get() = HttpUtil.getInstance().ipInfoService

    val vpnState = MutableLiveData<VpnManager.State>()
    val errorData = MutableLiveData<ErrorResult>()
    private val showLoading = MutableLiveData<Boolean>()

    fun isShowLoading(): MutableLiveData<Boolean> = showLoading

    /**
     * Code 200 delivers data to liveData; any other code, or an exception (code -1), goes to
     * errorData with apiIndex. isShowError also toasts the message.
     */
    fun <T> launch(
        block: suspend CoroutineScope.() -> BaseResult<T>,
        liveData: MutableLiveData<T>,
        isShowLoading: Boolean = false,
        isShowError: Boolean = true,
        apiIndex: Int = 0
    ) = request(isShowLoading, isShowError, apiIndex) {
        val result = block()
        if (result.code == 200) liveData.value = result.data
        else fail(result.code, result.msg, apiIndex, isShowError)
    }

    fun launchString(
        block: suspend CoroutineScope.() -> String,
        liveData: MutableLiveData<String>,
        isShowLoading: Boolean = false
    ) = request(isShowLoading, false, 0) { liveData.value = block() }

    /**
     * ip-api answers status "fail" for addresses it cannot place; that is an error too.
     */
    fun launchIpInfo(
        block: suspend CoroutineScope.() -> IpInfo,
        liveData: MutableLiveData<IpInfo>,
        isShowLoading: Boolean = false
    ) = request(isShowLoading, false, 0) {
        val info = block()
        if (info.status == "fail") fail(-1, "ip info status fail", 0, false)
        else liveData.value = info
    }

    private fun request(
        isShowLoading: Boolean,
        isShowError: Boolean,
        apiIndex: Int,
        work: suspend CoroutineScope.() -> Unit
    ) {
        if (isShowLoading) showLoading.value = true
        viewModelScope.launch {
            try {
                work()
            } catch (e: Exception) {
                fail(-1, e.message ?: e.toString(), apiIndex, isShowError)
            } finally {
                if (isShowLoading) showLoading.value = false
            }
        }
    }

    private fun fail(code: Int, msg: String, apiIndex: Int, isShowError: Boolean) {
        if (isShowError) ToastUtil.showToast(msg)
        errorData.value = ErrorResult(code, msg, apiIndex)
    }
}
