// Stand-in for the platform's SuspendableHTTPClient: JSON POSTs over java.net.http, suspending.
package ai.grazie.client.common

import java.net.http.HttpResponse
import kotlinx.coroutines.future.await

open class SuspendableHTTPClient {
    open suspend fun send(url: String, body: String, headers: Map<String, String>): HTTPClient.Response =
        http.sendAsync(post(url, body, headers), HttpResponse.BodyHandlers.ofString()).await().toResponse()

    fun WithV3(token: String): SuspendableHTTPClient = WithV3(this, token)

    /** Adds the token header to every request. */
    class WithV3(private val client: SuspendableHTTPClient, private val token: String) : SuspendableHTTPClient() {
        override suspend fun send(url: String, body: String, headers: Map<String, String>): HTTPClient.Response =
            client.send(url, body, headers + (HTTPClient.TOKEN_HEADER to token))
    }
}
