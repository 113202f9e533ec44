// Stand-in for the platform's SuspendableCloudClient: posts to <server>/<auth type>/<first version>/<endpoint>.
package ai.grazie.client.common.cloud

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.extensions.sendAndGet
import ai.grazie.model.cloud.AuthType
import ai.grazie.model.cloud.AuthVersion
import ai.grazie.model.cloud.Endpoint
import ai.grazie.utils.json.JSON
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

open class SuspendableCloudClient(
    private val serverUrl: String,
    private val authType: AuthType,
    private val httpClient: SuspendableHTTPClient,
    private val json: JSON,
    private vararg val versions: AuthVersion,
) {
    protected suspend fun <Req, Resp> sendAndGet(
        endpoint: Endpoint,
        request: Req,
        requestSerializer: SerializationStrategy<Req>,
        responseSerializer: DeserializationStrategy<Resp>,
    ): Resp {
        val url = "$serverUrl/${authType.name.lowercase()}/${versions.first().name.lowercase()}/${endpoint.path}"
        return httpClient.sendAndGet(url, request, requestSerializer, responseSerializer, json)
    }
}
