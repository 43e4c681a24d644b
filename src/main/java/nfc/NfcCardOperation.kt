/*
 * Drives a document chip over NFC through a JMRTD card service. init wraps an IsoDep in an EU_DL
 * or passport card service, and callers then open it, authenticate with BAC or PACE, and read
 * single chip files. The authentication and tag-list methods return a CardOperationResult rather
 * than throwing, and classifyError maps their exceptions to access denied, connection lost or
 * failed. Each read method looks up a file id for the current docType through ChipFileIds and
 * parses the stream with a CardFileFactory reader. Every read failure is turned into a
 * CardReadException by throwReadError.
 */
package nfc

import android.nfc.tech.IsoDep
import android.util.Log
import app.bytes.CardActiveAuthenticationDetails
import app.bytes.CardAdditionalDetails
import app.bytes.CardAdditionalSecurityDetails
import app.bytes.CardDetailsBase
import app.bytes.CardHolderAdditionalDetails
import app.bytes.CardHolderOptionalDetails
import app.bytes.CardHolderPhoto
import app.bytes.CardHolderSignature
import app.bytes.CardSecurityDocumentObject
import app.bytes.CardTagsList
import app.bytes.toHexString
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.nfc.RenbeDexNfcReader
import com.lanlazo.renbedex.nfc.util.CardFileFactory
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.AbstractMRTDCardService
import org.jmrtd.AccessDeniedException
import org.jmrtd.AccessKeySpec
import org.jmrtd.BACKey
import org.jmrtd.PACEKeySpec
import org.jmrtd.PassportService
import org.jmrtd.Util
import org.jmrtd.lds.ChipAuthenticationInfo
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo
import org.jmrtd.lds.PACEInfo
import org.jmrtd.protocol.EACCAResult
import passport.bac.BacKeySpec
import passport.bac.EuDlCardService
import java.security.PublicKey
import java.security.SecureRandom

class NfcCardOperation {

  companion object {
    private const val TAG = "NfcCardOperation"
  }

  // ChipFileIds is Java: its Companion is reached as a value, not as a qualifier.
  private val fileIds: ChipFileIds.Companion = ChipFileIds.Companion
  /**
   * init sets accessKey, docType, cardService and nfcFileUtil, so calling any other member before
   * init throws UninitializedPropertyAccessException.
   */
  private lateinit var accessKey: AccessKeySpec
  lateinit var cardService: AbstractMRTDCardService
  private lateinit var docType: RenbeDexSettings.Nfc.Advanced.DocType
  lateinit var nfcFileUtil: CardFileFactory

  fun init(
    isoDep: IsoDep,
    accessKeySpec: AccessKeySpec,
    docType: RenbeDexSettings.Nfc.Advanced.DocType,
  ) {
    // The raw IsoDep service is wrapped rather than used directly. EU_DL documents get
    // EuDlCardService and every other DocType falls to PassportService, so every later call goes
    // through whichever one is chosen here.
    val cardService = CardService.getInstance(isoDep)
    accessKey = accessKeySpec
    this.cardService = when (docType) {
      RenbeDexSettings.Nfc.Advanced.DocType.EU_DL -> EuDlCardService(cardService, 65536, 224, false, true)
      else -> PassportService(cardService, 65536, 223, false, true)
    }
    this.docType = docType
    nfcFileUtil = CardFileFactory()
  }

  /**
   * Any exception from applet selection is logged and reduced to false, so callers learn only
   * whether it worked, not why it failed.
   */
  fun selectApplet(select224: Boolean): Boolean {
    return try {
      cardService.sendSelectApplet(select224)
      true
    } catch (e: Exception) {
      Log.e(TAG, "Could not select applet", e)
      false
    }
  }

  /**
   * Like selectApplet, this logs any failure and reports only a Boolean.
   */
  fun openCardService(): Boolean = try {
    cardService.open()
    true
  } catch (e: Exception) {
    Log.e(TAG, "Unable to open CardService", e)
    false
  }

  /**
   * The first three values are failure kinds and the rest name how access was gained.
   * isAuthenticated is true for UNLOCKED, BAC and the three PACE values, and false for FAILED,
   * ACCESS_DENIED and CONNECTION_LOST.
   */
  enum class CardOperationResult {
    FAILED,
    ACCESS_DENIED,
    CONNECTION_LOST,
    UNLOCKED,

    BAC,
    PACE_IM,
    PACE_GM,
    PACE_CAM;

    val isAuthenticated: Boolean
      get() = listOf(UNLOCKED, BAC, PACE_IM, PACE_GM, PACE_CAM).contains(this)
  }

  /**
   * The access-denied tests run before the connection test, so an exception matching both is
   * reported as ACCESS_DENIED. Anything matching neither becomes FAILED.
   */
  private fun classifyError(exception: Exception): CardOperationResult {
    // 0x6982 means "security condition not satisfied", i.e. failed authentication.
    return if (exception is AccessDeniedException || (exception is CardServiceException && exception.sw == 0x6982)) {
      CardOperationResult.ACCESS_DENIED
    } else if (cardService.isConnectionLost(exception)) {
      CardOperationResult.CONNECTION_LOST
    } else {
      CardOperationResult.FAILED
    }
  }

  /**
   * Uses the key passed to init and never throws: success returns BAC and any exception is
   * classified.
   */
  fun doBacAuthentication(): CardOperationResult {
    return try {
      cardService.doBAC(accessKey)
      CardOperationResult.BAC
    } catch (e: Exception) {
      classifyError(e)
    }
  }

  /**
   * For a BacKeySpec the stored MRZ string loses its first and last character before hashing, so
   * "ABCDE" becomes "BCD". A BACKey goes through the JMRTD MRZ key builder. Any other spec throws
   * IllegalArgumentException, which escapes authenticatePace because that method builds the key
   * before its try block.
   */
  private fun buildPaceKey(accessKey: AccessKeySpec): PACEKeySpec = when (accessKey) {
    is BacKeySpec -> {
      val mrz = accessKey.mrz
        .substring(1, accessKey.mrz.length - 1)
      val key = Util.computeKeySeed(mrz, "SHA-1", false)
      PACEKeySpec(key, 1)
    }
    is BACKey -> PACEKeySpec.createMRZKey(accessKey)
    else -> throw IllegalArgumentException("Unexpected accessKey type")
  }

  /**
   * Only whether the PACE security info stream opens matters here; any exception gives false.
   * authenticatePace opens the same file a second time to parse it.
   */
  fun canReadPaceInfo(): Boolean {
    return try {
      val cardFilesInputStream = cardService.getInputStream(
        fileIds.getFileId(docType, ChipFileId.CARD_SECURITY_INFO_PACE),
      )
      true
    } catch (e: Exception) {
      return false
    }
  }

  /**
   * A failed probe returns FAILED at once without going through classifyError, so a connection
   * lost at this point is not reported as CONNECTION_LOST.
   */
  fun authenticatePace(): CardOperationResult {
    if (!canReadPaceInfo()) {
      return CardOperationResult.FAILED
    }

    // Stays null when the file lists no PACEInfo, and the final elvis then turns it into FAILED.
    var authenticationResult: CardOperationResult? = null
    val key = buildPaceKey(accessKey)

    try {
      // Reading CardAccess file

      val cardSecurityInfoPaceInputStream = cardService.getInputStream(
        fileIds.getFileId(docType, ChipFileId.CARD_SECURITY_INFO_PACE),
      )
      val cardSecurityFile =
        nfcFileUtil.createCardAccessFile(cardSecurityInfoPaceInputStream)
      val securityInfoCollection = cardSecurityFile.securityInfos

      // Doing PACE
      val paceInfos = securityInfoCollection.filterIsInstance<PACEInfo>()

      val paceInfo = selectPaceInfo(paceInfos)
      if (paceInfo != null) {
        // Runs PACE with the chosen entry's OID and the parameter spec derived from its
        // parameterId. Any failure, including a rejected key, lands in the catch below.
        cardService.doPACE(
          key,
          paceInfo.objectIdentifier,
          PACEInfo.toParameterSpec(paceInfo.parameterId),
          paceInfo.parameterId,
        )

        // The result follows the mapping type of the chosen OID. The non-null assertion throws if
        // the OID has no known mapping, and that exception is classified like any other.
        authenticationResult = when (PACEInfo.toMappingType(paceInfo.objectIdentifier)!!) {
          PACEInfo.MappingType.CAM -> CardOperationResult.PACE_CAM
          PACEInfo.MappingType.GM -> CardOperationResult.PACE_GM
          PACEInfo.MappingType.IM -> CardOperationResult.PACE_IM
        }
      }
    } catch (e: Exception) {
      authenticationResult = classifyError(e)
    }
    return authenticationResult ?: CardOperationResult.FAILED
  }

  /**
   * Prefers an entry with CAM mapping and otherwise takes the first one listed: [GM, CAM] gives
   * CAM, [IM, GM] gives IM, and an empty list gives null.
   */
  fun selectPaceInfo(paceInfos: List<PACEInfo>): PACEInfo? {
    if (paceInfos.isEmpty()) {
      return null
    }
    return paceInfos.find { PACEInfo.toMappingType(it.objectIdentifier) == PACEInfo.MappingType.CAM }
      ?: paceInfos.first()
  }

  /**
   * Passes the key id, both OIDs and the subject public key to EAC chip authentication. Exceptions
   * are not caught here and reach the caller.
   */
  fun doChipAuthentication(
    chipAuthenticationInfo: ChipAuthenticationInfo,
    chipAuthenticationPublicKeyInfo: ChipAuthenticationPublicKeyInfo,
  ): EACCAResult = cardService.doEACCA(
    chipAuthenticationPublicKeyInfo.keyId,
    chipAuthenticationInfo.objectIdentifier,
    chipAuthenticationPublicKeyInfo.objectIdentifier,
    chipAuthenticationPublicKeyInfo.subjectPublicKey,
  )

  fun doActiveAuthentication(
    publicKey: PublicKey,
    digestAlgorithm: String,
    signatureAlgorithm: String,
  ): RenbeDexNfcReader.ChipData.AuthenticationData.ActiveAuthInfo {
    // A fresh 8-byte challenge from SecureRandom on each call. It is returned hex-encoded together
    // with the chip's response and the encoded public key, and any doAA failure propagates
    // uncaught.
    val challenge = ByteArray(8)
    val random = SecureRandom()
    random.nextBytes(challenge)

    val response: ByteArray =
      cardService.doAA(publicKey, digestAlgorithm, signatureAlgorithm, challenge).response
    return RenbeDexNfcReader.ChipData.AuthenticationData.ActiveAuthInfo(
      publicKey.encoded.toHexString(),
      response.toHexString(),
      challenge.toHexString(),
    )
  }

  /**
   * Each read method has the same shape: look up the file id for docType, open the stream, parse
   * it with the matching factory reader, and on any exception log and hand off to throwReadError.
   */
  fun readSecurityDataObject(): CardSecurityDocumentObject {
    try {
      val cDocInputStream = cardService.getInputStream(
        fileIds.getFileId(docType, ChipFileId.CARD_SECURITY_DATA_OBJECT),
      )
      return nfcFileUtil.createSecurityDocumentReader(cDocInputStream).build()
    } catch (e: Exception) {
      Log.e(TAG, "Unable to read CardSecurityDataObjectFile", e)
      throwReadError(e)
    }
  }

  fun readAdditionalDetails(): CardAdditionalDetails {
    try {
      val cDocInputStream = cardService.getInputStream(fileIds.getFileId(docType, ChipFileId.CARD_ADDITIONAL_INFO))
      // A null parse result becomes a CardReadException inside the try, so it is caught, logged
      // and passed through throwReadError like any other failure.
      return nfcFileUtil.createDocTypeFile(docType, cDocInputStream).build()
        ?: throw CardReadException("Read")
    } catch (e: Exception) {
      Log.e(TAG, "Unable to read CardAdditionalDetailsFile", e)
      throwReadError(e)
    }
  }

  fun verifyTagList(): CardOperationResult {
    try {
      val cDocInputStream = cardService.getInputStream(fileIds.getFileId(docType, ChipFileId.CARD_TAG_LIST))
      // Succeeds only if the tag list parses to a non-null value. requireNotNull throws
      // IllegalArgumentException otherwise, and classifyError handles that exception too.
      val oDocInputStream = nfcFileUtil.createComFileReader(docType, cDocInputStream).readVersionInfo()
      requireNotNull(oDocInputStream).tags
      // UNLOCKED here only means the tag list could be read and parsed.
      return CardOperationResult.UNLOCKED
    } catch (e: CardServiceException) {
      return classifyError(e)
    } catch (e: Exception) {
      return classifyError(e)
    }
  }

  fun readActiveAuthInfo(): CardActiveAuthenticationDetails {
    try {
      val dFileInputStream = cardService.getInputStream(
        fileIds.getFileId(
          docType,
          ChipFileId.CARD_ACTIVE_AUTH_INFO,
        ),
      )
      return nfcFileUtil.createBinaryFile(dFileInputStream).build()
    } catch (e: Exception) {
      Log.e(TAG, "Unable to read CardActiveAuthenticationDetailsFile", e)
      throwReadError(e)
    }
  }

  fun readAdditionalSecurityDetails(): CardAdditionalSecurityDetails {
    try {
      val eFileInputStream = cardService.getInputStream(fileIds.getFileId(docType, ChipFileId.CARD_ADDITIONAL_SECURITY_INFO))
      return nfcFileUtil.createAdditionalSecurityReader(eFileInputStream).build()
    } catch (e: Exception) {
      Log.e(TAG, "Unable to read CardAdditionalSecurityDetailsFile", e)
      throwReadError(e)
    }
  }

  fun readHolderSignature(): CardHolderSignature {
    try {
      val oDocInputStream = cardService.getInputStream(fileIds.getFileId(docType, ChipFileId.HOLDER_SIGNATURE))
      // Signature images come from readImages on the reader for this docType; a null result
      // becomes a Read error.
      return nfcFileUtil.createNfcDocFile(docType, oDocInputStream).readImages()
        ?: throw CardReadException("Read")
    } catch (e: Exception) {
      Log.e(TAG, "Unable to read HolderSignatureFile", e)
      throwReadError(e)
    }
  }

  fun readHolderPhoto(): CardHolderPhoto {
    try {
      val cDocInputStream = cardService.getInputStream(fileIds.getFileId(docType, ChipFileId.HOLDER_BIO_IMAGE))
      // The face image reader returns null when there is no image, and that null is converted to a
      // Read error.
      return nfcFileUtil.createFaceImageReader(cDocInputStream).readFaceImage() ?: throw CardReadException("Read")
    } catch (e: Exception) {
      Log.e(TAG, "Unable to read HolderPhotoFile", e)
      throwReadError(e)
    }
  }

  fun readHolderAdditionalDetails(): CardHolderAdditionalDetails {
    try {
      val oDocInputStream = cardService.getInputStream(fileIds.getFileId(docType, ChipFileId.HOLDER_ADDITIONAL_INFO))
      return nfcFileUtil.createExtendedDetailsReader(docType, oDocInputStream).build() ?: throw CardReadException("Read")
    } catch (e: Exception) {
      Log.e(TAG, "Unable to read HolderAdditionalDetailsFile", e)
      throwReadError(e)
    }
  }

  fun readHolderOptionalDetails(): CardHolderOptionalDetails {
    try {
      val oDocInputStream = cardService.getInputStream(fileIds.getFileId(docType, ChipFileId.HOLDER_OPTIONAL_INFO))
      // The EU DL optional-details reader is still given docType, and a null build result is
      // treated as a Read error.
      return nfcFileUtil.createEuDlOptionalDetailsReader(docType, oDocInputStream).build() ?: throw CardReadException("Read")
    } catch (e: Exception) {
      Log.e(TAG, "Unable to read HolderOptionalDetailsFile", e)
      throwReadError(e)
    }
  }

  fun readHolderDetails(): CardDetailsBase {
    try {
      val oDocInputStream = cardService.getInputStream(fileIds.getFileId(docType, ChipFileId.HOLDER_BASIC_INFO))
      return nfcFileUtil.createDocSpecificFile(docType, oDocInputStream).build()
        ?: throw CardReadException("Read")
    } catch (e: Exception) {
      Log.e(TAG, "Unable to read HolderDetailsFile", e)
      throwReadError(e)
    }
  }

  /**
   * Reads the same file as verifyTagList but returns the parsed list, and it throws on failure
   * instead of returning a result code.
   */
  fun readTagList(): CardTagsList {
    try {
      val oDocInputStream = cardService.getInputStream(fileIds.getFileId(docType, ChipFileId.CARD_TAG_LIST))
      return nfcFileUtil.createComFileReader(docType, oDocInputStream).readVersionInfo() ?: throw CardReadException("Read")
    } catch (e: Exception) {
      Log.e(TAG, "Unable to read tags list", e)
      throwReadError(e)
    }
  }

  /**
   * Declared to return Nothing, so each read method's catch can end without a return value. The
   * connection test comes first, so a lost link is reported as Connection even when a status word
   * is present. Status 0x6a82 gives NotPresent, and everything else gives Read, including this
   * class's own Read errors.
   */
  private fun throwReadError(e: Exception): Nothing {
    // 0x6A82 means the requested file was not found on the chip.
    throw when {
      cardService.isConnectionLost(e) -> CardReadException("Connection")
      e is CardServiceException && e.sw == 0x6a82 -> CardReadException("NotPresent")
      else -> CardReadException("Read")
    }
  }

  /**
   * Within this class mibiError is always Connection, NotPresent or Read, and the exception
   * carries only that code string.
   */
  class CardReadException(val mibiError: String) : Exception()
}
