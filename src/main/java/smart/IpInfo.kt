/*
 * Mutable IP location record whose fields all default to empty strings.
 */
package smart

class IpInfo {
    var status = ""
    var country = ""
    var countryCode = ""
    var region = ""
    var regionName = ""
    var city = ""
    var lat = ""
    var lon = ""
    var timezone = ""
    var isp = ""
    var query = ""

}
