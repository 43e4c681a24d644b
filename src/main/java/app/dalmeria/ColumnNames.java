/*
 * Holds three fixed lists of column names as public string arrays: account keys covering the id,
 * type, credential profiles, organisation and display names, server URL and credentials, status
 * keys pairing a modality with its status, and transaction columns holding an id, URI, occurrence
 * count, message, identifiers and create and update timestamps.
 */
package app.dalmeria;

/**
 * All the column names are declared here.
 */
public class ColumnNames {
    /**
     * Column names of account keys
     */
    public static final String[] accountKeys
            = new String[]{
            "ACCOUNTID",
            "ACCOUNTTYPE",
            "DEVICECREDPROFILE",
            "USERCREDPROFILE",
            "ORGNAME",
            "DISPLAYNAME",
            "SERVERURL",
            "DEVICECREDENTIAL",
            "USERCREDENTIAL"

    };
    public static final String[] statusKeys
            = new String[]{
            "MODALITY",
            "STATUS",
    };
    public static final String[] transactionColumns = new String[]{
            "ID",
            "URI",
            "OCCURRENCE_COUNT",
            "MESSAGE",
            "SA_TRANSACTION_ID",
            "EXCEPTION_IDENTIFIER",
            "CREATE_TS",
            "UPDATE_TS",
    };
}
