package app.bytes

import com.lanlazo.renbedex.nfc.RenbeDexNfcReader.ChipData

/**
 * A driving licence's holder and licence data (its DG1), as EuDlFile parses it. Dates are the hex
 * of their four BCD bytes ("ddmmyyyy").
 */
class EuDlHolderDetails(
    val documentNumber: String,
    val firstName: String,
    val lastName: String,
    val gender: String?,
    val nationality: String?,
    val issuingState: String,
    val dateOfBirth: String,
    val dateOfExpiry: String,
    val placeOfBirth: String,
    val dateOfIssue: String,
    val issuingAuthority: String,
    val endorsements: String?,
    val vehicleCategories: List<ChipData.EuDl.VehicleCategory>,
) : CardDetailsBase(null)
