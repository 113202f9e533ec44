package ai.grazie.ner.cloud

import com.intellij.grazie.client.common.GrazieHTTPClient
import com.intellij.grazie.client.common.GrazieHTTPClient.WithV3Auth.RequestType
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

class CloudNERDetectionTest {
    @Test
    fun `annotates through v3`() = withServer { server ->
        val remote = CloudNERDetection.Remote(server, "token", RequestType.User)
        assertEquals(ANNOTATED, CloudNERDetection(remote, GrazieHTTPClient(), "v1").annotate(SENTENCES))
    }
}
