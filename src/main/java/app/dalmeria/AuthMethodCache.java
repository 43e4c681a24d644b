/*
 * Keeps a small per-transaction record in the private "auth_method_preference" SharedPreferences
 * file, keyed by transaction id, whose value is a JSON string holding nStrikes, transAuthMethod
 * and optionally auth_flow. saveTransaction creates or overwrites the record. incrementStrikes and
 * saveAuthFlow change a record only if one already exists, so saveTransaction must run first for a
 * given id. The getters parse the stored JSON again on every call and return null or a default
 * when the record or field is absent. One shared instance holds the Context used for every
 * preference lookup.
 */
package app.dalmeria;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthMethodCache {
    private static String TAG = "AUTHMETHOD_CACHE";
    private Context context;

    private AuthMethodCache(Context context) {
        this.context = context;
    }

    /**
     * Created once per process; the context given to the first getInstance call is kept, and
     * contexts passed on later calls are ignored.
     */
    private static AuthMethodCache instance;

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances with
     * different contexts.
     */
    public static synchronized AuthMethodCache getInstance(Context context) {
        if (instance == null) {
            instance = new AuthMethodCache(context);
        }
        return instance;
    }

    // Logging method for displaying all the cache entries
    private void logAllEntries() {
        // Reads the whole preference file and passes every key and its raw JSON value to
        // Logger.logInfo, one entry per call.
        SharedPreferences prefs = context.getSharedPreferences("auth_method_preference", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = prefs.getAll();
        if (allEntries != null) {
            Set<String> keys = allEntries.keySet();
            for (String key : keys) {
                Logger.logInfo(TAG, key + "--->" + allEntries.get(key));
            }
        } else {
            Logger.logInfo(TAG, "EMPTY authmethod cache");
        }
    }


    /**
     * Returns the auth method stored for the transaction.
     * @param transactionId : id of the transaction
     * @return : the stored auth method, NONE if it is empty, or null if nothing is stored or on error
     */
    public String getTransAuthMethod(String transactionId) {
        String transAuthMethod = null;
        SharedPreferences prefs = context.getSharedPreferences("auth_method_preference", Context.MODE_PRIVATE);
        // A transaction id with no stored record gives null here, which the isEmpty check below
        // turns into a null result.
        String cachedJson = prefs.getString(transactionId, null);

        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedJson);
                // getString turns the stored integer into text, so a record saved with method
                // value 3 yields "3"; if the key is absent a JSONException is caught and the
                // result stays null, and an empty string gives "NONE".
                transAuthMethod = !TextUtils.isEmpty(jsonObject.getString("transAuthMethod")) ?
                        jsonObject.getString("transAuthMethod") :
                        AuthMethod.NONE.name();

            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                Logger.logError(TAG, "ERROR_SDK_INTERNAL :: Exception during JSON conversion " , new Throwable().getStackTrace()[0].getLineNumber());

            }
        }

        return transAuthMethod;
    }
    /**
     * Integer codes 1 to 4 exposed through getValue; saveTransaction takes such an integer, and
     * getTransAuthMethod falls back to the name NONE.
     */
    public enum AuthMethod {
        NONE(1),
        PIN_AUTH_METHOD(2),
        BIOMETRIC_AUTH_METHOD(3),
        FALLBACK_PIN_AUTH_METHOD(4);
        private int value;

        AuthMethod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Gives "flow_none" when there is no record, no auth_flow key, an empty flow, or unparsable
     * JSON.
     */
    public String getAuthFlow(String transactionId) {
        String authFlow = "flow_none";
        SharedPreferences prefs = context.getSharedPreferences("auth_method_preference", Context.MODE_PRIVATE);
        String cachedJson = prefs.getString(transactionId, null);

        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedJson);
                // The has check skips getString for records written by saveTransaction alone,
                // which have no auth_flow key and would otherwise throw.
                if (jsonObject.has("auth_flow") && !TextUtils.isEmpty(jsonObject.getString("auth_flow"))) {
                    authFlow = jsonObject.getString("auth_flow");
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                Logger.logError(TAG, "ERROR_SDK_INTERNAL :: Exception during JSON conversion " , new Throwable().getStackTrace()[0].getLineNumber());
            }
        }
        return authFlow;
    }

    public String getStrikeCount(String transactionId) {
        String nStrikes = null;
        SharedPreferences prefs = context.getSharedPreferences("auth_method_preference", Context.MODE_PRIVATE);
        String cachedJson = prefs.getString(transactionId, null);

        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedJson);
                // Returned as text, for example "2" for a record saved with strike_count 2; a
                // missing key is caught as a JSONException and gives null.
                nStrikes = !TextUtils.isEmpty(jsonObject.getString("nStrikes")) ?
                        jsonObject.getString("nStrikes") :
                        null;

            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                Logger.logError(TAG, "ERROR_SDK_INTERNAL :: Exception during JSON conversion " , new Throwable().getStackTrace()[0].getLineNumber());
            }
        }

        return nStrikes;
    }

    /**
     * Adds one to the stored strike count and writes the record back; with no record, or no
     * nStrikes value, nothing is written, but the cache is still logged.
     */
    public void incrementStrikes(String transactionId) {
        SharedPreferences prefs = context.getSharedPreferences("auth_method_preference", Context.MODE_PRIVATE);
        String cachedJson = prefs.getString(transactionId, null);

        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedJson);
                String strike_count = !TextUtils.isEmpty(jsonObject.getString("nStrikes")) ?
                        jsonObject.getString("nStrikes") :
                        null;
                if (strike_count != null) {
                    // For example a stored "2" is parsed to 2, raised to 3 and put back as the
                    // number 3, and the other fields are kept.
                    int strike_count_int = Integer.parseInt(strike_count);
                    strike_count_int++;
                    jsonObject.put("nStrikes", strike_count_int);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(transactionId, jsonObject.toString());
                    editor.commit();
                }

            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                Logger.logError(TAG, "ERROR_SDK_INTERNAL :: Exception during JSON conversion " , new Throwable().getStackTrace()[0].getLineNumber());
            }
        }
        logAllEntries();
    }

    public void removeTransaction(String transactionId) {
        SharedPreferences prefs = context.getSharedPreferences("auth_method_preference", Context.MODE_PRIVATE);
        // commit writes synchronously, so the entries logged next no longer include this id.
        prefs.edit().remove(transactionId).commit();
        Logger.logInfo(TAG, "Removing transaction with ID: " + transactionId);
        logAllEntries();
    }

    /**
     * Builds a new record with only nStrikes and transAuthMethod, so any auth_flow saved earlier
     * for the same id is lost.
     */
    public void saveTransaction(String transactionId, int transAuthMethodValue, int strike_count) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nStrikes", strike_count);
            jsonObject.put("transAuthMethod", transAuthMethodValue);

            SharedPreferences prefs = context.getSharedPreferences("auth_method_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(transactionId, jsonObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(TAG, "ERROR_SDK_INTERNAL :: Exception during JSON conversion " , new Throwable().getStackTrace()[0].getLineNumber());
        }
        logAllEntries();
    }


    public void saveAuthFlow(String transactionId, String authFlow) {

        SharedPreferences prefs = context.getSharedPreferences("auth_method_preference", Context.MODE_PRIVATE);
        String cachedJson = prefs.getString(transactionId, null);
        // Only an existing record is updated; calling this before saveTransaction stores nothing.
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedJson);
                jsonObject.put("auth_flow", authFlow);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(transactionId, jsonObject.toString());
                editor.commit();
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                Logger.logError(TAG, "ERROR_SDK_INTERNAL :: Exception during JSON conversion " , new Throwable().getStackTrace()[0].getLineNumber());
            }
        }
    }
}
