/*
 * Builds the parsers for the files read from an identity document's chip, one factory method per
 * parser type. Each method checks its arguments for null first, then hands the stream, plus a
 * DocType where the parser needs one, straight to that parser's constructor. The factory holds no
 * state. It never reads, buffers or closes the stream, so closing stays with the caller. Method
 * names do not always match the type they return, so go by the return type.
 */
package com.lanlazo.renbedex.nfc.util;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.io.IOException;
import java.io.InputStream;

import org.jmrtd.lds.CardAccessFile;

import kotlin.jvm.internal.Intrinsics;

import app.bytes.CardAdditionalSecurityReader;
import app.bytes.CardBasicDetailsReader;
import app.bytes.CardActiveAuthenticationReader;
import app.bytes.CardDataReader;
import app.bytes.CardExtendedDetailsReader;
import app.bytes.CardSecurityDocumentReader;
import app.bytes.ComFileReader;
import app.bytes.DisplayedImageReader;
import app.bytes.EuDlOptionalDetailsReader;
import app.bytes.FaceImageReader;

public final class CardFileFactory {
    /**
     * Wraps the stream in JMRTD's CardAccessFile, which parses it during construction. A malformed
     * stream therefore fails here with the IOException rather than later.
     */
    public final CardAccessFile createCardAccessFile(InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new CardAccessFile(inputStream);
    }

    /**
     * Despite the method name, this returns a CardBasicDetailsReader built for the given docType.
     * docType is checked before the stream, so a call with both null reports docType.
     */
    public final CardBasicDetailsReader createDocTypeFile(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(docType, "docType");
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new CardBasicDetailsReader(docType, inputStream);
    }

    /**
     * Returns a CardActiveAuthenticationReader. Unlike the detail readers, it takes no docType.
     */
    public final CardActiveAuthenticationReader createBinaryFile(InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new CardActiveAuthenticationReader(inputStream);
    }

    /**
     * Returns a CardDataReader configured by docType. The stream is passed through unread.
     */
    public final CardDataReader createDocSpecificFile(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(docType, "docType");
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new CardDataReader(docType, inputStream);
    }

    public final CardAdditionalSecurityReader createAdditionalSecurityReader(InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new CardAdditionalSecurityReader(inputStream);
    }

    public final EuDlOptionalDetailsReader createEuDlOptionalDetailsReader(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(docType, "docType");
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new EuDlOptionalDetailsReader(docType, inputStream);
    }

    public final CardSecurityDocumentReader createSecurityDocumentReader(InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new CardSecurityDocumentReader(inputStream);
    }

    /**
     * Builds a DisplayedImageReader. The parameter is named nfcDocType but fills the same
     * constructor position that docType fills in the sibling methods.
     */
    public final DisplayedImageReader createNfcDocFile(RenbeDexSettings.Nfc.Advanced.DocType nfcDocType, InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(nfcDocType, "nfcDocType");
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new DisplayedImageReader(nfcDocType, inputStream);
    }

    public final CardExtendedDetailsReader createExtendedDetailsReader(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(docType, "docType");
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new CardExtendedDetailsReader(docType, inputStream);
    }

    public final FaceImageReader createFaceImageReader(InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new FaceImageReader(inputStream);
    }

    /**
     * Same pattern as the other docType readers: null checks first, then direct construction with
     * docType ahead of the stream.
     */
    public final ComFileReader createComFileReader(RenbeDexSettings.Nfc.Advanced.DocType docType, InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(docType, "docType");
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        return new ComFileReader(docType, inputStream);
    }
}
