@file:Suppress("DEPRECATION")

package ai.grazie.meta.ner.client

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.model.cloud.AuthType
import ai.grazie.ner.cloud.ANNOTATED
import ai.grazie.ner.cloud.SENTENCES
import ai.grazie.ner.cloud.withServer
import ai.grazie.nlp.langs.Language
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

class MetaNERClientsTest {
    @Test
    fun `NERAnnotatorClient annotates through v4`() = withServer { server ->
        val remote = NERAnnotatorClient.Remote(server, "token", RequestAuthType.User)
        assertEquals(ANNOTATED, NERAnnotatorClient(remote, HTTPClient(), Language.ENGLISH).annotate(SENTENCES))
    }

    @Test
    fun `SuspendableNERAnnotatorClient annotates through v4`() = withServer { server ->
        val remote = SuspendableNERAnnotatorClient.Remote(server, "token", RequestAuthType.User)
        assertEquals(ANNOTATED, SuspendableNERAnnotatorClient(remote, SuspendableHTTPClient(), Language.ENGLISH).annotate(SENTENCES))
    }

    @Test
    fun `BlockingNERAnnotationClient annotates through v4`() = withServer { server ->
        val remote = BlockingNERAnnotationClient.Remote(server, "token", AuthType.User)
        // The fourth argument, "v3", is the only difference from how the example constructs this
        // client.
        assertEquals(ANNOTATED, BlockingNERAnnotationClient(remote, HTTPClient(), Language.ENGLISH, "v3").annotate(SENTENCES))
    }

    @Test
    fun `SuspendableMultiNERAnnotationClient annotates through v4`() = withServer { server ->
        val client = SuspendableMultiNERAnnotationClient(server, AuthType.User, SuspendableHTTPClient().WithV3("token"))
        assertEquals(ANNOTATED, client.annotate(Language.ENGLISH, SENTENCES))
    }
}
