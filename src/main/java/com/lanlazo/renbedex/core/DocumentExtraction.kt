package com.lanlazo.renbedex.core

import kotlinx.serialization.Serializable

/** What was read from a document: its MRZ, its other data and where the MRZ characters sit. */
@Serializable
data class DocumentExtraction(
    @Serializable(with = MrzSerializer::class) val mrz: Mrz?,
    val documentData: DocumentData?,
    val corners: ExtractedDataCorners?,
)
