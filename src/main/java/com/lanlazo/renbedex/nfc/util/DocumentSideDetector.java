/*
 * Decides on which side of an identity document the NFC chip sits, using a decrypted JSON asset of
 * countries and their document types. detectSide reads the asset through readNfcAsset and hands it
 * to resolveSide. resolveSide takes the first country entry matching the MRZ country and keeps the
 * document entries listing the MRZ document code. It then chooses one by comparing each entry's
 * date with the MRZ expiry, first through the entry's longest validity period and then through an
 * issue date that findIssueDate estimates from the holder's age. Any failure along this path
 * yields UNAVAILABLE, and isSupported treats every other result as support.
 */
package com.lanlazo.renbedex.nfc.util;

import android.content.Context;

import com.lanlazo.renbedex.core.DateUtils;
import com.lanlazo.renbedex.core.Mrz;
import com.lanlazo.renbedex.core.Mrz1Line;
import com.lanlazo.renbedex.core.MrzData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.json.Json;

public final class DocumentSideDetector {
    /**
     * Returns UNAVAILABLE on every failure because the whole body sits in one catch-all. That
     * covers malformed JSON, unparseable dates and the no-match exception below. Entries are
     * examined in JSON order, so when several document entries fit, the first one listed wins.
     */
    public final DocumentSide resolveSide(String json, Mrz mrz) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(mrz, "mrz");
        try {
            Object match = null;
            // Decodes the asset as a list of Geo entries and takes the first whose name is a
            // case-insensitive prefix of the MRZ country. A Geo named "MEX" or "mex" matches
            // country "MEX", and an earlier shorter name such as "ME" would be taken first.
            Iterator geoIterator = Json.Default.decodeFromString(BuiltinSerializersKt.ListSerializer(Geo.Companion.serializer()), json).iterator();
            while (true) {
                if (geoIterator.hasNext()) {
                    Object candidate = geoIterator.next();
                    if (StringsKt.startsWith(((MrzData) mrz).getCountry(), ((Geo) candidate).getName(), true)) {
                        match = candidate;
                        break;
                    }
                } else {
                    break;
                }
            }
            Geo geo = (Geo) match;
            // No country entry means the chip location cannot be looked up.
            if (geo == null) {
                return DocumentSide.UNAVAILABLE;
            }
            // For these passports the dates are not consulted. The first document entry whose
            // types contain the MRZ document code, compared case-insensitively, decides the side
            // directly.
            if (isMexicanNationalPassport((MrzData) mrz)) {
                for (Object docType : geo.getDocTypes()) {
                    List<String> types = ((Document) docType).getTypes();
                    if (!(types instanceof Collection) || !types.isEmpty()) {
                        for (String type : types) {
                            if (StringsKt.equals(type, ((MrzData) mrz).getDocumentCode(), true)) {
                                Document document = (Document) docType;
                                return parseSide(document.getChipLocation());
                            }
                        }
                    }
                }
                // Reached when no entry lists the code. The exception is caught below and turns
                // into UNAVAILABLE.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            // Each "<<" pair becomes "01" so a birth date with unknown parts still fits yyMMdd.
            // For example, "8507<<" becomes "850701" and "85<<<<" becomes "850101".
            String dateOfBirth = StringsKt.replace(((MrzData) mrz).getDateOfBirth(), "<<", "01", false);
            String dateOfExpiry = ((MrzData) mrz).getDateOfExpiry();
            long birthMillis = DateUtils.parseToMillis$default(dateOfBirth, "yyMMdd", false, true, 4, null);
            long expiryMillis = DateUtils.parseToMillis$default(dateOfExpiry, "yyMMdd", false, false, 12, null);
            // Both calendars are computed once and shared by the two passes below. birthCalendar
            // is only used by the second pass.
            Calendar birthCalendar = DateUtils.calendarFromMillis(birthMillis);
            Calendar expiryCalendar = DateUtils.calendarFromMillis(expiryMillis);
            Iterable docTypes = geo.getDocTypes();
            Collection matchingDocuments = new ArrayList();
            // Keeps, in order, every document entry that lists the MRZ document code, compared
            // case-insensitively. The break adds an entry only once even if it lists the code
            // twice.
            for (Object docType : docTypes) {
                List<String> types = ((Document) docType).getTypes();
                if (!(types instanceof Collection) || !types.isEmpty()) {
                    Iterator typeIterator = types.iterator();
                    while (typeIterator.hasNext()) {
                        if (StringsKt.equals((String) typeIterator.next(), ((MrzData) mrz).getDocumentCode(), true)) {
                            matchingDocuments.add(docType);
                            break;
                        }
                    }
                }
            }
            Collection collection = (List) matchingDocuments;
            if (collection.isEmpty()) {
                return DocumentSide.UNAVAILABLE;
            }
            Iterator documentIterator = collection.iterator();
            while (documentIterator.hasNext()) {
                Document document = (Document) documentIterator.next();
                DocumentSideDetector detector = DocumentSideDetector.instance;
                Object longestPeriod = null;
                // Picks the validity-period entry with the largest numeric value. A non-numeric
                // value counts as 0, and on a tie the earlier entry is kept. With no entries at
                // all, longestPeriod stays null and the period falls back to "0" below.
                Iterator periodIterator = document.getValidityPeriods().entrySet().iterator();
                if (periodIterator.hasNext()) {
                    Object best = periodIterator.next();
                    if (periodIterator.hasNext()) {
                        Float bestParsed = StringsKt.toFloatOrNull((String) ((Map.Entry) best).getValue());
                        float bestValue = bestParsed != null ? bestParsed.floatValue() : 0.0f;
                        do {
                            Object current = periodIterator.next();
                            Float currentParsed = StringsKt.toFloatOrNull((String) ((Map.Entry) current).getValue());
                            float currentValue = currentParsed != null ? currentParsed.floatValue() : 0.0f;
                            if (Float.compare(bestValue, currentValue) < 0) {
                                best = current;
                                bestValue = currentValue;
                            }
                        } while (periodIterator.hasNext());
                    }
                    longestPeriod = best;
                }
                Map.Entry entry = (Map.Entry) longestPeriod;
                String periodValue = entry != null ? (String) entry.getValue() : null;
                if (periodValue == null) {
                    periodValue = "0";
                }
                Pair<Integer, Integer> period = detector.parseYearsMonths(periodValue);
                // Adds the longest period to the entry's date, where Calendar field 1 is YEAR and
                // 2 is MONTH. For example, date 2010-01-01 with period "10.6" gives 2020-07-01.
                // That is not after an expiry of 2021-03-15, so this entry's chip location is
                // returned.
                Calendar validUntil = DateUtils.calendarFromMillis(DateUtils.parseToMillis$default(document.getDate(), "yyyy-MM-dd", false, false, 12, null));
                validUntil.add(1, period.component1().intValue());
                validUntil.add(2, period.component2().intValue());
                if (validUntil.compareTo(expiryCalendar) <= 0) {
                    return detector.parseSide(document.getChipLocation());
                }
            }
            // Second pass, reached only when no entry passed the first. An entry is accepted when
            // its date is not after the issue date that findIssueDate estimates from the holder's
            // age brackets.
            Iterator issueIterator = collection.iterator();
            while (issueIterator.hasNext()) {
                Document document = (Document) issueIterator.next();
                DocumentSideDetector detector = DocumentSideDetector.instance;
                Date issueDate = detector.findIssueDate(birthCalendar, expiryCalendar, document.getValidityPeriods());
                if (new Date(DateUtils.parseToMillis$default(document.getDate(), "yyyy-MM-dd", false, false, 12, null)).compareTo(issueDate) <= 0) {
                    return detector.parseSide(document.getChipLocation());
                }
            }
            // Neither pass accepted any entry.
            return DocumentSide.UNAVAILABLE;
        } catch (Exception e) {
            return DocumentSide.UNAVAILABLE;
        }
    }

    /**
     * All checks are exact and case-sensitive: document code "P<", country "MEX", and a document
     * number starting with uppercase "N".
     */
    public final boolean isMexicanNationalPassport(MrzData mrz) {
        Intrinsics.checkNotNullParameter(mrz, "mrz");
        return Intrinsics.areEqual(mrz.getDocumentCode(), "P<") && Intrinsics.areEqual(mrz.getCountry(), "MEX") && StringsKt.startsWith(mrz.getDocumentNumber(), "N", false);
    }

    /**
     * Single shared instance. The private constructor keeps all use going through it or the static
     * methods.
     */
    public static final DocumentSideDetector instance = new DocumentSideDetector();
    /**
     * Key bytes, encoded as US-ASCII, that readNfcAsset passes to the asset decryption.
     */
    private static final byte[] assetKey = "ASSET_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

    public enum DocumentSide {
        FRONT,
        BACK,
        UNKNOWN,
        UNAVAILABLE
    }

    private DocumentSideDetector() {
    }

    public static final DocumentSide detectSide(Context context, Mrz mrz) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mrz, "mrz");
        // Single-line MRZs return UNKNOWN before the asset is read, so isSupported reports them as
        // supported.
        if (mrz instanceof Mrz1Line) {
            return DocumentSide.UNKNOWN;
        }
        try {
            DocumentSideDetector detector = instance;
            return detector.resolveSide(detector.readNfcAsset(context), mrz);
        } catch (Exception e) {
            return DocumentSide.UNAVAILABLE;
        }
    }

    /**
     * Switches on the string hash and then confirms with equals. Only the exact lowercase values
     * "front", "back" and "unknown" map to a side; any other text, including "Front", gives
     * UNAVAILABLE.
     */
    private final DocumentSide parseSide(String str) {
        int hashCode = str.hashCode();
        if (hashCode != -284840886) {
            if (hashCode != 3015911) {
                if (hashCode == 97705513 && str.equals("front")) {
                    return DocumentSide.FRONT;
                }

                return DocumentSide.UNAVAILABLE;
            }

            if (str.equals("back")) {
                return DocumentSide.BACK;
            }

            return DocumentSide.UNAVAILABLE;
        }

        if (str.equals("unknown")) {
            return DocumentSide.UNKNOWN;
        }

        return DocumentSide.UNAVAILABLE;
    }

    /**
     * True for FRONT, BACK and UNKNOWN. Each call runs the full detection, including reading and
     * decrypting the asset.
     */
    public static final boolean isSupported(Context context, Mrz mrz) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mrz, "mrz");
        return DocumentSide.UNAVAILABLE != detectSide(context, mrz);
    }

    // Parses "years.months" (or plain "years") into a pair, defaulting missing parts to 0.
    private final Pair<Integer, Integer> parseYearsMonths(String str) {
        // For example, "10.6" gives (10, 6), meaning six months rather than a fraction of a year,
        // and "x.y" gives (0, 0). Only the first two dot-separated parts are read.
        if (StringsKt.contains(str, ".", false)) {
            List<String> parts = StringsKt.split(str, new String[] { "." }, false, 0);
            Integer years = StringsKt.toIntOrNull(parts.get(0));
            int yearsValue = years != null ? years.intValue() : 0;
            Integer months = StringsKt.toIntOrNull(parts.get(1));
            return new Pair<Integer, Integer>(Integer.valueOf(yearsValue), Integer.valueOf(months != null ? months.intValue() : 0));
        }
        Integer years = StringsKt.toIntOrNull(str);
        return new Pair<Integer, Integer>(Integer.valueOf(years != null ? years.intValue() : 0), 0);
    }

    private final String readNfcAsset(Context context) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Opens the asset named "nfc", reads it whole as UTF-8 text and decrypts it. The result is
        // the JSON that resolveSide decodes.
        InputStream open = context.getAssets().open("nfc");
        Intrinsics.checkNotNullExpressionValue(open, "context.assets.open(\"nfc\")");
        Reader inputStreamReader = new InputStreamReader(open, Charsets.UTF_8);
        BufferedReader bufferedReader = inputStreamReader instanceof BufferedReader ? (BufferedReader)inputStreamReader : new BufferedReader(inputStreamReader, 8192);
        Throwable failure = null;
        String text;
        try {
            text = TextStreamsKt.readText(bufferedReader);
        } catch (Throwable th) {
            failure = th;
            throw th;
        } finally {
            // Closes the reader whether or not reading succeeded. If closing also fails, the read
            // failure stays the one that is thrown.
            CloseableKt.closeFinally(bufferedReader, failure);
        }
        // Decryption runs only after the reader is closed. Its exceptions propagate to detectSide.
        return AesGcmHelper.Decryptor.decrypt(assetKey, text);
    }

    // Keys are age ranges ("min-max" or "min+"), values are validity periods ("years.months").
    private final Date findIssueDate(Calendar dateOfBirth, Calendar dateOfExpiry, Map<String, String> map) {
        // Fallback result: the current UTC time minus 1000 years. An entry in resolveSide is
        // accepted against it only if the entry's own date is that early.
        Calendar utcCalendar = DateUtils.getUtcCalendar();
        utcCalendar.add(1, -1000);
        Date time = utcCalendar.getTime();
        int minAge = 0;
        int maxAge = 0;
        // Tries age brackets in the map's iteration order. It returns the first estimated issue
        // date that lies in the past and at which the holder's age falls inside the bracket.
        for (String str : map.keySet()) {
            if (StringsKt.contains(str, "-", false)) {
                List<String> bounds = StringsKt.split(str, new String[] { "-" }, false, 0);
                Integer lower = StringsKt.toIntOrNull(bounds.get(0));
                minAge = lower != null ? lower.intValue() : -1;
                Integer upper = StringsKt.toIntOrNull(bounds.get(1));
                maxAge = upper != null ? upper.intValue() : -1;
            } else if (StringsKt.contains(str, "+", false)) {
                Integer lower = StringsKt.toIntOrNull(StringsKt.split(str, new String[] { "+" }, false, 0).get(0));
                minAge = lower != null ? lower.intValue() : -1;
                // An open bracket such as "60+" runs from 60 to 10000. An unparseable lower bound
                // sets both ends to -1.
                maxAge = minAge >= 0 ? 10000 : -1;
            }
            Pair<Integer, Integer> period = DocumentSideDetector.instance.parseYearsMonths((String)MapsKt.getValue(map, str));
            // The estimated issue date is the expiry minus this bracket's validity period. A date
            // still in the future is skipped.
            Calendar issueDate = DateUtils.calendarFromMillis(dateOfExpiry.getTimeInMillis());
            issueDate.add(1, -period.component1().intValue());
            issueDate.add(2, -period.component2().intValue());
            if (issueDate.getTime().compareTo(DateUtils.getUtcCalendar().getTime()) > 0) {
            } else {
                // Age at issue is the year difference, minus one when the issue's day of year
                // (field 6) comes before the birth day of year. For example, birth 1990-05-10 and
                // expiry 2028-03-01 with bracket "18-60" and period "10" give issue 2018-03-01.
                // The age is 2018 - 1990 - 1 = 27, inside the bracket, so 2018-03-01 is returned.
                int beforeBirthday = issueDate.get(6) < dateOfBirth.get(6) ? 1 : 0;
                int age = issueDate.get(1) - dateOfBirth.get(1) - beforeBirthday;
                if (minAge <= age && age <= maxAge) {
                    Date issueTime = issueDate.getTime();
                    Intrinsics.checkNotNullExpressionValue(issueTime, "issueDate.time");
                    return issueTime;
                }
            }
        }
        Intrinsics.checkNotNullExpressionValue(time, "oldDate");
        return time;
    }
}
