// Stand-in for the NER annotation server: finds entities in each text by rules and answers the
// v3 and v4 annotate routes on localhost.
package ai.grazie.ner.server

import ai.grazie.client.common.HTTPClient
import ai.grazie.ner.SentenceWithAnnotations
import ai.grazie.ner.SentenceWithAnnotations.Annotation
import ai.grazie.text.TextRange
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.addJsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

object NERServer {
    /** Server labels and their rules; where matches overlap, the earlier rule wins. */
    private val rules = listOf(
        "EMAIL" to Regex("""[\w.+-]+@[\w-]+(\.[\w-]+)+"""),
        "URL" to Regex("""https?://[\w./?=&%#~:+-]*[\w/]"""),
        "UUID" to Regex("""\b\p{XDigit}{8}(-\p{XDigit}{4}){3}-\p{XDigit}{12}\b"""),
        "MONEY" to Regex("""\$\d+(\.\d{2})?"""),
        "NICK" to Regex("""(?<![\w.+-])@\w+"""),
        "DATE" to Regex("""\b\d{4}-\d{2}-\d{2}\b"""),
    )

    /** The entities of [text] in order, as (range, server label). */
    fun entities(text: String): List<Pair<IntRange, String>> {
        val found = mutableListOf<Pair<IntRange, String>>()
        for ((label, regex) in rules) for (match in regex.findAll(text)) {
            val range = match.range
            if (found.none { (other, _) -> other.first <= range.last && range.first <= other.last }) found += range to label
        }
        return found.sortedBy { it.first.first }
    }

    /** Starts the server on localhost at [port], any free one for 0; stop it with `stop(0)`. */
    fun start(port: Int): HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        for (type in listOf("service", "user")) {
            createContext("/$type/v3/annotate") { answer(it, ::v3) }
            createContext("/$type/v4/annotate") { answer(it, ::v4) }
        }
        start()
    }

    private fun answer(exchange: HttpExchange, respond: (List<String>) -> String) = exchange.use {
        if (it.requestHeaders.getFirst(HTTPClient.TOKEN_HEADER).isNullOrEmpty()) return it.sendResponseHeaders(401, -1)
        val request = Json.parseToJsonElement(it.requestBody.readAllBytes().decodeToString())
        val body = respond(request.jsonObject.getValue("texts").jsonArray.map { text -> text.jsonPrimitive.content })
            .encodeToByteArray()
        it.responseHeaders.add("Content-Type", "application/json")
        it.sendResponseHeaders(200, body.size.toLong())
        it.responseBody.write(body)
    }

    private fun v3(texts: List<String>): String = buildJsonObject {
        putJsonArray("annotations") {
            for (text in texts) addJsonArray {
                for ((range, label) in entities(text)) addJsonObject {
                    put("start", range.first)
                    put("end", range.last + 1)
                    put("label", label)
                    put("text", text.substring(range))
                }
            }
        }
    }.toString()

    /** Labels that no Label constant names, such as DATE, are left out. */
    private fun v4(texts: List<String>): String = Json.encodeToString(
        ListSerializer(SentenceWithAnnotations.serializer()),
        texts.map { text ->
            SentenceWithAnnotations(text, entities(text).mapNotNull { (range, label) ->
                Annotation.Label.values().find { it.spacy == label }
                    ?.let { Annotation(TextRange(range.first, range.last + 1), it) }
            })
        }
    )

    @JvmStatic
    fun main(args: Array<String>) {
        val server = start(args.firstOrNull()?.toInt() ?: 8080)
        println("NER server stand-in at http://localhost:${server.address.port}")
    }
}
