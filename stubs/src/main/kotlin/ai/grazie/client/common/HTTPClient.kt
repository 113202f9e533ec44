// Stand-in for the platform's HTTPClient: JSON POSTs over java.net.http.
package ai.grazie.client.common

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

internal val http: HttpClient = HttpClient.newHttpClient()

open class HTTPClient {
    /** [content] is null when the server answers an error status. */
    class Response(val status: Int, val content: String?)

    open fun send(url: String, body: String, headers: Map<String, String>): Response =
        http.send(post(url, body, headers), HttpResponse.BodyHandlers.ofString()).toResponse()

    fun WithV3(token: String): HTTPClient = WithV3(this, token)

    /** Adds the token header to every request. */
    class WithV3(private val client: HTTPClient, private val token: String) : HTTPClient() {
        override fun send(url: String, body: String, headers: Map<String, String>): Response =
            client.send(url, body, headers + (TOKEN_HEADER to token))
    }

    companion object {
        const val TOKEN_HEADER = "Auth-Token"
    }
}

internal fun post(url: String, body: String, headers: Map<String, String>): HttpRequest =
    HttpRequest.newBuilder(URI(url))
        .POST(HttpRequest.BodyPublishers.ofString(body))
        .header("Content-Type", "application/json")
        .apply { headers.forEach { (name, value) -> header(name, value) } }
        .build()

internal fun HttpResponse<String>.toResponse() =
    HTTPClient.Response(statusCode(), body().takeIf { statusCode() in 200..299 })
