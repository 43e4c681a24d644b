/*
 * Converts between date strings and epoch milliseconds in UTC: parseToMillis reads a string into
 * millis, formatDate writes millis out with a pattern, and reformat chains the two. Long.MIN_VALUE
 * is the shared no-date marker. Parsing returns it for blank or failed input unless the current
 * time is asked for instead, and formatting turns it into an empty string. Each call creates its
 * own formatter and calendar, so none is shared between calls.
 */
package com.lanlazo.renbedex.core;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DateUtils {
   /**
    * Shared instance, used by the static helpers to reach formatDate, which is an instance method.
    */
   public static final DateUtils INSTANCE = new DateUtils();

   private DateUtils() {
   }

   /**
    * Returns a new UTC calendar set to the given instant, so calendar arithmetic such as adding
    * years happens in UTC rather than in the device zone.
    */
   public static final Calendar calendarFromMillis(long millis) {
      Calendar calendar = getUtcCalendar();
      calendar.setTimeInMillis(millis);
      return calendar;
   }

   /**
    * Formats with the no-date fallback off, so Long.MIN_VALUE yields an empty string rather than
    * the current time.
    */
   public static final String formatMillis(long millis, String outputFormat) {
      Intrinsics.checkNotNullParameter(outputFormat, "outputFormat");
      return INSTANCE.formatDate(millis, outputFormat, false);
   }

   /**
    * Mask bit 8 replaces defaultToNow with false and bit 16 replaces shiftFutureBack with false.
    * This default for defaultToNow is false, whereas parseToMillis$default defaults it to true.
    */
   public static String reformat$default(String date, String format, String outputFormat, boolean defaultToNow, boolean shiftFutureBack, int mask, Object marker) {
      if ((mask & 8) != 0) {
         defaultToNow = false;
      }

      if ((mask & 16) != 0) {
         shiftFutureBack = false;
      }

      return reformat(date, format, outputFormat, defaultToNow, shiftFutureBack);
   }

   /**
    * Parses date with format, then formats the millis with outputFormat, with formatDate's
    * fallback off. With defaultToNow false, a blank or bad input becomes Long.MIN_VALUE and
    * therefore an empty string. With defaultToNow true, the same input becomes the current time
    * written in outputFormat.
    */
   public static final String reformat(String date, String format, String outputFormat, boolean defaultToNow, boolean shiftFutureBack) {
      Intrinsics.checkNotNullParameter(format, "format");
      Intrinsics.checkNotNullParameter(outputFormat, "outputFormat");
      return INSTANCE.formatDate(parseToMillis(date, format, defaultToNow, shiftFutureBack), outputFormat, false);
   }

   public static final Calendar getUtcCalendar() {
      Calendar calendar = Calendar.getInstance(getUtcTimeZone());
      Intrinsics.checkNotNullExpressionValue(calendar, "getInstance(getUtcTimezone())");
      return calendar;
   }

   public static final SimpleDateFormat getUtcDateFormat(String format) {
      Intrinsics.checkNotNullParameter(format, "format");
      // Month and day names in the pattern are read and written in the device's default locale;
      // only the time zone is pinned to UTC.
      SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
      dateFormat.setTimeZone(getUtcTimeZone());
      return dateFormat;
   }

   public static final TimeZone getUtcTimeZone() {
      TimeZone timeZone = TimeZone.getTimeZone("UTC");
      Intrinsics.checkNotNullExpressionValue(timeZone, "getTimeZone(\"UTC\")");
      return timeZone;
   }

   public static long parseToMillis$default(String date, String format, boolean defaultToNow, boolean shiftFutureBack, int mask, Object marker) {
      if ((mask & 4) != 0) {
         defaultToNow = true;
      }

      if ((mask & 8) != 0) {
         shiftFutureBack = false;
      }

      return parseToMillis(date, format, defaultToNow, shiftFutureBack);
   }

   public static final long parseToMillis(String date, String format, boolean defaultToNow, boolean shiftFutureBack) {
      Intrinsics.checkNotNullParameter(format, "format");
      boolean blank;
      if (date != null && !StringsKt.isBlank(date)) {
         blank = false;
      } else {
         blank = true;
      }

      if (blank) {
         if (!defaultToNow) {
            return Long.MIN_VALUE;
         }
      } else {
         try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls into the next year instead of failing, and parse(String) may stop before the
            // end of the text.
            SimpleDateFormat dateFormat = getUtcDateFormat(format);
            Date parsed = dateFormat.parse(date);
            Long millis;
            if (parsed != null) {
               // a date after now is moved back by 100 years
               if (shiftFutureBack && parsed.after(getUtcCalendar().getTime())) {
                  Calendar calendar = calendarFromMillis(parsed.getTime());
                  // Field 1 is Calendar.YEAR, and both the comparison and the shift run in UTC.
                  // For example, a two-digit year that resolves to five years ahead of now comes
                  // back as ninety-five years ago.
                  calendar.add(1, -100);
                  parsed = calendar.getTime();
               }

               if (parsed != null) {
                  millis = parsed.getTime();
               } else {
                  millis = null;
               }
            } else {
               millis = null;
            }

            if (millis == null) {
               if (defaultToNow) {
                  return getUtcCalendar().getTimeInMillis();
               }

               return Long.MIN_VALUE;
            }

            return millis;
         } catch (Exception e) {
            // Any exception, including an invalid pattern rejected by getUtcDateFormat, is handled
            // like a failed parse. With defaultToNow true, control drops to the current-time
            // return below.
            if (!defaultToNow) {
               return Long.MIN_VALUE;
            }
         }
      }

      // Reached only when defaultToNow is true and the date is blank or its parse threw.
      return getUtcCalendar().getTimeInMillis();
   }

   /**
    * Formats millis in UTC with format. Long.MIN_VALUE means no date: it gives an empty string, or
    * the current time when defaultToNow is set. Any exception, such as an invalid pattern, is
    * logged and also gives an empty string.
    */
   public final String formatDate(long millis, String format, boolean defaultToNow) {
      Intrinsics.checkNotNullParameter(format, "format");
      String result = "";
      try {
         String formatted;
         if (millis != Long.MIN_VALUE) {
            formatted = getUtcDateFormat(format).format(new Date(millis));
         } else if (!defaultToNow) {
            formatted = "";
         } else {
            formatted = getUtcDateFormat(format).format(new Date(getUtcCalendar().getTimeInMillis()));
         }

         Intrinsics.checkNotNullExpressionValue(formatted, "{\n            when {\n   \u2026)\n            }\n        }");
         result = formatted;
      } catch (Exception e) {
         Log.e("DateUtils", "Failed to format date", (Throwable)e);
      }

      return result;
   }
}
