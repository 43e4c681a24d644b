/*
 * Title-cases a single character, keeping one leading capital when uppercasing expands it into
 * several characters.
 */
package app.text

import java.util.Locale

object TextCase {
    fun capitalize(char: Char): String = char.toString().uppercase(Locale.ROOT)
        .let { value ->
            if (value.length > 1) {
                // 'ŉ' keeps its multi-character uppercase form unchanged
                if (char == '\u0149') {
                    value
                } else {
                    // For example, 'ß' uppercases to "SS" and becomes "Ss".
                    value[0] + value.substring(1).lowercase(Locale.ROOT)
                }
            } else {
                // For example, 'ǆ' becomes its titlecase form 'ǅ', not 'Ǆ'.
                Character.toTitleCase(char).toString()
            }
        }
}
