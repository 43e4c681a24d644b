/*
 * Builds a polymorphic serializer for the sealed ChipData type. It sends each value to the Icao or
 * EuDl serializer and tags it with the fixed serial name, so decoding can recreate the right
 * subclass.
 */
package com.lanlazo.renbedex.nfc

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object ChipDataSerializer : () -> KSerializer<RenbeDexNfcReader.ChipData> {
    override fun invoke(): KSerializer<RenbeDexNfcReader.ChipData> {
        // The subclasses and subclassSerializers arrays are paired by index, so a new subclass
        // must be added at the same position in both.
        return SealedClassSerializer<RenbeDexNfcReader.ChipData>(
            serialName = "com.lanlazo.renbedex.nfc.RenbeDexNfcReader.ChipData",
            baseClass = RenbeDexNfcReader.ChipData::class,
            subclasses = arrayOf(
                RenbeDexNfcReader.ChipData.Icao::class,
                RenbeDexNfcReader.ChipData.EuDl::class
            ),
            subclassSerializers = arrayOf(
                RenbeDexNfcReader.ChipData.Icao.serializer(),
                RenbeDexNfcReader.ChipData.EuDl.serializer()
            )
        )
    }
}
