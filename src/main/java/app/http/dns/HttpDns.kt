package app.http.dns

import okhttp3.Dns

/** The DNS the app's HTTP clients resolve hosts with; set at SDK start. */
object HttpDns {
    @JvmStatic
    var provider: Dns = Dns.SYSTEM
}
