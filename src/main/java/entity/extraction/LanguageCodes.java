/*
 * Maps lowercase English language names to two-letter codes through a fixed static table.
 * Instances also hold a language tag and an executor, which together decide equality and hashing.
 */
package entity.extraction;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

public class LanguageCodes {
   private String languageTag;
   private Executor executor;
   private static final ImmutableMap<String, String> LANGUAGE_CODES;
   static {
      ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
      builder.put("arabic", "ar");
      builder.put("german", "de");
      builder.put("english", "en");
      builder.put("spanish", "es");
      builder.put("french", "fr");
      builder.put("italian", "it");
      builder.put("japanese", "ja");
      builder.put("korean", "ko");
      builder.put("dutch", "nl");
      builder.put("polish", "pl");
      builder.put("portuguese", "pt");
      builder.put("russian", "ru");
      builder.put("thai", "th");
      builder.put("turkish", "tr");
      builder.put("chinese", "zh");
      // buildOrThrow rejects a repeated key when the class loads, so each name in the table maps
      // to exactly one code.
      LANGUAGE_CODES = builder.buildOrThrow();
   }
   public static String toLanguageCode(String language) {
     // The lookup is exact and case-sensitive, so "german" gives "de" while "German", an unlisted
     // name or null finds nothing, and checkNotNull then throws NullPointerException.
     return Preconditions.checkNotNull((String)LANGUAGE_CODES.get(language));
   }
   public final String getLanguageTag() {
      return this.languageTag;
   }
   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof LanguageCodes)) {
         return false;
      } else {
         LanguageCodes other = (LanguageCodes)object;
         // Both fields must match, and the executor is compared with its own equals, so two
         // instances with the same tag but different executors are unequal.
         return Objects.equal(this.languageTag, other.languageTag) && Objects.equal(this.executor, other.executor);
      }
   }
   @Override
   public int hashCode() {
      return Objects.hashCode(new Object[]{this.languageTag, this.executor});
   }
}
