/*
 * Keeps the app's accounts, per-modality authentication statuses and an audit log in one SQLite
 * database that is opened writable once in the constructor and shared by every method. Public
 * methods pass private query and write helpers to runOperation and cast the Object it returns, so
 * each helper's return type must match its wrapper's cast. Account rows are keyed by account id
 * plus type, and the type MASTER marks the master account, which several list queries leave out.
 * readAccount turns a row into an Account and resolves its stored credential values through the
 * base store's findAccount. recordAuditLog folds repeated audit events into one counted row.
 */
package data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.dalmeria.ColumnNames;

import biometric.BiometricChecker;
import biometric.BiometricKeyStore;

import auth.transaction.AccountDetails;
import auth.transaction.AuthModalityStatus;
import auth.transaction.AuthenticationState;
import auth.transaction.AuthenticationType;

import data.audit.AuditLogEntry;
import data.base.BaseStore;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AuthDatabase extends BaseStore {
    /**
     * Opened once by the constructor and used by every helper below; the class never reopens or
     * replaces it.
     */
    private SQLiteDatabase database;
    private AuthDatabaseHelper helper;
    Context context;

    public AuthDatabase(Context context) {
        super(context);
        this.context = context;
        this.helper = new AuthDatabaseHelper(context);
        // getWritableDatabase creates or opens the file, running onCreate when the file is new,
        // onUpgrade when its stored version is below 1, and onOpen on every open, so all three
        // tables exist before any other method runs.
        database = helper.getWritableDatabase();
    }

    /**
     * Runs the operation at once on the calling thread and returns its result unchanged; it adds
     * no locking or transaction, and callers cast the Object themselves.
     */
    private Object runOperation(Operation operation) {
        return operation.run();
    }

    /**
     * Non-static inner helper that fixes the database file name, schema version 1 and the table
     * definitions.
     */
    class AuthDatabaseHelper extends SQLiteOpenHelper {
        public AuthDatabaseHelper(Context context) {
            super(context, "Mobile3DS", null, 1);
        }

        public void onCreate(SQLiteDatabase database2) {
            // The composite primary key allows one row per id and type, so the same id can hold a
            // MASTER row and another typed row; the delete, lookup and update helpers all match on
            // both columns.
            database2.execSQL("create table if not exists CAACCOUNTS (ACCOUNTID VARCHAR(100),ACCOUNTTYPE VARCHAR(20),DEVICECREDPROFILE VARCHAR(100),USERCREDPROFILE VARCHAR(100),ORGNAME VARCHAR(50),SERVERURL VARCHAR(255),DISPLAYNAME VARCHAR(50)," +
                    "DEVICECREDENTIAL VARCHAR(512),USERCREDENTIAL VARCHAR(512),PRIMARY KEY(ACCOUNTID,ACCOUNTTYPE))");
            // One row per modality code; STATUS holds an AuthenticationState value, and
            // writeAuthModality depends on this key to keep a single status per modality.
            database2.execSQL("CREATE TABLE IF NOT EXISTS SAUSERAUTHMODALITIES (MODALITY INT(1),STATUS INT(1),PRIMARY KEY(MODALITY))");
        }

        public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }

        /**
         * Runs on every open, not only on creation, so an existing database file whose onCreate
         * never made the audit table still gets it; IF NOT EXISTS turns each repeat into a no-op.
         */
        public void onOpen(SQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS SAAUDITLOG (ID TEXT,URI VARCHAR(512),OCCURRENCE_COUNT INT(1)," +
                    "SA_TRANSACTION_ID VARCHAR(512),EXCEPTION_IDENTIFIER VARCHAR(512),MESSAGE TEXT,CREATE_TS TEXT,UPDATE_TS TEXT,PRIMARY KEY(ID))");
            // The indexed columns are the three equality tests recordAuditLog uses to find an
            // existing entry.
            database.execSQL("CREATE INDEX IF NOT EXISTS idx_audit_table ON SAAUDITLOG (URI,EXCEPTION_IDENTIFIER, SA_TRANSACTION_ID);");
        }

        // Rebuilds CAACCOUNTS through a temporary table, keeping its rows
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            database.execSQL("create table if not exists TEMP (ACCOUNTID VARCHAR(100),ACCOUNTTYPE VARCHAR(20),DEVICECREDPROFILE VARCHAR(100),USERCREDPROFILE VARCHAR(100),ORGNAME VARCHAR(50),SERVERURL VARCHAR(255),DISPLAYNAME VARCHAR(50)," +
                    "DEVICECREDENTIAL VARCHAR(512),USERCREDENTIAL VARCHAR(512),PRIMARY KEY(ACCOUNTID,ACCOUNTTYPE))");
            // SELECT * copies by column position, so TEMP and CAACCOUNTS must declare the same
            // columns in the same order.
            database.execSQL("INSERT INTO TEMP SELECT * FROM  CAACCOUNTS");
            database.execSQL("drop table CAACCOUNTS");
            database.execSQL("create table if not exists CAACCOUNTS (ACCOUNTID VARCHAR(100),ACCOUNTTYPE VARCHAR(20),DEVICECREDPROFILE VARCHAR(100),USERCREDPROFILE VARCHAR(100),ORGNAME VARCHAR(50),SERVERURL VARCHAR(255),DISPLAYNAME VARCHAR(50)," +
                    "DEVICECREDENTIAL VARCHAR(512),USERCREDENTIAL VARCHAR(512),PRIMARY KEY(ACCOUNTID,ACCOUNTTYPE))");
            database.execSQL("INSERT INTO  CAACCOUNTS  SELECT * FROM TEMP");
            database.execSQL("drop table TEMP");
            // Adds SAUSERAUTHMODALITIES if the file lacks it; the CAACCOUNTS statement in onCreate
            // is skipped because that table now exists.
            onCreate(database);
        }
    }

    /**
     * Returns TRUE only when a row was removed; both key columns are matched, so at most one row
     * goes. A missing account or any exception gives FALSE.
     */
    private Object deleteAccount(String accountId, String accountType) {
        try {
            if (this.database.delete("CAACCOUNTS", "ACCOUNTID = ? AND ACCOUNTTYPE = ?", new String[]{accountId, accountType}) > 0)
                return Boolean.TRUE;
        } catch (Exception exception) {}
        return Boolean.FALSE;
    }

    /**
     * Returns TRUE even when the table was already empty; FALSE only if execSQL throws.
     */
    private Object deleteAllAuthModalities() {
        try {
            this.database.execSQL("delete from SAUSERAUTHMODALITIES");
            return Boolean.TRUE;
        } catch (Exception exception) {
            return Boolean.FALSE;
        }
    }


    /**
     * The integer MODALITY column is compared with the code passed as text, which SQLite converts
     * through the column's integer affinity. FALSE when no row matched or the delete threw.
     */
    private Object deleteAuthModality(AuthenticationType type) {
        try {
            if (this.database.delete("SAUSERAUTHMODALITIES", "MODALITY = ?", new String[]{String.valueOf(type.getValue())}) > 0)
                return Boolean.TRUE;
        } catch (Exception exception) {}
        return Boolean.FALSE;
    }

    /**
     * Upserts one status: inserts when the modality has no row, updates only when the stored
     * STATUS differs, and returns TRUE without writing when it already matches. Example: stored 1,
     * new 1 gives TRUE with no write; stored 0, new 1 updates and gives TRUE if a row changed.
     */
    private Object writeAuthModality(AuthModalityStatus status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("MODALITY", Integer.valueOf((status.getAuthenticationType()).getValue()));
        contentValues.put("STATUS", Integer.valueOf((status.getAuthenticationTypeStatus()).getValue()));
        // try-with-resources closes the cursor on every return path; an exception thrown by the
        // query itself is not caught here and reaches saveAuthModality's caller.
        try (Cursor cursor = this.database.query("SAUSERAUTHMODALITIES", ColumnNames.statusKeys, "MODALITY = ?", new String[]{String.valueOf((status.getAuthenticationType()).getValue())}, null, null, null)) {
        if (!cursor.moveToFirst()) {
            // insert returns -1 on failure instead of throwing, which falls through to the final
            // FALSE.
            long l = this.database.insert("SAUSERAUTHMODALITIES", null, contentValues);
            if (l != -1L)
                return Boolean.TRUE;
        } else {
            try {
                // ColumnNames.statusKeys must include STATUS, otherwise getColumnIndexOrThrow
                // throws and the catch below returns FALSE.
                int storedStatus = cursor.getInt(cursor.getColumnIndexOrThrow("STATUS"));
                if (storedStatus != (status.getAuthenticationTypeStatus()).getValue()) {
                    int i = this.database.update("SAUSERAUTHMODALITIES", contentValues, "MODALITY = ?", new String[]{String.valueOf((status.getAuthenticationType()).getValue())});
                    if (i > 0)
                        return Boolean.TRUE;
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            } catch (Exception exception) {
                return Boolean.FALSE;
            }
        }
        }
        return Boolean.FALSE;
    }

    /**
     * TRUE when at least one MASTER row exists; only the first row is checked.
     */
    private Object queryMasterAccountExists() {
        Cursor cursor = null;
        try {
            cursor = this.database.query("CAACCOUNTS", new String[] {"ACCOUNTID"}, "ACCOUNTTYPE = ?", new String[]{"MASTER"}, null, null, null);
            if (cursor.moveToFirst())
                return Boolean.TRUE;
            return Boolean.FALSE;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private Object queryAccountInfos() {
        Cursor cursor = null;
        try {
            // Rows whose ACCOUNTTYPE is NULL also fail the != test, so they are left out along
            // with MASTER.
            cursor = this.database.query("CAACCOUNTS", new String[] { "ACCOUNTID", "ACCOUNTTYPE",  "DISPLAYNAME" }, "ACCOUNTTYPE != ?", new String[] { "MASTER" }, null, null, null);
            ArrayList<AccountDetails> arrayList = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so each moveToNext in this count-bounded
            // loop lands on row i; an empty result gives an empty list.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                arrayList.add(new AccountDetails(cursor
                        .getString(cursor.getColumnIndexOrThrow("ACCOUNTID")), cursor
                        .getString(cursor.getColumnIndexOrThrow("ACCOUNTTYPE")), cursor
                        .getString(cursor.getColumnIndexOrThrow("DISPLAYNAME"))));
            }

            return arrayList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Same filter as queryAccountInfos but only the display names, in cursor order; NULL names
     * come back as null entries.
     */
    private Object queryDisplayNames() {
        Cursor cursor = null;
        try {
            cursor = this.database.query("CAACCOUNTS", new String[] { "DISPLAYNAME" }, "ACCOUNTTYPE != ?", new String[]{ "MASTER" }, null, null, null);
            ArrayList<String> arrayList = new ArrayList(cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                arrayList.add(cursor.getString(cursor.getColumnIndexOrThrow("DISPLAYNAME")));
            }
            return arrayList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * Reads every modality row with no filter and turns both integer columns back into enum values
     * through fromValue.
     */
    private Object queryAuthModalities() {
        Cursor cursor = null;
        try {
            cursor = this.database.query("SAUSERAUTHMODALITIES", ColumnNames.statusKeys, null, null, null, null, null);
            ArrayList<AuthModalityStatus> arrayList = new ArrayList(cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                arrayList.add(new AuthModalityStatus(AuthenticationType.fromValue(cursor
                        .getInt(cursor.getColumnIndexOrThrow("MODALITY"))),
                        AuthenticationState.fromValue(cursor
                                .getInt(cursor.getColumnIndexOrThrow("STATUS")))));
            }

            return arrayList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private Object queryServerUrls() {
        Cursor cursor = null;
        try {
            // distinct=true plus grouping on SERVERURL yields each URL once, across all accounts
            // including MASTER; with no ORDER BY the order is whatever SQLite returns, and a NULL
            // URL appears as one null element.
            cursor = this.database.query(true, "CAACCOUNTS", new String[]{"SERVERURL"}, null, null, "SERVERURL", null, null, null);
            String[] arrayOfString = new String[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                arrayOfString[i] = cursor.getString(cursor.getColumnIndexOrThrow("SERVERURL"));
            }
            return arrayOfString;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Every non-MASTER account, fully read; gives the same rows as queryAccounts(false).
     */
    private Object queryAllAccounts() {
        Cursor cursor = null;
        try {
            String selection = "ACCOUNTTYPE != ?";
            cursor = this.database.query("CAACCOUNTS", ColumnNames.accountKeys, selection, new String[] { "MASTER" }, null, null, null);

            Account[] arrayOfAccount = new Account[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                // readAccount needs every column it names to be in ColumnNames.accountKeys, or
                // getColumnIndexOrThrow throws out of this method.
                arrayOfAccount[i] = readAccount(cursor);
            }
            return arrayOfAccount;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * forced true drops the filter so the MASTER account is included; false applies the same
     * non-MASTER filter as queryAllAccounts.
     */
    private Object queryAccounts(boolean forced) {
        Cursor cursor = null;
        try {
            if (forced) {
                cursor = this.database.query("CAACCOUNTS", ColumnNames.accountKeys, null, null, null, null, null);
            } else {
                String selection = "ACCOUNTTYPE != ?";
                cursor = this.database.query("CAACCOUNTS", ColumnNames.accountKeys, selection, new String[]{ "MASTER" }, null, null, null);
            }
        Account[] arrayOfAccount = new Account[cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            arrayOfAccount[i] = readAccount(cursor);
        }
            return arrayOfAccount;
        } finally {
            if (cursor != null)
                cursor.close();
            }
    }

    /**
     * Returns null when the modality has no row, so callers must handle a missing status apart
     * from a stored one.
     */
    private Object queryAuthModality(AuthenticationType authType) {
        Cursor cursor = null;
        try {
            cursor = this.database.query("SAUSERAUTHMODALITIES", new String[]{"MODALITY", "STATUS"}, "MODALITY = ?", new String[]{String.valueOf(authType.getValue())}, null, null, null);
            if (cursor.moveToFirst())
                return new AuthModalityStatus(AuthenticationType.fromValue((cursor.getInt(cursor.getColumnIndexOrThrow("MODALITY")))), AuthenticationState.fromValue((cursor.getInt(cursor.getColumnIndexOrThrow("STATUS")))));
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Lists modalities whose STATUS equals ENABLED's value, in cursor order. This read can also
     * write, because the biometric check below deletes a row and may delete keys.
     */
    private Object queryEnabledModalities(Context context) {
        Cursor cursor = null;
        try {
            cursor = this.database.query("SAUSERAUTHMODALITIES", new String[]{"MODALITY"}, "STATUS = ?", new String[]{String.valueOf(AuthenticationState.ENABLED.getValue())}, null, null, null);
            ArrayList<AuthenticationType> arrayList = new ArrayList(cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                AuthenticationType enabledModality = AuthenticationType.fromValue((cursor.getInt(cursor.getColumnIndexOrThrow("MODALITY"))));
                // A biometric modality the device can no longer use is dropped instead of returned
                if (enabledModality == AuthenticationType.BIOMETRIC_AUTH && !BiometricChecker.isBiometricAvailable(context)) {
                    // Keys are deleted only when removeAuthModality reports that a row was
                    // removed; if that delete fails, the enabled row stays and the same check
                    // repeats on the next call.
                    if (this.removeAuthModality(enabledModality))
                        BiometricKeyStore.deleteKeys(context);
                    continue;
                }
                arrayList.add(enabledModality);
            }
            return arrayList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Reads only the first MASTER row; the key allows several MASTER rows with different ids, and
     * without ORDER BY which comes first is not fixed. null when none exists.
     */
    private Object queryMasterAccount() {
        Cursor cursor = null;
        try {
            cursor = this.database.query("CAACCOUNTS", ColumnNames.accountKeys, "ACCOUNTTYPE = ?", new String[]{"MASTER"}, null, null, null);
            if (cursor.moveToFirst())
                return readAccount(cursor);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Looks up one account by its full key; null when absent.
     */
    private Object queryAccount(String accountId, String accountType) {
        Cursor cursor = null;
        try {
            cursor = this.database.query("CAACCOUNTS", ColumnNames.accountKeys, "ACCOUNTID = ? AND ACCOUNTTYPE = ?", new String[]{accountId, accountType}, null, null, null);
            if (cursor.moveToFirst())
                return readAccount(cursor);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * A missing account and a row with a NULL SERVERURL both give null, so the two cannot be told
     * apart here.
     */
    private Object queryServerUrl(String accountId, String accountType)  {
        Cursor cursor = null;
        try {
            String selection = "ACCOUNTID = ? AND ACCOUNTTYPE = ?";
            String[] selectionArgs = { accountId, accountType };
            String[] columns = { "SERVERURL" };
            cursor = this.database.query("CAACCOUNTS", columns, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                String str = cursor.getString(cursor.getColumnIndexOrThrow("SERVERURL"));
                return str;
            }
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Inserts or updates by the id and type key. Existence is checked through getAccount, which
     * also runs readAccount and its findAccount lookups before any write.
     */
    private Object writeAccount(Account account) {
        String accountId = account.getAccountId();

        ContentValues contentValues = new ContentValues();
        contentValues.put("ACCOUNTID", account.getAccountId());
        contentValues.put("ACCOUNTTYPE", account.getAccountType());
        contentValues.put("DEVICECREDPROFILE", account.getDeviceCredProfile());
        contentValues.put("USERCREDPROFILE", account.getUserCredProfile());
        contentValues.put("ORGNAME", account.getOrgName());
        contentValues.put("DISPLAYNAME", account.getDisplayName());
        contentValues.put("SERVERURL", account.getServerUrl());
        // These two columns hold the values readAccount later passes to findAccount, so they must
        // be the keys under which the base store keeps the matching credentials.
        contentValues.put("DEVICECREDENTIAL", account.getDeviceSecret());
        contentValues.put("USERCREDENTIAL", account.getUserSecret());

        Account savedAccount = getAccount(accountId, account.getAccountType());
        if (savedAccount == null) {
            // insert signals failure with -1 rather than an exception, mapped to FALSE; an
            // exception from the existence check above is not caught and reaches the caller.
            long l = this.database.insert("CAACCOUNTS", null, contentValues);
            return (l != -1L) ? Boolean.TRUE : Boolean.FALSE;
        }
        try {
            // Only this update is guarded; any exception here becomes FALSE.
            int i = this.database.update("CAACCOUNTS", contentValues, "ACCOUNTID = ? AND ACCOUNTTYPE = ?", new String[]{account.getAccountId(), account.getAccountType()});
            return (i > 0) ? Boolean.TRUE : Boolean.FALSE;
        } catch (Exception exception) {
            return Boolean.FALSE;
        }
    }

    /**
     * Builds an Account from the cursor's current row, so the caller must position the cursor
     * first and select every column read here.
     */
    private Account readAccount(Cursor cursor) {
        String accountId = cursor.getString(cursor.getColumnIndexOrThrow("ACCOUNTID"));

        String devCred = cursor.getString(cursor.getColumnIndexOrThrow("DEVICECREDENTIAL"));
        String usrCred = cursor.getString(cursor.getColumnIndexOrThrow("USERCREDENTIAL"));

        Account account = new Account();
        account.setAccountId(accountId);
        account.setAccountType(cursor.getString(cursor.getColumnIndexOrThrow("ACCOUNTTYPE")));
        account.setDeviceCredProfile(cursor.getString(cursor.getColumnIndexOrThrow("DEVICECREDPROFILE")));
        account.setUserCredProfile(cursor.getString(cursor.getColumnIndexOrThrow("USERCREDPROFILE")));
        account.setOrgName(cursor.getString(cursor.getColumnIndexOrThrow("ORGNAME")));
        account.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("DISPLAYNAME")));
        account.setServerUrl(cursor.getString(cursor.getColumnIndexOrThrow("SERVERURL")));
        account.setDeviceSecret(cursor.getString(cursor.getColumnIndexOrThrow("DEVICECREDENTIAL")));
        account.setUserSecret(cursor.getString(cursor.getColumnIndexOrThrow("USERCREDENTIAL")));

        // Credentials are resolved through the base store
        if (devCred != null) {
            // Only non-null credential values are looked up; a NULL column leaves the matching OTP
            // account unset.
            account.setDeviceOtpAccount(findAccount(devCred));
        }
        if (usrCred != null) {
            account.setUserOtpAccount(findAccount(usrCred));
        }

        return account;
    }

    public void deleteAuditLog(String id) {
        // An id with no row changes nothing, and the result is not reported.
        this.database.delete("SAAUDITLOG", "ID = ?", new String[] { id });
    }

    public boolean removeAuthModality(AuthenticationType authModality) {
        // Also called from queryEnabledModalities while that method's cursor is still open.
        return (Boolean) runOperation(() -> deleteAuthModality(authModality));
    }

    /**
     * Groups non-MASTER account ids by server URL using getAllAccounts. Example: a1 and a2 on u1,
     * a3 on u2 give {u1: [a1, a2], u2: [a3]}. Ids keep cursor order within each list, and HashMap
     * accepts a null key, so accounts without a URL gather under null.
     */
    public HashMap<String, List<String>> getAccountIdsByServerUrl() {
        Account[] allAccounts = getAllAccounts();
        HashMap<String, List<String>> stringListHashMap = new HashMap<>();
        for (Account account : allAccounts) {
            List<String> list = stringListHashMap.get(account.getServerUrl());
            if (list == null) {
                list = new ArrayList<>();
                stringListHashMap.put(account.getServerUrl(), list);
            }
            list.add(account.getAccountId());
        }
        return stringListHashMap;
    }

    /**
     * The caller's where clause and args go straight into the query; a null clause selects all
     * rows, capped at limit. Any failure, such as a null bind argument or a missing column, is
     * printed and yields an empty list instead of an exception.
     */
    public List<AuditLogEntry> queryAuditLogs(String whereClause, String[] whereArgs, int limit) {
        try {
            List<AuditLogEntry> logs;
            try (Cursor query = this.database.query(
                    "SAAUDITLOG",
                    ColumnNames.transactionColumns,
                    whereClause,
                    whereArgs,
                    null, null, null,
                    String.valueOf(limit)
            )) {
                logs = new ArrayList<>();
                // moveToNext returns false at once on an empty cursor, so no match gives an empty
                // list.
                while (query.moveToNext()) {
                    logs.add(AuditLogEntry.builder().id(query.getString(query.getColumnIndexOrThrow("ID")))
                            .uri(query.getString(query.getColumnIndexOrThrow("URI")))
                            .occurrenceCount(query.getLong(query.getColumnIndexOrThrow("OCCURRENCE_COUNT")))
                            .transactionId(query.getString(query.getColumnIndexOrThrow("SA_TRANSACTION_ID")))
                            .exceptionIdentifier(query.getString(query.getColumnIndexOrThrow("EXCEPTION_IDENTIFIER")))
                            .message(query.getString(query.getColumnIndexOrThrow("MESSAGE")))
                            .createTs(query.getString(query.getColumnIndexOrThrow("CREATE_TS")))
                            .updateTs(query.getString(query.getColumnIndexOrThrow("UPDATE_TS")))
                            .build());
                }
            }
            return logs;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>(1);
        }
    }

    public boolean saveAuthModality(AuthModalityStatus modality) {
        // Unboxes the Boolean that writeAuthModality returns on every path.
        return ((Boolean) runOperation(() -> {
            return writeAuthModality(modality);
        })).booleanValue();
    }

    public boolean hasMasterAccount() {
        return ((Boolean) runOperation(() -> {
            return queryMasterAccountExists();
        })).booleanValue();
    }

    @SuppressWarnings("unchecked")
    public ArrayList<AccountDetails> getAccountInfos() {
        return (ArrayList<AccountDetails>) runOperation(() -> {
            return queryAccountInfos();
        });
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getDisplayNames() {
        return (ArrayList<String>) runOperation(() -> {
            return queryDisplayNames();
        });
    }

    @SuppressWarnings("unchecked")
    public ArrayList<AuthModalityStatus> getAuthModalities() {
        return (ArrayList<AuthModalityStatus>) runOperation(() -> {
            return queryAuthModalities();
        });
    }

    public String[] getServerUrls() {
        return (String[]) runOperation(() -> {
            return queryServerUrls();
        });
    }

    @Override
    public void removeAccount(String name) throws Exception {
        if (findAccount(name) == null)
            throw new Exception("Unable to find the specified account");
        super.removeAccount(name);
    }

    /**
     * Non-MASTER accounts only; getAccounts(true) includes the MASTER row.
     */
    public Account[] getAllAccounts() {
        return (Account[]) runOperation(() -> {
            return queryAllAccounts();
        });
    }

    public Account[] getAccounts(boolean forced) {
        return (Account[]) runOperation(() -> {
            return queryAccounts(forced);
        });
    }

    /**
     * May return null when the modality has no stored row.
     */
    public AuthModalityStatus getAuthModality(AuthenticationType authType) {
        return (AuthModalityStatus) runOperation(() -> {
            return queryAuthModality(authType);
        });
    }

    @SuppressWarnings("unchecked")
    public ArrayList<AuthenticationType> getEnabledModalities(Context context) {
        return (ArrayList<AuthenticationType>) runOperation(() -> {
            return queryEnabledModalities(context);
        });
    }

    /**
     * null when no MASTER row exists.
     */
    public Account getMasterAccount() {
        return (Account) runOperation(() -> {
            return queryMasterAccount();
        });
    }

    public Account getAccount(String accountId, String accountType) {
        return (Account) runOperation(() -> {
            return queryAccount(accountId, accountType);
        });
    }

    public String getServerUrl(String accountId, String accountType)  {
        return (String) runOperation(() -> {
            return queryServerUrl(accountId, accountType);
        });
    }

    /**
     * Rows are matched on URI, exception identifier and transaction id with LIMIT 1, so only one
     * match is used. A new key inserts a row with a random UUID and the entry's own count; a known
     * key adds exactly 1 to the stored count, ignoring the entry's count, and refreshes UPDATE_TS.
     */
    public void recordAuditLog(AuditLogEntry entry) {
        try {
            // If any of the three key values is null, binding fails inside queryAuditLogs, which
            // returns an empty list, so a new row is inserted each time.
            List<AuditLogEntry> list = queryAuditLogs("URI = ? AND EXCEPTION_IDENTIFIER = ? AND SA_TRANSACTION_ID = ? ", new String[]{entry.getUri(), entry.getExceptionIdentifier(), entry.getTransactionId()}, 1);
            ContentValues contentValues = new ContentValues();
            String mergedMessages;
            if (list.isEmpty()) {
                contentValues.put("ID", UUID.randomUUID().toString());
                contentValues.put("URI", entry.getUri());
                contentValues.put("OCCURRENCE_COUNT", Long.valueOf(entry.getOccurrenceCount()));
                contentValues.put("SA_TRANSACTION_ID", entry.getTransactionId());
                contentValues.put("EXCEPTION_IDENTIFIER", entry.getExceptionIdentifier());
                contentValues.put("MESSAGE", entry.getMessage());
                // OffsetDateTime.toString gives ISO-8601 text with a Z offset; CREATE_TS and
                // UPDATE_TS come from two separate now() calls.
                contentValues.put("CREATE_TS", OffsetDateTime.now(ZoneOffset.UTC).toString());
                contentValues.put("UPDATE_TS", OffsetDateTime.now(ZoneOffset.UTC).toString());
                this.database.insert("SAAUDITLOG", null, contentValues);
            } else {
                AuditLogEntry auditLogEntry = list.get(0);
                contentValues.put("OCCURRENCE_COUNT", Long.valueOf(auditLogEntry.getOccurrenceCount() + 1L));
                contentValues.put("UPDATE_TS", OffsetDateTime.now(ZoneOffset.UTC).toString());
                // An empty new message, or one already contained in the stored text, leaves
                // MESSAGE alone; otherwise it replaces an empty stored message or is appended
                // after a pipe. Example: stored "timeout", new "reset" gives "timeout|reset"; new
                // "time" is a substring, so nothing changes.
                if (TextUtils.isEmpty(entry.getMessage())) {
                    mergedMessages = null;
                } else if (TextUtils.isEmpty(auditLogEntry.getMessage())) {
                    mergedMessages = entry.getMessage();
                } else if (!auditLogEntry.getMessage().contains(entry.getMessage())) {
                    mergedMessages = auditLogEntry.getMessage() + "|" + entry.getMessage();
                } else {
                    mergedMessages = null;
                }
                // A null merge result leaves MESSAGE out of the update, so the stored text is
                // kept.
                if (!TextUtils.isEmpty(mergedMessages))
                    contentValues.put("MESSAGE", mergedMessages);
                this.database.update("SAAUDITLOG", contentValues, "ID = ?", new String[] { auditLogEntry.getId() });
            }
        } catch (Exception exception) {
            // Failures from the insert or update are printed and swallowed; the caller gets no
            // signal.
            exception.printStackTrace();
        }
    }

    public boolean saveAccount(Account account) {
        // TRUE when the insert or update took effect; exceptions from the existence check still
        // propagate.
        return ((Boolean) runOperation(() -> {
            return writeAccount(account);
        })).booleanValue();
    }

    public boolean deleteAccountByType(String accountId, String accountType) {
        // Removes only the CAACCOUNTS row for this id and type; FALSE when nothing matched.
        return ((Boolean) runOperation(() -> {
            return deleteAccount(accountId, accountType);
        })).booleanValue();
    }

    public boolean clearAuthModalities() {
        // TRUE even when there were no modality rows to delete.
        return ((Boolean) runOperation(() -> {
            return deleteAllAuthModalities();
        })).booleanValue();
    }
}
