/*
 * One app row; isProxy defaults to true, so the app is proxied.
 */
package smart

class ProxyAppModel {
    var appName = ""
    var appPackageName = ""
    var isProxy = true
}
