package auth.transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dalmeria.AppException;
import data.store.Account;
import lombok.SneakyThrows;

/**
 * Builds API requests to be sent to the server.
 * 
 */
public class RequestBuilder {
	/**
	 * Builds a request for adding an account.
	 *
	 * @param accountId   The unique account ID.
	 * @param orgName     The organization name.
	 * @param userProfile The user profile.
	 * @param password    The password.
	 * @param autoEnrollId The auto-enroll ID.
	 * @param authMethod  The authentication method.
	 * @param authNStrikes The authenticating strikes.
	 * @param transactionId The transaction ID.
	 *
	 * @return The new account request.
	 *
	 * @throws AppException Throws {@link AppException}.
	 */
	public static String buildAccountRequest(String accountId, String orgName,
											 String userProfile, String password, String autoEnrollId,
											 String authMethod, String authNStrikes,String transactionId
	) throws AppException {

		// org.json drops a key whose value is null, so the optional fields are simply absent when
		// not given.
		JSONObject root = new JSONObject();
		try {
			root.put("account_id", accountId);
			root.put("org_name", orgName);
			root.put("profile_name", userProfile);
			root.put("password",password);
			root.put("device_params",DeviceParams.getParams());
			if(autoEnrollId != null){
				root.put("auto_enroll_id",autoEnrollId);
			}
			if(authMethod != null){
			root.put("auth_method",authMethod);
			}
			if(authNStrikes != null){
			root.put("auth_nstrikes",authNStrikes);
			}
			if(transactionId != null){
			root.put("sa_transaction_id",transactionId);
			}

		} catch (JSONException e) {
			throw new AppException(e.getCause());
		}
		return root.toString();
	}


	/**
	 * Builds the request used for authentication.
	 * 
	 * @param authId
	 *            The authentication ID.
	 * @param transactionId
	 *            The transaction ID.
	 * @param password
	 *            The password.
	 * @return The authentication request.
	 * @throws AppException Throws {@link AppException}.
	 */
	@SneakyThrows
	public static String buildAuthenticateRequest(String authId,
			String accountId, String transactionId, String password,
			String authMethod,String authNStrikes,String ip_address) throws AppException {

		// Each request embeds DeviceParams.getParams(), so this throws AppException if
		// DeviceParams has no context. Null arguments are omitted from the JSON.
		JSONObject root = new JSONObject();
		try {
			root.put("account_id", accountId);
			root.put("sa_transaction_id", transactionId);
			root.put("password", password);
			root.put("auth_method", authMethod);
			root.put("auth_nstrikes", authNStrikes);
			root.put("device_params", DeviceParams.getParams());
			root.put("authentication_device_ip_address",ip_address);
		} catch (JSONException e) {
			throw new AppException(e.getMessage());
		} catch (AppException e) {
			throw e;
		}
		return root.toString();
	}

	/**
	 * Builds the request used for activation.
	 * @param autoEnrollId
	 *            The auto-enroll ID.
	 * @param acnvcode
	 *            The activation code of the account.
	 * @return The activation request JSON.
	 * @throws AppException Throws {@link AppException}.
	 */
	@SneakyThrows
	public static String buildActivationRequest(String autoEnrollId,
										final String acnvcode,
										final String authMethod,
										final String authNStrikes,
										final JSONObject device_params,
										String transactionId
	) throws AppException {
		// The activation code goes into the request as given. device_params always comes from
		// DeviceParams.
		JSONObject root = new JSONObject();
		try {
			root.put("auto_enroll_id", autoEnrollId);
			root.put("activation_code", acnvcode);
			root.put("auth_method", authMethod);
			root.put("auth_nstrikes", authNStrikes);
			root.put("sa_transaction_id",transactionId);
			root.put("device_params", DeviceParams.getParams());
		} catch (JSONException e) {
			throw new AppException(e.getMessage());
		} catch (AppException e) {
			throw e;
		}
		return root.toString();
	}

	/**
	 * Builds the json request containing the list of account requests.
	 * @param result The {@link AccountRequest}[].
	 * @return The json request.
	 * @throws AppException Throws {@link AppException}.
	 */
	 @SneakyThrows
	 public static String buildActivationCodesRequest(final AccountRequest[] result, 
			final boolean masterAccountOptional) throws AppException {
		JSONObject root = new JSONObject();
		JSONArray actParams = new JSONArray();
		try {
			// A null array throws NullPointerException. An empty array sends an empty
			// activation_params list.
			for (AccountRequest accountRequest : result) {
				    JSONObject actParam = new JSONObject();
					actParam.put("transaction_ref_id", accountRequest.getTransactionRefId());
					actParam.put("activation_code",accountRequest.getActivationCode());
					actParams.put(actParam);
			}
			
			// The flag is sent only when a master account is required. Its absence means optional.
			if(!masterAccountOptional) {
				root.put("master_account_required", true);
			}
			
			root.put("activation_params", actParams);
			root.put("device_params", DeviceParams.getParams());
		} catch (JSONException e) {
			throw new AppException(e.getMessage());
		} catch (AppException e) {
			throw e;
		}
		return root.toString();
	}

	/**
	 * Builds the json request for sending the result of the enrollment.
	 * @param account The {@link Account}.
	 * @param masterAccount The master {@link Account}.
	 * @param failed Whether the enrollment failed.
	 * @param transactionId The transaction ID.
	 * @param autoEnrollId The auto-enroll ID.
	 *
	 * @return A String in json format.
	 *
	 * @throws AppException Throws {@link AppException}.
	 */
	@SneakyThrows
	public static String buildEnrollmentResult(Account account,
											   Account masterAccount, boolean failed, String transactionId, String autoEnrollId
	) throws AppException {
		JSONObject root = new JSONObject();
		try {
				root.put("account_id", account.getAccountId());
				// The master account is reported only on failure, together with a fixed message.
				if(failed){
					root.put("status", "FAILURE");
					root.put("message", "Database Error");
					if(masterAccount != null){
						JSONObject obj=new JSONObject();
						obj.put("account_id", masterAccount.getAccountId());
						obj.put("org_name", masterAccount.getOrgName());
						root.put("master_account", obj);
					}
				}else{
					root.put("status", "SUCCESS");
				}
			 root.put("device_params",DeviceParams.getParams());
			 root.put("sa_transaction_id",transactionId);
			 root.put("auto_enroll_id",autoEnrollId);

		} catch (JSONException e) {
			throw new AppException(e.getMessage());
		} catch (AppException e) {
			throw e;
		}
		return root.toString();
	}
	
	/**
	 * Builds the json request for listing the accounts enrolled in a database.
	 * @param dbAccounts The list of {@link Account}s.
	 * @return A String in json format.
	 * @throws AppException Throws {@link AppException}.
	 */
	@SneakyThrows
	public static String buildAccountsRequest(final List<Account> dbAccounts) throws AppException {
		// Every account of type MASTER writes into the same object, so with several the last one
		// wins. An empty list sends only device_params.
		JSONObject root = new JSONObject();
		JSONObject master = new JSONObject();
		JSONArray userAccount = new JSONArray();
		boolean hasMasterAccount = false;
		boolean hasUserAccount = false;

		for (Account account : dbAccounts){
			// A null account type throws NullPointerException.
			if(account.getAccountType().equals("MASTER")){
				hasMasterAccount = true;
				master.put("account_id", account.getAccountId());
				master.put("org_name", account.getOrgName());
				master.put("user_profile_name",account.getUserProfileName());
			}else{
				hasUserAccount = true;
				JSONObject obj = new JSONObject();
				obj.put("account_id", account.getAccountId());
				obj.put("org_name", account.getOrgName());
				userAccount.put(obj);
			}
		}

		// Empty sections are left out rather than sent as empty values.
		if(hasMasterAccount){
			root.put("master_account",master);
		}

		if(hasUserAccount){
			root.put("user_accounts",userAccount);
		}
		root.put("device_params",DeviceParams.getParams());
		return root.toString();

	}


	@SneakyThrows
	public static String buildAuthMethodRequest(String accountId,
												String transactionId,
												String user_entered,
												String authNStrikes
							) throws AppException {
		JSONObject root = new JSONObject();
		try {
			root.put("account_id", accountId);
			root.put("sa_transaction_id",transactionId);
			root.put("auth_method",user_entered);
			root.put("auth_nstrikes",authNStrikes);
			root.put("device_params", DeviceParams.getParams());
		} catch (JSONException e) {
			throw new AppException(e.getCause());
		} catch (AppException e) {
			throw e;
		}
		return root.toString();
	}


	//Transaction Summary Request
	@SneakyThrows
	public static String buildTransactionSummaryRequest(ActivationBatch activationBatch) throws AppException, JSONException {

		// Entries follow the iteration order of the batch's map.
		List<AccountEntry> successOrDuplicate = new ArrayList<AccountEntry>(activationBatch.getAccountEntries().values());

		JSONObject batchResponse = new JSONObject();
		JSONArray success = new JSONArray();
		JSONArray failure = new JSONArray();

		for (AccountEntry accountEntry : successOrDuplicate) {
			JSONObject accountResponse = new JSONObject();
			String status = accountEntry.getStatus();
			// Only an exact "SUCCESS" counts as success. Every other status is a failure, and
			// failures without an account are dropped from the report. A null status throws
			// NullPointerException.
			if (status.equals("SUCCESS")) {
				accountResponse.put("account_id", accountEntry.getAccount().getAccountId());
				accountResponse.put("transaction_ref_id", accountEntry.getTransactionRefId());
				success.put(accountResponse);
			} else {
				Account account = accountEntry.getAccount();
				if (account != null) {
					accountResponse.put("account_id", accountEntry.getAccount().getAccountId());
					accountResponse.put("transaction_ref_id", accountEntry.getTransactionRefId());
					failure.put(accountResponse);
				}
			}
		}

		if(activationBatch.getMasterAccount() != null){
			JSONObject masterResponse = new JSONObject();
			masterResponse.put("account_id", activationBatch.getMasterAccount().getAccountId());
			masterResponse.put("org_name", activationBatch.getMasterAccount().getOrgName());
			masterResponse.put("user_profile_name", activationBatch.getMasterAccount().getUserProfileName());
			batchResponse.put("master_account", masterResponse);
		}

		batchResponse.put("transaction_ref_id", activationBatch.getTransactionRefId());
		batchResponse.put("device_params", DeviceParams.getParams());
		// Empty arrays are omitted instead of being sent as [].
		if (success.length() > 0) {
			batchResponse.put("success", success);
		}
		if (failure.length() > 0) {
			batchResponse.put("failure", failure);
		}

		return batchResponse.toString();
	}
}
