/*
 * Sends sentences to a remote NER annotate endpoint through a blocking HTTPClient and returns
 * their annotations. The constructor wraps the client with the token, checks the server prefix,
 * then picks the URL from the auth type. Each annotate call reuses that wrapped client and URL.
 */
package ai.grazie.meta.ner.client

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.extensions.sendAndGet
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.meta.ner.model.AnnotateAPI.Annotate.Request
import ai.grazie.ner.NERAnnotator
import ai.grazie.ner.SentenceWithNERAnnotations
import ai.grazie.nlp.langs.Language
import kotlinx.serialization.builtins.ListSerializer

public class NERAnnotatorClient(
    remote: Remote,
    client: HTTPClient,
    private val language: Language,
) : NERAnnotator {
    public data class Remote(val server: String, val token: String, val type: RequestAuthType)

    private val clientWithAuth = client.WithV3(remote.token)

    init {
        require(
            remote.server.startsWith("https://") || remote.server.startsWith("http://localhost")
        ) { "http:// protocol can be used only for local start of Grazie NER server" }
    }

    private val url = when (remote.type) {
        RequestAuthType.Service -> remote.server + "/service/v4/annotate"
        RequestAuthType.User -> remote.server + "/user/v4/annotate"
    }

    /**
     * An empty list returns at once, with no request sent.
     */
    override fun annotate(sentences: List<String>): List<SentenceWithNERAnnotations> =
        if (sentences.isEmpty()) emptyList()
        else clientWithAuth.sendAndGet(url, Request(language, sentences), Request.serializer(), ListSerializer(SentenceWithNERAnnotations.serializer()))
}
