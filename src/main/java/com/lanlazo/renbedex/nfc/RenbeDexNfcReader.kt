package com.lanlazo.renbedex.nfc

import android.nfc.tech.IsoDep
import android.util.Log
import app.bytes.CardAdditionalSecurityDetails
import app.bytes.toHexString
import com.lanlazo.renbedex.core.Mrz
import com.lanlazo.renbedex.core.Mrz1Line
import com.lanlazo.renbedex.core.MrzData
import com.lanlazo.renbedex.core.RenbeDexSettings
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import nfc.ChipFileId
import nfc.ChipFileIds
import nfc.NfcCardOperation
import nfc.NfcCardOperation.CardOperationResult
import nfc.NfcSettingsKt
import org.jmrtd.AccessKeySpec
import org.jmrtd.BACKey
import org.jmrtd.Util
import org.jmrtd.lds.ActiveAuthenticationInfo
import org.jmrtd.lds.ChipAuthenticationInfo
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo
import passport.bac.BacKeySpec

/**
 * The NFC chip reader: reads the chip of the document the NFC settings describe (their MRZ gives
 * the access key, their doc type or MRZ the kind of document) through [NfcCardOperation], and
 * gives its data as [ChipData].
 */
class RenbeDexNfcReader(private val settings: RenbeDexSettings.Nfc) {

    /**
     * No access to the chip was gained. [result] is ACCESS_DENIED when the chip refused the key
     * (the MRZ does not match the document), CONNECTION_LOST when the document left the reader,
     * FAILED otherwise.
     */
    class AccessException(val result: CardOperationResult) : Exception(result.name)

    /**
     * Reads the document on [isoDep]: PACE, or else (after selecting the document's application)
     * plain access or BAC/BAP; then EF.COM, EF.SOD, the holder's data group and photo, the other
     * data groups EF.COM lists, with chip authentication (DG14) and active authentication
     * (DG15/DG13) when the chip has them. Blocks while it talks to the chip.
     *
     * @throws AccessException when no access was gained
     * @throws NfcCardOperation.CardReadException when a file could not be read: its mibiError is
     * "Connection" (the document left the reader), "NotPresent" (the chip has no such file) or
     * "Read"
     */
    @Throws(AccessException::class, NfcCardOperation.CardReadException::class)
    fun read(isoDep: IsoDep): ChipData {
        val docType = NfcSettingsKt.resolveDocType(settings)
        val operation = NfcCardOperation()
        operation.init(isoDep, accessKey(requireNotNull(settings.mrz) { "The NFC settings have no MRZ" }), docType)
        if (!operation.openCardService()) {
            throw AccessException(CardOperationResult.CONNECTION_LOST)
        }
        try {
            val access = authenticate(operation)
            if (!access.isAuthenticated) {
                throw AccessException(access)
            }
            return readChip(operation, docType, access)
        } finally {
            operation.cardService.close()
        }
    }

    private fun accessKey(mrz: Mrz): AccessKeySpec = when (mrz) {
        is MrzData -> BACKey(mrz.documentNumber, mrz.dateOfBirth, mrz.dateOfExpiry)
        is Mrz1Line -> BacKeySpec(mrz.mrzString)
        else -> throw IllegalArgumentException("Unexpected MRZ type")
    }

    /**
     * PACE first; without it the application is selected and the chip tried without
     * authentication (the tag list is readable on an open chip), then with BAC (BAP for a
     * licence).
     */
    private fun authenticate(operation: NfcCardOperation): CardOperationResult {
        val pace = operation.authenticatePace()
        if (pace.isAuthenticated) {
            return if (operation.selectApplet(true)) pace else CardOperationResult.FAILED
        }
        operation.selectApplet(false)
        val open = operation.verifyTagList()
        if (open.isAuthenticated || open == CardOperationResult.CONNECTION_LOST) {
            return open
        }
        return operation.doBacAuthentication()
    }

    private fun readChip(
        operation: NfcCardOperation,
        docType: RenbeDexSettings.Nfc.Advanced.DocType,
        access: CardOperationResult,
    ): ChipData {
        val fileIds: ChipFileIds.Companion = ChipFileIds.Companion
        val tagList = operation.readTagList()
        val sod = operation.readSecurityDataObject()
        val listed = tagList.tags.toList().mapNotNull { FILE_BY_TAG[it] }
            .filter { fileIds.getDataGroupName(docType, it) != null }
        val dataGroups = LinkedHashMap<String, String>()
        fun keep(fileId: ChipFileId, hexString: String?) {
            val name = fileIds.getDataGroupName(docType, fileId)
            if (name != null && hexString != null) {
                dataGroups[name] = hexString
            }
        }

        var security: CardAdditionalSecurityDetails? = null
        var chipAuthInfo: String? = null
        if (ChipFileId.CARD_ADDITIONAL_SECURITY_INFO in listed) {
            security = operation.readAdditionalSecurityDetails()
            keep(ChipFileId.CARD_ADDITIONAL_SECURITY_INFO, security.hexString)
            // PACE with chip authentication mapping has already authenticated the chip.
            if (access != CardOperationResult.PACE_CAM) {
                chipAuthInfo = chipAuthentication(operation, security)
            }
        }

        keep(ChipFileId.HOLDER_BASIC_INFO, operation.readHolderDetails().hexString)
        val photo = operation.readHolderPhoto()
        keep(ChipFileId.HOLDER_BIO_IMAGE, photo.hexString)
        if (ChipFileId.HOLDER_SIGNATURE in listed) {
            keep(ChipFileId.HOLDER_SIGNATURE, operation.readHolderSignature().hexString)
        }
        if (ChipFileId.HOLDER_ADDITIONAL_INFO in listed) {
            keep(ChipFileId.HOLDER_ADDITIONAL_INFO, operation.readHolderAdditionalDetails().hexString)
        }
        if (ChipFileId.CARD_ADDITIONAL_INFO in listed) {
            keep(ChipFileId.CARD_ADDITIONAL_INFO, operation.readAdditionalDetails().hexString)
        }
        if (ChipFileId.HOLDER_OPTIONAL_INFO in listed) {
            keep(ChipFileId.HOLDER_OPTIONAL_INFO, operation.readHolderOptionalDetails().hexString)
        }

        var activeAuthInfo: ChipData.AuthenticationData.ActiveAuthInfo? = null
        if (ChipFileId.CARD_ACTIVE_AUTH_INFO in listed) {
            val activeAuthentication = operation.readActiveAuthInfo()
            keep(ChipFileId.CARD_ACTIVE_AUTH_INFO, activeAuthentication.hexString)
            activeAuthInfo = activeAuthentication(operation, activeAuthentication.publicKey, security)
        }

        val authenticationData = ChipData.AuthenticationData(
            sod = sod.hexString,
            chipAuthInfo = chipAuthInfo,
            com = tagList.hexString,
            dataFormat = NfcSettingsKt.toLookupKey(docType),
            dataGroups = dataGroups,
            activeAuthInfo = activeAuthInfo,
        )
        return when (docType) {
            RenbeDexSettings.Nfc.Advanced.DocType.EU_DL -> ChipData.EuDl(authenticationData, photo.imageBytes)
            else -> ChipData.Icao(authenticationData, photo.imageBytes)
        }
    }

    /**
     * Chip authentication with the DG14 key; gives the hex of the terminal's ephemeral public key,
     * or null when DG14 has no chip authentication key or the protocol failed.
     */
    private fun chipAuthentication(operation: NfcCardOperation, security: CardAdditionalSecurityDetails): String? {
        val publicKeyInfo = security.securityInfos.filterIsInstance<ChipAuthenticationPublicKeyInfo>().firstOrNull()
            ?: return null
        val chipAuthenticationInfo = security.securityInfos.filterIsInstance<ChipAuthenticationInfo>()
            .firstOrNull { it.keyId == null || publicKeyInfo.keyId == null || it.keyId == publicKeyInfo.keyId }
            ?: return null
        return try {
            operation.doChipAuthentication(chipAuthenticationInfo, publicKeyInfo).pcdPublicKey.encoded.toHexString()
        } catch (e: Exception) {
            Log.e(TAG, "Chip authentication failed", e)
            null
        }
    }

    /**
     * Active authentication with the chip's key: the signature algorithm DG14 names for it, else
     * RSA with ISO 9796-2. Null when the protocol failed.
     */
    private fun activeAuthentication(
        operation: NfcCardOperation,
        publicKey: java.security.PublicKey,
        security: CardAdditionalSecurityDetails?,
    ): ChipData.AuthenticationData.ActiveAuthInfo? = try {
        val signatureOid = security?.securityInfos?.filterIsInstance<ActiveAuthenticationInfo>()?.firstOrNull()?.signatureAlgorithmOID
        if (signatureOid != null) {
            val signatureAlgorithm = ActiveAuthenticationInfo.lookupMnemonicByOID(signatureOid)
            operation.doActiveAuthentication(publicKey, Util.inferDigestAlgorithmFromSignatureAlgorithm(signatureAlgorithm), signatureAlgorithm)
        } else {
            operation.doActiveAuthentication(publicKey, "SHA-1", "SHA1WithRSA/ISO9796-2")
        }
    } catch (e: Exception) {
        Log.e(TAG, "Active authentication failed", e)
        null
    }

    /** The data read from a chip: an ICAO document or an EU driving licence. */
    sealed class ChipData {
        abstract val authenticationData: AuthenticationData

        /** The holder's face image from the chip, as JPEG. */
        abstract val photo: ByteArray

        @Serializable
        class Icao(
            override val authenticationData: AuthenticationData,
            override val photo: ByteArray,
        ) : ChipData()

        @Serializable
        class EuDl(
            override val authenticationData: AuthenticationData,
            override val photo: ByteArray,
        ) : ChipData() {
            /**
             * One vehicle category of the licence; the dates are the hex of their BCD bytes and
             * the code, sign and value of its restriction may be missing.
             */
            data class VehicleCategory(
                val categoryCode: String,
                val dateOfIssue: String,
                val dateOfExpiry: String,
                val code: String?,
                val sign: String?,
                val value2: String?,
            )
        }

        /**
         * The chip's authentication data: EF.SOD and EF.COM as hex, the data format
         * ("icao_9303" or "eu_edl"), the data groups read (by name, "dg1", ..., as hex), and the
         * outputs of chip and active authentication when they ran.
         */
        @Serializable
        data class AuthenticationData(
            val sod: String,
            val chipAuthInfo: String?,
            val com: String,
            val dataFormat: String,
            val dataGroups: Map<String, String>,
            val activeAuthInfo: ActiveAuthInfo?,
        ) {
            /** The active authentication key, the chip's signature and the challenge, as hex. */
            @Serializable
            data class ActiveAuthInfo(val key: String, val signature: String, val challenge: String)
        }

        companion object {
            private val cachedSerializer = lazy(LazyThreadSafetyMode.PUBLICATION, ChipDataSerializer)

            fun serializer(): KSerializer<ChipData> = cachedSerializer.value
        }
    }

    private companion object {
        const val TAG = "RenbeDexNfcReader"

        /**
         * The files read, by the tag EF.COM lists them under. An ICAO document and a licence use the same
         * tag for the same kind of file (ICAO DG2 and licence DG6 are both 0x75, ICAO DG15 and
         * licence DG13 both 0x6F, ...).
         */
        val FILE_BY_TAG = mapOf(
            0x61 to ChipFileId.HOLDER_BASIC_INFO,
            0x75 to ChipFileId.HOLDER_BIO_IMAGE,
            0x67 to ChipFileId.HOLDER_SIGNATURE,
            0x6B to ChipFileId.HOLDER_ADDITIONAL_INFO,
            0x6C to ChipFileId.CARD_ADDITIONAL_INFO,
            0x6D to ChipFileId.HOLDER_OPTIONAL_INFO,
            0x6E to ChipFileId.CARD_ADDITIONAL_SECURITY_INFO,
            0x6F to ChipFileId.CARD_ACTIVE_AUTH_INFO,
        )
    }
}
