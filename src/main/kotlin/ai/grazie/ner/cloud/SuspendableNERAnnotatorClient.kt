/*
 * Sends batches of sentences to a remote NER service and returns their annotations. Construction
 * checks the server scheme and wraps the given client with the token. It also picks the service or
 * user endpoint from the auth type. annotate then puts the language's service name and the texts
 * into one request and decodes a list of annotated sentences.
 */
package ai.grazie.ner.cloud

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.extensions.sendAndGet
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.ner.SentenceWithNERAnnotations
import ai.grazie.ner.SuspendableNERAnnotator
import ai.grazie.nlp.langs.Language
import ai.grazie.nlp.langs.utils.getServiceName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

class SuspendableNERAnnotatorClient(
    remote: Remote,
    client: SuspendableHTTPClient,
    private val language: Language
) : SuspendableNERAnnotator {
    /**
     * Every request from annotate goes through this wrapper built with remote.token.
     */
    private val clientWithAuth = SuspendableHTTPClient.WithV3(client, remote.token)

    init {
        // Only HTTPS servers are accepted, except plain HTTP on localhost; any other value fails
        // construction with IllegalArgumentException.
        require(remote.server.startsWith("https://") || remote.server.startsWith("http://localhost")) {
            "http:// protocol can be used only for local start of Grazie NER server"
        }
    }

    private val url = when (remote.type) {
        RequestAuthType.Service -> remote.server + "/service/v4/annotate"
        RequestAuthType.User -> remote.server + "/user/v4/annotate"
    }

    override suspend fun annotate(sentences: List<String>): List<SentenceWithNERAnnotations> {
        // An empty batch returns an empty list without making a network call.
        if (sentences.isEmpty()) return emptyList()

        // The whole batch goes in one request.
        val request = Request(language.getServiceName(), sentences)
        // Exceptions from sendAndGet are not caught here, so they reach the caller of annotate.
        return clientWithAuth.sendAndGet(
            url,
            request,
            Request.serializer(),
            ListSerializer(SentenceWithNERAnnotations.serializer())
        )
    }

    /**
     * The property names lang and texts become the serialized field names of the request body.
     */
    @Serializable
    private data class Request(
        val lang: String,
        val texts: List<String>
    )

    /**
     * server is checked in init and prefixes the endpoint path, token goes to the auth wrapper,
     * and type selects the path.
     */
    data class Remote(
        val server: String,
        val token: String,
        val type: RequestAuthType
    )
}
