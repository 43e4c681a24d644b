package entity.extraction;

import com.google.android.gms.internal.mlkit_entity_extraction.r6_2;
import com.google.android.gms.internal.mlkit_entity_extraction.s6_2;

import java.util.concurrent.Executor;

import common.ObjectUtil;
import common.Preconditions;

public class LanguageCodes {
   private String languageTag;
   private Executor executor;
   /**
    * Keys are lowercase English language names and values are two-letter codes.
    */
   private static final s6_2 LANGUAGE_CODES;
   static {
      r6_2 builder = new r6_2();
      builder.f("arabic", "ar");
      builder.f("german", "de");
      builder.f("english", "en");
      builder.f("spanish", "es");
      builder.f("french", "fr");
      builder.f("italian", "it");
      builder.f("japanese", "ja");
      builder.f("korean", "ko");
      builder.f("dutch", "nl");
      builder.f("polish", "pl");
      builder.f("portuguese", "pt");
      builder.f("russian", "ru");
      builder.f("thai", "th");
      builder.f("turkish", "tr");
      builder.f("chinese", "zh");
      LANGUAGE_CODES = builder.g();
   }
   /**
    * A name that is not a key yields null, which checkNotNull rejects, so unknown names never
    * return null.
    */
   public static String toLanguageCode(String language) {
     return Preconditions.checkNotNull((String)LANGUAGE_CODES.get(language));
   }
   public final String getLanguageTag() {
      return this.languageTag;
   }
   /**
    * Two instances are equal only when both the tag and the executor match. hashCode hashes the
    * same pair.
    */
   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof LanguageCodes)) {
         return false;
      } else {
         LanguageCodes other = (LanguageCodes)object;
         return ObjectUtil.equal(this.languageTag, other.languageTag) && ObjectUtil.equal(this.executor, other.executor);
      }
   }
   @Override
   public int hashCode() {
      return ObjectUtil.hash(new Object[]{this.languageTag, this.executor});
   }
}
