/*
 * Maps chip file identifiers to a data group name and to a short file id, with one table for the
 * EU_DL document type and another for every other type. Both lookups go through the single
 * Companion instance and switch on ChipFileId.ordinal(), so reordering the enum constants changes
 * every result. getDataGroupName answers null for identifiers that have no data group, while
 * getFileId throws for identifiers it cannot map.
 */
package nfc;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChipFileIds {

        /**
         * This is the one shared instance, built through the marker constructor, which only
         * delegates to the private no-argument one.
         */
        public static final Companion Companion = new Companion(null);

        public static final class Companion {
            public final String getDataGroupName(RenbeDexSettings.Nfc.Advanced.DocType docType, ChipFileId fid) {
                Intrinsics.checkNotNullParameter(docType, "docType");
                Intrinsics.checkNotNullParameter(fid, "fid");
                // EU_DL table: ordinals 2, 3, 7, 10, 15, 12 and 11 map to dg1, dg6, dg5, dg11,
                // dg12, dg13 and dg14, and any other ordinal yields null.
                if (docType == RenbeDexSettings.Nfc.Advanced.DocType.EU_DL) {
                    int ordinal = fid.ordinal();
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal == 7) {
                                return "dg5";
                            }
                            if (ordinal != 10) {
                                if (ordinal != 15) {
                                    if (ordinal == 12) {
                                        return "dg13";
                                    }
                                    if (ordinal != 11) {
                                        return null;
                                    }
                                    return "dg14";
                                }
                                return "dg12";
                            }
                            return "dg11";
                        }
                        return "dg6";
                    }
                    return "dg1";
                }
                // Table for every other doc type: ordinals 2, 3, 7, 8, 9, 12 and 11 map to dg1,
                // dg2, dg7, dg11, dg12, dg15 and dg14. One ordinal can name different groups in
                // the two tables; for example, ordinal 7 gives dg5 for EU_DL but dg7 here.
                int ordinal2 = fid.ordinal();
                if (ordinal2 != 2) {
                    if (ordinal2 != 3) {
                        if (ordinal2 == 7) {
                            return "dg7";
                        }
                        if (ordinal2 != 8) {
                            if (ordinal2 == 9) {
                                return "dg12";
                            }
                            if (ordinal2 == 12) {
                                return "dg15";
                            }
                            if (ordinal2 != 11) {
                                return null;
                            }
                            return "dg14";
                        }
                        return "dg11";
                    }
                    return "dg2";
                }
                return "dg1";
            }

            /**
             * Unlike getDataGroupName, this gives no sentinel for an unmapped ordinal and throws
             * instead, so callers must only pass identifiers the chosen table covers.
             */
            public final short getFileId(RenbeDexSettings.Nfc.Advanced.DocType docType, ChipFileId fId) {
                Intrinsics.checkNotNullParameter(docType, "docType");
                Intrinsics.checkNotNullParameter(fId, "fId");
                if (docType == RenbeDexSettings.Nfc.Advanced.DocType.EU_DL) {
                    // For EU_DL, every ordinal from 0 to 15 has a value, and ordinals 1 and 13
                    // both give 29. Any higher ordinal throws NoWhenBranchMatchedException.
                    switch (fId.ordinal()) {
                        case 0:
                            return (short) 28;
                        case 1:
                        case 13:
                            return (short) 29;
                        case 2:
                            return (short) 1;
                        case 3:
                            return (short) 6;
                        case 4:
                            return (short) 7;
                        case 5:
                            return (short) 8;
                        case 6:
                            return (short) 4;
                        case 7:
                            return (short) 5;
                        case 8:
                            return (short) 2;
                        case 9:
                            return (short) 3;
                        case 10:
                            return (short) 11;
                        case 11:
                            return (short) 14;
                        case 12:
                            return (short) 13;
                        case 14:
                            return (short) 30;
                        case 15:
                            return (short) 12;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                // Outside EU_DL, ordinal 15 has no entry and neither does any ordinal above it, so
                // both reach the UnsupportedOperationException. Ordinals 1 and 13 again share a
                // value, 285. As an example, ordinal 7 gives 263 here against 5 under EU_DL.
                switch (fId.ordinal()) {
                    case 0:
                        return (short) 284;
                    case 1:
                    case 13:
                        return (short) 285;
                    case 2:
                        return (short) 257;
                    case 3:
                        return (short) 258;
                    case 4:
                        return (short) 259;
                    case 5:
                        return (short) 260;
                    case 6:
                        return (short) 261;
                    case 7:
                        return (short) 263;
                    case 8:
                        return (short) 267;
                    case 9:
                        return (short) 268;
                    case 10:
                        return (short) 269;
                    case 11:
                        return (short) 270;
                    case 12:
                        return (short) 271;
                    case 14:
                        return (short) 286;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }
