package com.lanlazo.renbedex.core

import com.lanlazo.renbedex.core.internal.LicensingNativeWrapper

/**
 * The licence check of the analyzers, done by the native verifier library. When that library did
 * not load, no licence can be verified and every check throws [LicenseException].
 */
class LicenseChecker private constructor() {
    companion object {
        private val verifier = LicensingNativeWrapper()
        private val verifierLoaded = verifier.tryLoadLibrary()

        /** Whether [license] has expired; throws [LicenseException] when it cannot be verified. */
        @JvmStatic
        @Throws(LicenseException::class)
        fun isExpired(license: String): Boolean {
            if (!verifierLoaded) throw LicenseException("Licensing library not loaded")
            return verifier.isExpired(license)
        }

        /** Throws [LicenseException] unless [license] is verified to cover [featureName]. */
        @JvmStatic
        @Throws(LicenseException::class)
        fun checkFeature(license: String, featureName: String) {
            if (!verifierLoaded) throw LicenseException("Licensing library not loaded")
            if (!verifier.isLicensed(license, featureName)) throw LicenseException("License not valid for $featureName")
        }
    }
}
