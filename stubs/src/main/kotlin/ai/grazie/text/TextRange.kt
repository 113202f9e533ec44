// Stand-in for the platform's TextRange: a character range, end exclusive.
package ai.grazie.text

import kotlinx.serialization.Serializable

@Serializable
data class TextRange(val start: Int, val end: Int)
