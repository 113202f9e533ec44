/*
 * Builds one named annotate function per NER client variant and runs a batch of sentences through
 * all of them against a single server. clients pairs each name with a suspend lambda. Every time a
 * lambda is called, it constructs a fresh client with the Service auth type and the given server
 * and token, and returns that client's annotations. main takes the server and token from the
 * environment or the arguments, then calls the lambdas one after another, in list order, inside
 * one runBlocking.
 */
@file:Suppress("DEPRECATION")

package example

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.meta.ner.client.BlockingNERAnnotationClient
import ai.grazie.meta.ner.client.SuspendableMultiNERAnnotationClient
import ai.grazie.model.cloud.AuthType
import ai.grazie.ner.SentenceWithAnnotations
import ai.grazie.ner.cloud.CloudNERAnnotationService
import ai.grazie.ner.cloud.CloudNERAnnotator
import ai.grazie.ner.cloud.CloudNERDetection
import ai.grazie.nlp.langs.Language
import com.intellij.grazie.client.common.GrazieHTTPClient
import com.intellij.grazie.client.common.GrazieHTTPClient.WithV3Auth.RequestType
import kotlinx.coroutines.runBlocking
import ai.grazie.meta.ner.client.NERAnnotatorClient as MetaNERAnnotatorClient
import ai.grazie.meta.ner.client.SuspendableNERAnnotatorClient as MetaSuspendableNERAnnotatorClient
import ai.grazie.ner.cloud.NERAnnotatorClient as CloudNERAnnotatorClient
import ai.grazie.ner.cloud.SuspendableNERAnnotatorClient as CloudSuspendableNERAnnotatorClient

/**
 * The nine clients, each built on first use with a plain HTTP client of the stubs and the Service
 * auth type, by name.
 */
fun clients(server: String, token: String): List<Pair<String, suspend (List<String>) -> List<SentenceWithAnnotations>>> {
    // Passed as the language to the clients that take one. The first three constructors get null
    // in that slot, and the last client gets the language per annotate call instead.
    val en = Language.ENGLISH
    // NERClientsTest picks entries by position (the first two, the third and the last), so
    // reordering or inserting entries changes which clients those assertions reach.
    return listOf(
        "CloudNERDetection" to { texts ->
            CloudNERDetection(CloudNERDetection.Remote(server, token, RequestType.Service), GrazieHTTPClient(), null)
                .annotate(texts)
        },
        "CloudNERAnnotationService" to { texts ->
            CloudNERAnnotationService(CloudNERAnnotationService.Remote(server, token, RequestType.Service), GrazieHTTPClient(), null)
                .annotate(texts)
        },
        "CloudNERAnnotator" to { texts ->
            CloudNERAnnotator(CloudNERAnnotator.Remote(server, token, RequestAuthType.Service), HTTPClient(), null)
                .annotate(texts)
        },
        "ai.grazie.ner.cloud.NERAnnotatorClient" to { texts ->
            CloudNERAnnotatorClient(CloudNERAnnotatorClient.Remote(server, token, RequestAuthType.Service), HTTPClient(), en)
                .annotate(texts)
        },
        "ai.grazie.ner.cloud.SuspendableNERAnnotatorClient" to { texts ->
            CloudSuspendableNERAnnotatorClient(
                CloudSuspendableNERAnnotatorClient.Remote(server, token, RequestAuthType.Service), SuspendableHTTPClient(), en
            ).annotate(texts)
        },
        "ai.grazie.meta.ner.client.NERAnnotatorClient" to { texts ->
            MetaNERAnnotatorClient(MetaNERAnnotatorClient.Remote(server, token, RequestAuthType.Service), HTTPClient(), en)
                .annotate(texts)
        },
        "ai.grazie.meta.ner.client.SuspendableNERAnnotatorClient" to { texts ->
            MetaSuspendableNERAnnotatorClient(
                MetaSuspendableNERAnnotatorClient.Remote(server, token, RequestAuthType.Service), SuspendableHTTPClient(), en
            ).annotate(texts)
        },
        "BlockingNERAnnotationClient" to { texts ->
            BlockingNERAnnotationClient(BlockingNERAnnotationClient.Remote(server, token, AuthType.Service), HTTPClient(), en)
                .annotate(texts)
        },
        "SuspendableMultiNERAnnotationClient" to { texts ->
            SuspendableMultiNERAnnotationClient(server, AuthType.Service, SuspendableHTTPClient().WithV3(token))
                .annotate(en, texts)
        },
    )
}

/**
 * Runs the sentences through each of the nine clients and prints what each returned.
 * Usage: <server> <token> <sentence>..., or NER_SERVER and NER_TOKEN set and only sentences.
 */
fun main(args: Array<String>) {
    // Setting NER_SERVER alone switches modes, and then every argument is a sentence: args ["Hi"]
    // give sentences ["Hi"]. Otherwise, fewer than two arguments make args[0] or args[1] throw.
    val fromEnv = System.getenv("NER_SERVER") != null
    val server = if (fromEnv) System.getenv("NER_SERVER") else args[0]
    val token = if (fromEnv) System.getenv("NER_TOKEN").orEmpty() else args[1]
    // Without the environment, args [server, token, "A", "B"] give sentences ["A", "B"].
    val sentences = if (fromEnv) args.toList() else args.drop(2)

    runBlocking {
        for ((name, annotate) in clients(server, token)) {
            println(name)
            // Clients run one at a time, and an exception from any of them leaves runBlocking, so
            // the remaining clients are never called.
            annotate(sentences).forEach { println("  $it") }
        }
    }
}
