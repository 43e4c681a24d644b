/*
 * Checks that lowercase English language names map to two-letter codes; the lookup is
 * case-sensitive, and capitalized "German" throws NullPointerException.
 */
package entity.extraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class LanguageCodesTest {

    @Test
    public void mapsEnglishLanguageNamesToTwoLetterCodes() {
        assertEquals("de", LanguageCodes.toLanguageCode("german"));
        assertEquals("nl", LanguageCodes.toLanguageCode("dutch"));
        assertEquals("zh", LanguageCodes.toLanguageCode("chinese"));
        assertThrows(NullPointerException.class, () -> LanguageCodes.toLanguageCode("German"));
    }
}
