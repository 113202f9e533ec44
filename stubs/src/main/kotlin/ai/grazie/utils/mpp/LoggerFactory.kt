// Stand-in for the platform's multiplatform logger: hands on to slf4j.
package ai.grazie.utils.mpp

import org.slf4j.Logger

class MPPLogger(private val logger: Logger) {
    fun debug(message: () -> String) {
        if (logger.isDebugEnabled) logger.debug(message())
    }
}

object LoggerFactory {
    fun create(name: String): MPPLogger = MPPLogger(org.slf4j.LoggerFactory.getLogger(name))
}
