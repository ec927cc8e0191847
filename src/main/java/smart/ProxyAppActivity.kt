/*
 * Lets the user pick which installed apps go through the VPN and saves the apps they leave out.
 * The view model supplies the app rows and the stored set of excluded package names. Each toggle
 * flips an item's isProxy and keeps uncheckedSet in step, and the select-all box is checked only
 * while that set is empty. On commit the set is saved with MMKVUtil and the screen closes. If the
 * VPN is up or connecting, a dialog first asks to disconnect, and the save happens only once the
 * vpnState observer sees DISCONNECTED.
 */
package smart

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.smartvpn.R
import com.app.smartvpn.databinding.ActivityProxyAppBinding
import utils.MMKVUtil
import widget.ChooseDialog

class ProxyAppActivity : BaseActivity<ProxyAppViewModel, ActivityProxyAppBinding>() {

    private var adapter: ProxyAppAdapter? = null
    private var list = arrayListOf<ProxyAppModel>()
    private var vpnModel: VpnModel? = null
    /**
     * Package names of the apps that are left out; this set is what gets saved, so it must always
     * match the isProxy flags in list.
     */
    private val uncheckedSet = HashSet<String>()
    /**
     * Posts to the main looper asynchronously, so the posted block runs on the main thread after
     * the current message.
     */
    private val mMainHandler: Handler = HandlerCompat.createAsync(Looper.getMainLooper())
    /**
     * Set when the dialog's confirm button starts a disconnect; it blocks repeated stopVpn calls
     * and tells the DISCONNECTED handler to save and close.
     */
    var isDisconnecting = false

    override fun initData() {
        vpnModel = VpnManager.getVpnModel()
        firebaseAnalytics.logEvent("view_select_proxy", firebaseParam)
        showFirebaseLog("view_select_proxy")
    }

    override fun initView() {
        v.headView.setOnLeftClick {
            finish()
        }
        adapter = ProxyAppAdapter(
            mContext, list
        )
        v.recycler.layoutManager = LinearLayoutManager(mContext)
        v.recycler.adapter = adapter
        adapter?.setItemClickListener {
            // Flip the flag first, then move the package into or out of uncheckedSet so the saved
            // set matches the row.
            list[it].isProxy = !list[it].isProxy
            adapter?.notifyItemChanged(it)
            if (list[it].isProxy) {
                addChecked(list[it])
            } else {
                removeChecked(list[it])
            }
        }
        v.cbAll.setOnClickListener {
            // Clearing first rebuilds the set from scratch: select-all leaves it empty, and
            // deselect-all puts every package in it.
            uncheckedSet.clear()
            if (v.cbAll.isChecked) {
                for (index in 0 until list.size) {
                    list[index].isProxy = true
                }
            } else {
                for (index in 0 until list.size) {
                    list[index].isProxy = false
                    uncheckedSet.add(list[index].appPackageName)
                }
            }
            adapter?.notifyDataSetChanged()
            // With an empty list, deselect-all adds nothing, so the set stays empty and the box
            // becomes checked again.
            v.cbAll.isChecked = if (uncheckedSet.size > 0) false else true
        }
        v.btnCommit.setOnClickListener {
            // While connected or connecting, nothing is saved here; saving and closing move to the
            // vpnState observer after the disconnect.
            if (VpnManager.isConnected() || VpnManager.isConnecting()) {
                ChooseDialog(mContext, R.string.dialog_proxy_title, R.string.cancel, R.string.confirm, {

                }, {
                    if (!isDisconnecting) {
                        isDisconnecting = true
                        stopVpn("click_proxy_disconnect_confirm")
                    }
                }).show()
                return@setOnClickListener
            }
            firebaseAnalytics.logEvent("commit_select_proxy", firebaseParam)
            showFirebaseLog("commit_select_proxy")
            MMKVUtil.saveUnProxyAppList(uncheckedSet)
            finish()
        }
    }

    override fun initObserve() {
        super.initObserve()
        vm.appList.observe(this) {
            list.clear()
            list.addAll(it)
            adapter?.notifyDataSetChanged()

        }
        vm.unCheckedList.observe(this) {
            // The stored exclusions are merged in, not swapped in, so names already in the set
            // stay there.
            uncheckedSet.addAll(it)
            v.cbAll.isChecked = if (uncheckedSet.size > 0) false else true
        }
        vm.vpnState.observe(this, {
            if (it == VpnManager.State.DISCONNECTED) {
                showVpnLog("proxy State.DISCONNECTED")
                mMainHandler.post {
                    // Only a disconnect started from the commit dialog saves and closes; any other
                    // DISCONNECTED state is ignored.
                    if (isDisconnecting) {
                        MMKVUtil.saveUnProxyAppList(uncheckedSet)
                        isDisconnecting = false
                        firebaseAnalytics.logEvent("commit_select_proxy", firebaseParam)
                        showFirebaseLog("commit_select_proxy")
                        finish()
                    }
                }
            }
        })
    }

    override fun start() {
        vm.getAllList()
    }

    private fun addChecked(proxyAppModel: ProxyAppModel) {
        // Taking the package out of the set means it will be proxied again.
        if (uncheckedSet.contains(proxyAppModel.appPackageName)) {
            uncheckedSet.remove(proxyAppModel.appPackageName)
        }
        v.cbAll.isChecked = if (uncheckedSet.size > 0) false else true
    }

    private fun removeChecked(proxyAppModel: ProxyAppModel) {
        // Adding the package marks it as excluded; a duplicate would be harmless in a HashSet
        // anyway.
        if (!uncheckedSet.contains(proxyAppModel.appPackageName)) {
            uncheckedSet.add(proxyAppModel.appPackageName)
        }
        v.cbAll.isChecked = if (uncheckedSet.size > 0) false else true
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        startVpnConnection()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopVpnConnection()
    }

    override fun showLoading() {
        v.loading.visibility = View.VISIBLE
        v.loading.playAnimation()
    }

    override fun dismissLoading() {
        v.loading.cancelAnimation()
        v.loading.visibility = View.GONE
    }

    override fun enableNetworkTip(): Boolean {
        return false
    }

    override fun useEventBus(): Boolean {
        return false
    }
}
