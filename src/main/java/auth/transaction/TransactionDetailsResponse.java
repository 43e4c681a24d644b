/*
 * Holds the details of a transaction read from a server JSON reply, together with authentication
 * types and a display name that the caller supplies instead of reading them from the JSON. parse
 * starts from an empty instance and copies each known key only when it is present, converting
 * transaction_time from a long in milliseconds to a Date and copying the attribute object into a
 * HashMap. The one-argument constructor builds a failure result from a local error code without
 * any reply. toString lists every field for logging.
 */
package auth.transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Encapsulates the details of a transaction.
 */
public class TransactionDetailsResponse {
	
	private String transactionId;
	private String transactionMessage;
	/**
	 * Values are kept exactly as org.json returns them (strings, numbers, booleans or nested JSON
	 * objects and arrays). The field stays null when the key is missing or explicitly null.
	 */
	private Map<String,Object> transactionMessageAttributes;
	private String autoEnrollId;
	private String errorCode;
	private String status;
	private ArrayList<AuthenticationType> authenticationTypes;
	private String displayName;
	private String requestorAppUrl;
	/**
	 * Null unless the reply has authentication_status; AuthenticationStatus.fromValue turns the
	 * text into the enum value.
	 */
	private AuthenticationStatus authenticationStatus;
	private Date transactionTime;

    /**
     * Used when no reply can be parsed; every field except status and errorCode stays null.
     */
    public TransactionDetailsResponse(String errorCode) {
        this.status = "FAILURE";
        this.errorCode = errorCode;
    }

    public TransactionDetailsResponse() {
    }

	//Getters and Setters
	public String getErrorCode() {
		return errorCode;
	}
	public String getStatus() {
		return status;
	}
	public String getTransactionId() {
		return transactionId;
	}
	
	public String getAutoEnrollId(){
		return autoEnrollId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public ArrayList<AuthenticationType> getAuthenticationTypes() {
		return authenticationTypes;
	}

	public String getTransactionMessage() {
		return transactionMessage;
	}

	public String getRequestorAppUrl() {
		return requestorAppUrl;
	}

    public Map<String, Object> getTransactionMessageAttributes() {
        return transactionMessageAttributes;
    }

    public Date getTransactionTime() { return transactionTime; }

	public void setAutoEnrollId(String autoEnrollId) {
		this.autoEnrollId = autoEnrollId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTransactionId(String transactionid) {
		this.transactionId = transactionid;
	}
	
	public void setDisplayName(String name) {
		displayName= name;
	}
	
	public void setAuthenticationTypes(ArrayList<AuthenticationType> types) {
		authenticationTypes = types;
	}

	public void setTransactionMessage(String transactionMessage){
		this.transactionMessage = transactionMessage;
	}

	public void setRequestorAppUrl( String requstorAppUrl){
		this.requestorAppUrl = requstorAppUrl;
	}

    public void setTransactionMessageAttributes(Map<String, Object> transactionMessageAttributes){
        this.transactionMessageAttributes = transactionMessageAttributes;
    }

    public void setTransactionTime(Date time) {
        this.transactionTime = time;
    }


    public void setAuthenticationStatus(AuthenticationStatus authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public AuthenticationStatus getAuthenticationStatus() {
        return authenticationStatus;
    }

	@Override
	public String toString() {
		return "TransactionDetailsResponse(status=" + this.getStatus() + ", transactionId=" + this.getTransactionId() +
				", transactionMessage=" + this.getTransactionMessage() + ", requestorAppURL=" + this.getRequestorAppUrl() +
				", displayName=" + this.getDisplayName() + ", authenticationTypes=" + this.getAuthenticationTypes() +
				", autoEnrollId=" + this.getAutoEnrollId() + ", errorCode=" + this.getErrorCode() +
				", transactionTime=" + this.getTransactionTime() + ", authenticationStatus=" + this.getAuthenticationStatus() +
				", transactionMessageAttributes=" + this.getTransactionMessageAttributes() + ")";
	}

    public static TransactionDetailsResponse parse(String responseAsString, ArrayList<AuthenticationType> authenticationTypes,String displayName ) {

        TransactionDetailsResponse response = new TransactionDetailsResponse();
        // For a null or empty string the returned object has every field null, including the
        // authentication types and display name the caller passed, because those are set only
        // inside the try block.
        if (responseAsString != null && !responseAsString.isEmpty()) {
            try {
                JSONObject jObject = new JSONObject(responseAsString);
                // Set only after the string has parsed as a JSON object, so malformed input also
                // leaves these two fields null.
                response.setAuthenticationTypes(authenticationTypes);
                response.setDisplayName(displayName);


                // A reply without status leaves it null instead of "FAILURE", unlike the error
                // constructor.
                if (jObject.has("status")) {
                    response.setStatus(jObject.getString("status"));
                }

                if (jObject.has("sa_transaction_id")) {
                    response.setTransactionId(jObject.getString("sa_transaction_id"));
                }

                if (jObject.has("auto_enroll_id")) {
                    response.setAutoEnrollId(jObject.getString("auto_enroll_id"));
                }

                if (jObject.has("transaction_message")) {
                    response.setTransactionMessage(jObject.getString("transaction_message"));
                }

                if (jObject.has("requestor_app_url")) {
                    response.setRequestorAppUrl(jObject.getString("requestor_app_url"));
                }

                if (jObject.has("authentication_status")){
                    String authenticationStatus = jObject.getString("authentication_status");
                    response.setAuthenticationStatus(AuthenticationStatus.fromValue(authenticationStatus));
                }

                if (jObject.has("transaction_time")){
                    // org.json's getLong also accepts a numeric string. A non-numeric value
                    // throws, which ends parsing here, so the attributes below are then never
                    // read.
                    long timestamp = jObject.getLong("transaction_time");
                    response.setTransactionTime(new Date(timestamp));
                }

                // The isNull check is needed because getJSONObject would throw on an explicit JSON
                // null.
                if(jObject.has("transaction_message_attributes") && !jObject.isNull("transaction_message_attributes")){
                    Map<String, Object> map = new HashMap<>(8);
                    final JSONObject transactionMessageAttributes = jObject.getJSONObject("transaction_message_attributes");
                    // The keys iterator is drained one key at a time. putAttribute catches
                    // failures itself, so one bad key is skipped without stopping the others.
                    transactionMessageAttributes.keys().forEachRemaining(key -> putAttribute(map, transactionMessageAttributes, key));
                    response.setTransactionMessageAttributes(map);
                }

            } catch (JSONException e) {
                // Fields set before the failure stay set, and the partly filled object is still
                // returned.
                e.printStackTrace();
            }
        }
        return response;
    }

	/**
	 * Uses a raw Map so the Object values from JSONObject.get can be stored directly. A
	 * JSONException is logged and that key is left out of the map.
	 */
	private static void putAttribute(Map map, JSONObject object, String key) {
		try {
			map.put(key, object.get(key));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
