package auth.error;

import auth.transaction.TransactionDetailsResponse;

import org.json.JSONException;

/** The error of a FAILURE transaction response. */
public class TransactionErrorParser extends TransactionError {
    public TransactionErrorParser(TransactionDetailsResponse response) throws JSONException {
        super(response.getErrorCode());
    }
}
