package com.lanlazo.renbedex.document.internal

import android.graphics.Point
import com.lanlazo.renbedex.core.DocumentData
import com.lanlazo.renbedex.core.Mrz
import com.lanlazo.renbedex.core.MrzData

/** What the native document analyzer read from a document, by the kind of document. */
sealed class BaseDocument {
    /** The MRZ read, or null when the document carries none. */
    open fun toMrz(): Mrz? = null

    /** The data read besides the MRZ, or null when there is none. */
    open fun toDocumentData(): DocumentData? = null

    /** The fields of a check. */
    class Check(val accountNumber: String, val checkNumber: String, val routingTransit: String) : BaseDocument() {
        override fun toDocumentData(): DocumentData = DocumentData()
    }

    /** An MRZ with the corner points of each character of its optional data 1. */
    class ExtendedMrz(val mrz: MrzData, val optionalData1CharCorners: List<Array<Point>>) : BaseDocument() {
        override fun toMrz(): Mrz = mrz
    }
}
