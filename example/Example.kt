@file:Suppress("DEPRECATION")

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.meta.ner.client.BlockingNERAnnotationClient
import ai.grazie.meta.ner.client.SuspendableMultiNERAnnotationClient
import ai.grazie.model.cloud.AuthType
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
 * Runs the sentences through each of the nine clients and prints what each returned.
 * Usage: Example <server> <token> <sentence>..., or NER_SERVER and NER_TOKEN set and only sentences.
 */
fun main(args: Array<String>) {
    val fromEnv = System.getenv("NER_SERVER") != null
    val server = if (fromEnv) System.getenv("NER_SERVER") else args[0]
    val token = if (fromEnv) System.getenv("NER_TOKEN").orEmpty() else args[1]
    val sentences = if (fromEnv) args.toList() else args.drop(2)
    val en = Language.ENGLISH

    runBlocking {
        listOf(
            "CloudNERDetection" to CloudNERDetection(
                CloudNERDetection.Remote(server, token, RequestType.Service), GrazieHTTPClient(), null
            ).annotate(sentences),
            "CloudNERAnnotationService" to CloudNERAnnotationService(
                CloudNERAnnotationService.Remote(server, token, RequestType.Service), GrazieHTTPClient(), null
            ).annotate(sentences),
            "CloudNERAnnotator" to CloudNERAnnotator(
                CloudNERAnnotator.Remote(server, token, RequestAuthType.Service), HTTPClient(), null
            ).annotate(sentences),
            "ai.grazie.ner.cloud.NERAnnotatorClient" to CloudNERAnnotatorClient(
                CloudNERAnnotatorClient.Remote(server, token, RequestAuthType.Service), HTTPClient(), en
            ).annotate(sentences),
            "ai.grazie.ner.cloud.SuspendableNERAnnotatorClient" to CloudSuspendableNERAnnotatorClient(
                CloudSuspendableNERAnnotatorClient.Remote(server, token, RequestAuthType.Service), SuspendableHTTPClient(), en
            ).annotate(sentences),
            "ai.grazie.meta.ner.client.NERAnnotatorClient" to MetaNERAnnotatorClient(
                MetaNERAnnotatorClient.Remote(server, token, RequestAuthType.Service), HTTPClient(), en
            ).annotate(sentences),
            "ai.grazie.meta.ner.client.SuspendableNERAnnotatorClient" to MetaSuspendableNERAnnotatorClient(
                MetaSuspendableNERAnnotatorClient.Remote(server, token, RequestAuthType.Service), SuspendableHTTPClient(), en
            ).annotate(sentences),
            "BlockingNERAnnotationClient" to BlockingNERAnnotationClient(
                BlockingNERAnnotationClient.Remote(server, token, AuthType.Service), HTTPClient(), en
            ).annotate(sentences),
            "SuspendableMultiNERAnnotationClient" to SuspendableMultiNERAnnotationClient(
                server, AuthType.Service, SuspendableHTTPClient().WithV3(token)
            ).annotate(en, sentences),
        ).forEach { (name, result) ->
            println(name)
            result.forEach { println("  $it") }
        }
    }
}
