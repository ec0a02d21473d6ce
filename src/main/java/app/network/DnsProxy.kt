package app.network

import okhttp3.Dns
import java.net.InetAddress

/** Resolves hosts through the system resolver. */
class DnsProxy : Dns {
    override fun lookup(hostname: String): List<InetAddress> = Dns.SYSTEM.lookup(hostname)
}
