// Stand-in for the platform's language utilities: the name the server knows a language by.
package ai.grazie.nlp.langs.utils

import ai.grazie.nlp.langs.Language

fun Language.getServiceName(): String = iso
