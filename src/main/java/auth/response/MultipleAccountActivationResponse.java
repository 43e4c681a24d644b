/*
 * Validates a multi-account activation result and serializes it as a JSON object holding an
 * overall status, a PIN-required flag and a per-account array. Validation runs in the constructor,
 * so an instance exists only when the activation list is present and no entry reports FAILURE.
 * Otherwise callers receive a ResponseException carrying the relevant error code.
 */
package auth.response;

import auth.transaction.AccountActivation;
import auth.transaction.AccountsActivationResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleAccountActivationResponse {
    private final List<AccountActivation> accountActivations;
    /**
     * This is a boxed Boolean, so if the source yields null, put leaves isPINRequired out of the
     * JSON instead of writing false.
     */
    private final Boolean isPINRequired;
    private final String status;

    public MultipleAccountActivationResponse(AccountsActivationResponse Data) throws ResponseException {
        accountActivations = Data.getAccountActivations();
        this.isPINRequired = Data.isPINRequired();
        this.status = Data.getStatus();

        if (this.accountActivations == null) {
            // No account activations were returned
            throw new ResponseException("MISSING_DATA");
        }
        // Check each account activation for a failure status
        for (AccountActivation accountActivation : this.accountActivations) {
            // The first FAILURE entry in list order ends construction. For example, with statuses
            // SUCCESS, FAILURE, FAILURE only the second entry's error code is thrown. With the
            // constant on the left, a null status is simply treated as not failing.
            if ("FAILURE".equals(accountActivation.getStatus())) {
                // If status is failure, throw an error with the error code at the Individual Account Level
                String errorCode = accountActivation.getErrorCode();
                throw new ResponseException(errorCode);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject _JsonObject = new JSONObject();
        _JsonObject.put("status", this.status);
        _JsonObject.put("isPINRequired", this.isPINRequired);
        JSONArray _JsonArray = new JSONArray();
        for (AccountActivation entry : this.accountActivations) {
            JSONObject _JsonObject2 = new JSONObject();
            _JsonObject2.put("status", entry.getStatus());
            _JsonObject2.put("accountId", entry.getAccountId());
            _JsonObject2.put("displayName", entry.getDisplayName());
            _JsonObject2.put("referenceId", entry.getReferenceId());
            _JsonObject2.put("errorCode", entry.getErrorCode());
            _JsonArray.put(_JsonObject2);
        }
        _JsonObject.put("multipleAccountActivationStatusArray", _JsonArray);
        return _JsonObject;
    }
}
