@file:Suppress("DEPRECATION")

package ai.grazie.ner.cloud

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.nlp.langs.Language
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

class NERClientsTest {
    @Test
    fun `CloudNERAnnotator annotates through v3`() = withServer { server ->
        val client = CloudNERAnnotator(CloudNERAnnotator.Remote(server, "token", RequestAuthType.User), HTTPClient(), "v1")
        assertEquals(ANNOTATED, client.annotate(SENTENCES))
    }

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
}
