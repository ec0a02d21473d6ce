// Stand-in for the app's backend API server: okhttp's MockWebServer on 127.0.0.1 over HTTPS with a certificate it makes.
package backend

import okhttp3.Headers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.Socket
import java.lang.reflect.Modifier
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Answers each API path with the response body the run gave for it (answer(), load()), else a success
 * envelope with empty data, and keeps every request it got. start() makes the JVM trust its certificate
 * (javax.net.ssl.trustStore) and points the app's host setting (app.host) at it; call it before the
 * app's first request. A file named by -Dbackend.answers is loaded at start.
 */
object BackendStandIn {

    /** What the app parses: {code, message, data}; code 0 is success. */
    const val EMPTY_SUCCESS = """{"code":0,"message":"","data":{}}"""
    private const val STARTED = "backend.stand-in"

    private val answers = ConcurrentHashMap<String, String>()
    private val received = LinkedBlockingQueue<RecordedRequest>()
    private var server: MockWebServer? = null

    /**
     * Robolectric's sandbox loads this class a second time for the test; that copy hands its calls to
     * the copy the runner started (named in the JVM's properties by start()), which runs the server.
     */
    private val first: Class<*>? = (System.getProperties()[STARTED] as Class<*>?)?.takeIf { it != BackendStandIn::class.java }

    private fun first(name: String, vararg args: Any?): Any? =
        first!!.methods.first { it.name == name && it.parameterCount == args.size && Modifier.isStatic(it.modifiers) }.invoke(null, *args)

    @JvmStatic
    @Synchronized
    fun start() {
        if (first != null) return Unit.also { first("start") }
        if (server != null) return
        System.getProperties()[STARTED] = BackendStandIn::class.java
        val localhost = InetAddress.getByName("127.0.0.1")
        val certificate = HeldCertificate.Builder()
            .addSubjectAlternativeName("127.0.0.1")
            .addSubjectAlternativeName("localhost")
            .build()
        trust(certificate)
        val mockServer = MockWebServer()
        mockServer.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        mockServer.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                received.add(request)
                held.get()?.await(10, TimeUnit.SECONDS)
                val body = answers[request.requestUrl?.encodedPath ?: ""] ?: EMPTY_SUCCESS
                return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body)
            }
        }
        mockServer.start(localhost, 0)
        System.setProperty("app.host", "127.0.0.1:${mockServer.port}")
        System.getProperty("backend.answers")?.let { load(File(it)) }
        server = mockServer
    }

    /** Writes a trust store with the certificate and makes it the JVM's default. */
    private fun trust(certificate: HeldCertificate) {
        val store = KeyStore.getInstance("JKS")
        store.load(null, null)
        store.setCertificateEntry("backend-stand-in", certificate.certificate)
        val file = File.createTempFile("backend-stand-in", ".jks")
        file.deleteOnExit()
        val password = "changeit"
        file.outputStream().use { store.store(it, password.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", password)
        System.setProperty("javax.net.ssl.trustStoreType", "JKS")
    }

    /** The response body for an API path (e.g. "/api/lanling/prepare-pay"). */
    @JvmStatic
    fun answer(path: String, json: String) {
        if (first != null) first("answer", path, json) else answers[path] = json
    }

    /** A file of path-to-JSON answers: one JSON object whose keys are paths and whose values are the bodies. */
    @JvmStatic
    fun load(file: File) {
        if (first != null) return Unit.also { first("load", file) }
        val all = JSONObject(file.readText())
        for (path in all.keys()) {
            answer(path, all.get(path).toString())
        }
    }

    /** The next request the app sent, waiting up to the given seconds; null if none came. */
    @JvmStatic
    fun takeRequest(seconds: Long): RecordedRequest? {
        if (first == null) return received.poll(seconds, TimeUnit.SECONDS)
        @Suppress("UNCHECKED_CAST")
        val raw = first("takeRaw", seconds) as Array<Any?>? ?: return null
        val port = raw[5] as Int
        val socket = object : Socket() {
            override fun getLocalAddress(): InetAddress = InetAddress.getByName("127.0.0.1")
            override fun getLocalPort() = port
        }
        @Suppress("UNCHECKED_CAST")
        return RecordedRequest(raw[0] as String, Headers.headersOf(*(raw[1] as List<String>).toTypedArray()),
            raw[2] as List<Int>, raw[3] as Long, Buffer().write(raw[4] as ByteArray), 0, socket)
    }

    /** The next request in plain Java types, for the sandbox's copy. */
    @JvmStatic
    fun takeRaw(seconds: Long): Array<Any?>? = received.poll(seconds, TimeUnit.SECONDS)?.let { r ->
        arrayOf(r.requestLine, r.headers.flatMap { listOf(it.first, it.second) }, r.chunkSizes, r.bodySize,
            r.body.clone().readByteArray(), r.requestUrl?.port ?: 0)
    }

    /** While held, the server keeps its answers back (the host holds them while a screen draws its first frame). */
    private val held = AtomicReference<CountDownLatch?>()

    @JvmStatic
    fun hold() {
        if (first != null) first("hold") else held.set(CountDownLatch(1))
    }

    @JvmStatic
    fun release() {
        if (first != null) first("release") else held.getAndSet(null)?.countDown()
    }

    /** Forgets the answers and the requests kept so far. */
    @JvmStatic
    fun reset() {
        if (first != null) return Unit.also { first("reset") }
        answers.clear()
        received.clear()
    }
}
