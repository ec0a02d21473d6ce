package base.http.config

/**
 * Settings of the app's HTTP client, set at start-up.
 */
object HttpClientConfig {
    /** Where an expired access token is renewed. */
    @JvmField
    var refreshUrl: String = ""
}
