/*
 * Keeps a blocking NER client in this package under a deprecation, with the same construction and
 * request flow as the meta client. Construction checks the server prefix and fixes the endpoint.
 * Each annotate call then sends the language and sentences there.
 */
package ai.grazie.ner.cloud

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.extensions.sendAndGet
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.meta.ner.model.AnnotateAPI.Annotate.Request
import ai.grazie.ner.NERAnnotator
import ai.grazie.ner.SentenceWithNERAnnotations
import ai.grazie.nlp.langs.Language
import kotlinx.serialization.builtins.ListSerializer

/**
 * Consider changing it to ai.grazie.meta.ner.client.NERAnnotatorClient
 * */
@Deprecated(message = "Consider changing it to ai.grazie.meta.ner.client.NERAnnotatorClient")
public class NERAnnotatorClient(
    remote: Remote,
    client: HTTPClient,
    private val language: Language,
) : NERAnnotator {
    public data class Remote(val server: String, val token: String, val type: RequestAuthType)

    private val clientWithAuth = client.WithV3(remote.token)

    /**
     * Property initializers and init blocks run in declaration order, so WithV3 has already been
     * called when this check throws.
     */
    init {
        require(
            remote.server.startsWith("https://") || remote.server.startsWith("http://localhost")
        ) { "http:// protocol can be used only for local start of Grazie NER server" }
    }

    /**
     * The Service type maps to "/service/v4/annotate" and User to "/user/v4/annotate", each
     * appended to the raw server string.
     */
    private val url = when (remote.type) {
        RequestAuthType.Service -> remote.server + "/service/v4/annotate"
        RequestAuthType.User -> remote.server + "/user/v4/annotate"
    }

    override fun annotate(sentences: List<String>): List<SentenceWithNERAnnotations> =
        if (sentences.isEmpty()) emptyList()
        else clientWithAuth.sendAndGet(url, Request(language, sentences), Request.serializer(), ListSerializer(SentenceWithNERAnnotations.serializer()))
}
