package com.lanlazo.renbedex.core

/** The licensed features an analyzer checks a licence for, by the name the verifier knows them under. */
enum class LicenseFeature(val featureName: String) {
    FACE("FACE"),
    DOCUMENT_EXTRACTION("DOCUMENT_EXTRACTION"),
}
