package smart

/**
 * Payload of getserverlist: the servers and the per-country packages left out of the tunnel.
 */
class Config {
    var serverList: ArrayList<VpnModel> = ArrayList()
    var appPackageConfigurationList: ArrayList<AppPackageConfiguration> = ArrayList()
}

/**
 * appCountry is a country code, or "ALL" for every country.
 */
class AppPackageConfiguration {
    var appCountry: String? = null
    var appPackageName: String? = null
}
