package com.lanlazo.renbedex.nfc

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The NFC chip reader. For now it holds only the chip data model that capture results carry; the
 * reading itself comes with the NFC step.
 */
class RenbeDexNfcReader private constructor() {

    /** The data read from a chip: an ICAO document or an EU driving licence. */
    sealed class ChipData {
        @Serializable
        class Icao : ChipData()

        @Serializable
        class EuDl : ChipData()

        /** The chip's authentication data. */
        class AuthenticationData

        companion object {
            private val cachedSerializer = lazy(LazyThreadSafetyMode.PUBLICATION, ChipDataSerializer)

            fun serializer(): KSerializer<ChipData> = cachedSerializer.value
        }
    }
}
