/*
 * Persists app state in the default MMKV store under fixed keys: VPN models and IP info are stored
 * as Gson JSON strings, app package sets as native string sets, and plain strings and booleans as
 * they are. Each getter reads its key back and turns a missing or unparsable value into null, an
 * empty set or a default, so callers do not receive Gson parse exceptions.
 */
package utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import smart.IpInfo
import smart.VpnModel

/**
 * MMKV保存数据封装类
 */
object MMKVUtil {
    /**
     * 保存当前VPNMODEL
     * @param vpnModel
     */
    fun saveVpnModel(vpnModel: VpnModel) {
        val content = Gson().toJson(vpnModel)
        MMKV.defaultMMKV().encode("mmkv_key_curVpn", content)
    }

    fun getVpnModel(): VpnModel? {
        // A missing key becomes the empty string, which Gson parses to null; malformed JSON throws
        // and the exception is swallowed, so both cases return null.
        val content = MMKV.defaultMMKV().decodeString("mmkv_key_curVpn")?:""
        var vpn: VpnModel? = null
        try {
            vpn =  Gson().fromJson(content, VpnModel::class.java)
        } catch (ignored: Exception) {
        }
        return vpn
    }

    /**
     * 保存当前服务器地址信息
     * @param info 地址信息
     */

    fun saveLocalInfo(info: IpInfo?) {
        // A null info writes nothing, leaving any earlier saved value in place.
        info?.let {
            val content = Gson().toJson(it)
            MMKV.defaultMMKV().encode("mmkv_key_local_info", content)
        }
    }

    fun getLocalInfo(): IpInfo? {
        val content = MMKV.defaultMMKV().decodeString("mmkv_key_local_info")?:""
        var ipInfo: IpInfo? = null
        try {
            ipInfo =  Gson().fromJson(content, IpInfo::class.java)
        } catch (ignored: Exception) {
        }
        return ipInfo
    }

    /**
     * 保存节点列表
     * @param list 服务器列表
     */
    fun saveVpnModelList(list: List<VpnModel>) {
        val content = Gson().toJson(list)
        MMKV.defaultMMKV().encode("mmkv_key_serverList", content)
    }

    fun getVpnModelList(): List<VpnModel>? {
        val content = MMKV.defaultMMKV().decodeString("mmkv_key_serverList")?:""
        var vpns: List<VpnModel>? = null
        // The TypeToken keeps the element type, so Gson builds VpnModel items rather than generic
        // maps.
        val type = object : TypeToken<List<VpnModel>>() {}.type
        try {
            vpns =  Gson().fromJson(content, type)
        } catch (ignored: Exception) {
        }
        return vpns
    }

    /**
     * 保存不代理应用列表
     */
    fun saveUnProxyAppList(set: HashSet<String>) {
        MMKV.defaultMMKV().encode("mmkv_key_proxyAppList", set)
    }

    fun getUnProxyAppList(): HashSet<String> {
        // A fresh set is filled from the stored one, so changing the result does not touch MMKV
        // until it is saved again.
        val appHashSet: HashSet<String> = HashSet<String>()
        val set = MMKV.defaultMMKV().decodeStringSet("mmkv_key_proxyAppList")
        set?.let { appHashSet.addAll(it) }
        return appHashSet
    }

    /**
     * 保存配置不代理应用列表
     */
    fun saveConfigUnProxyAppList(set: HashSet<String>) {
        MMKV.defaultMMKV().encode("mmkv_key_config_proxyAppList", set)
    }

    fun getConfigUnProxyAppList(): HashSet<String>  {
        val appHashSet: HashSet<String> = HashSet<String>()
        val set = MMKV.defaultMMKV().decodeStringSet("mmkv_key_config_proxyAppList")
        set?.let { appHashSet.addAll(it) }
        // An empty or missing stored set falls back to three package names; the fallback is
        // returned but not written back.
        if(appHashSet.isEmpty()){
            appHashSet.add("com.android.vending")
            appHashSet.add("com.google.android.gms")
            appHashSet.add("com.google.android.gsf")
        }
        return appHashSet
    }
    /**
     * 保存与获取字符串
     */
    fun saveString(key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getString(key: String): String {
        // Absent keys read as the empty string here, and getBoolean below reads them as false.
        return MMKV.defaultMMKV().decodeString(key, "")?:""
    }

    /**
     * 保存与获取Boolean
     */
    fun saveBoolean(key: String, value: Boolean) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getBoolean(key: String): Boolean {
        return MMKV.defaultMMKV().decodeBool(key, false)
    }
}
