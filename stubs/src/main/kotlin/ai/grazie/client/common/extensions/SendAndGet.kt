// Stand-in for the platform's client extensions: encode, POST, decode; an error status throws.
package ai.grazie.client.common.extensions

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.utils.json.JSON
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

fun <Req, Resp> HTTPClient.sendAndGet(
    url: String,
    request: Req,
    requestSerializer: SerializationStrategy<Req>,
    responseSerializer: DeserializationStrategy<Resp>,
    json: JSON = JSON.Default
): Resp = send(url, json.string(requestSerializer, request), emptyMap()).parse(url, responseSerializer, json)

suspend fun <Req, Resp> SuspendableHTTPClient.sendAndGet(
    url: String,
    request: Req,
    requestSerializer: SerializationStrategy<Req>,
    responseSerializer: DeserializationStrategy<Resp>,
    json: JSON = JSON.Default
): Resp = send(url, json.string(requestSerializer, request), emptyMap()).parse(url, responseSerializer, json)

private fun <Resp> HTTPClient.Response.parse(url: String, serializer: DeserializationStrategy<Resp>, json: JSON): Resp =
    json.parse(serializer, checkNotNull(content) { "$url answered with status $status" })
