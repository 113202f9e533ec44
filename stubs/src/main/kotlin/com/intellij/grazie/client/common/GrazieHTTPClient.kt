// Stand-in for the platform's GrazieHTTPClient: JSON POSTs through HTTPClient, null on an error status.
package com.intellij.grazie.client.common

import ai.grazie.client.common.HTTPClient
import ai.grazie.utils.json.JSON
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

open class GrazieHTTPClient(private val client: HTTPClient = HTTPClient()) {
    fun <Body, Resp> send(
        url: String,
        body: Body,
        bodySerializer: SerializationStrategy<Body>,
        responseSerializer: DeserializationStrategy<Resp>
    ): Resp? = client.send(url, JSON.Default.string(bodySerializer, body), emptyMap()).content
        ?.let { JSON.Default.parse(responseSerializer, it) }

    /** Adds the token header to every request. */
    class WithV3Auth(client: GrazieHTTPClient, token: String) : GrazieHTTPClient(HTTPClient.WithV3(client.client, token)) {
        enum class RequestType { Service, User }
    }
}
