/*
 * Records events to a local audit-log table and uploads them in batches to a log-capture endpoint,
 * deleting each uploaded entry once the server's reply signals success. All work runs on one
 * shared single-thread executor, so stores and uploads run one at a time in the order they were
 * submitted, and an upload sees every store submitted before it. An upload that fails or gets no
 * success reply leaves its entries stored for a later call.
 */
package app.analytics;

import data.store.AuthDatabase;
import data.store.SdkContext;

import android.content.Context;
import android.text.TextUtils;

import tracing.ThreadPinning;

import data.audit.AuditLogEntry;

import auth.transaction.DeviceParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.dalmeria.NetworkUtils;
import app.dalmeria.ServerConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUploader {

    /**
     * One worker thread with an unbounded queue: tasks queue behind each other, and a rejected
     * task is dropped without any error reaching the caller.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(),EventUploader::ignoreRejected);

    /**
     * Logs an event asynchronously.
     */
    public static void logEvent(String type, String message, String uri) {
        // Read on the caller's thread before the hand-off, so the stored transaction id is the one
        // current when the event was logged.
        String transactionId = ThreadPinning.get();
        executor.submit(() -> storeEvent(type, uri, transactionId, message));
    }

    /**
     * Uploads pending events asynchronously.
     */
    public static void uploadEvents(String server, Context context) {
        executor.submit(() -> uploadPendingEvents(server, context));
    }

    // region Event Storage

    private static void storeEvent(String type, String uri, String transactionId, String message) {
        // An empty or null type is recorded as "Exception", and an empty or null uri as "NA".
        String eventType = TextUtils.isEmpty(type) ? Exception.class.getSimpleName() : type;
        String shortUri = TextUtils.isEmpty(uri) ? "NA" : lastPathSegment(uri);

        AuditLogEntry log = AuditLogEntry.newBuilder()
                .setUri(shortUri)
                .setTransactionId(transactionId)
                .setType(eventType)
                .setMessage(message)
                .build();

        SdkContext.getInstance().getAuthDatabase().recordAuditLog(log);
    }

    private static String lastPathSegment(String uri) {
        // The cut keeps the slash, so "a/b/login" becomes "/login" and "a/b/" becomes "/"; a uri
        // without a slash is kept whole.
        int id = uri.lastIndexOf("/");
        if (id == -1) return uri;
        return uri.substring(id);
    }

    // endregion

    // region Event Upload

    private static void uploadPendingEvents(String server, Context context) {
        AuthDatabase db = SdkContext.getInstance().getAuthDatabase();
        // Fetches one batch of stored entries; when none exist nothing is sent.
        List<AuditLogEntry> events = db.queryAuditLogs(null, null, 5);

        if (events.isEmpty()) return;

        String baseUrl = NetworkUtils.getConfiguredIpAddress();
        if (TextUtils.isEmpty(baseUrl)) {
            if (!TextUtils.isEmpty(server)) {
                int id = server.lastIndexOf("/");
                if (id != -1) baseUrl = server.substring(0, id);
            }
        }

        // A server URL with no slash leaves the base empty, so nothing is sent and the entries
        // remain stored.
        if (TextUtils.isEmpty(baseUrl)) return;

        try {
            JSONObject device = DeviceParams.getParams();
            HashMap<String, List<String>> accountsMap = db.getAccountIdsByServerUrl();
            List<String> allAccounts = new ArrayList<>();

            if (!accountsMap.isEmpty()) {
                // Account ids from every server are merged into one list, and an id listed under
                // several servers appears more than once.
                accountsMap.values().forEach(allAccounts::addAll);
            }

            String response = ServerConnection.getInstance(context)
                    .postRequest(baseUrl + "/capture-log-events", buildRequestBody(events, device, allAccounts));

            // Only a reply containing "success" deletes the batch; an empty reply or any exception
            // keeps the entries for the next upload.
            if (!TextUtils.isEmpty(response) && response.contains("success")) {
                events.forEach(event -> deleteEvent(db, event));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String buildRequestBody(List<AuditLogEntry> events, JSONObject deviceParams, List<String> accounts) throws JSONException {
        JSONObject body = new JSONObject();
        JSONArray eventsJson = toEventsJson(events);

        body.put("device_params", deviceParams);
        body.put("account_ids", new JSONArray(accounts));
        body.put("events", eventsJson);

        return body.toString();
    }

    private static JSONArray toEventsJson(List<AuditLogEntry> events) throws JSONException {
        JSONArray eventsJson = new JSONArray();
        for (AuditLogEntry log : events) {
            JSONObject obj = new JSONObject();
            obj.put("sa_transaction_id", log.getTransactionId());
            // The exception identifier and the message are joined as "identifier :: message".
            obj.put("message", log.getExceptionIdentifier() + " :: " + log.getMessage());
            obj.put("uri", log.getUri());
            obj.put("occurrence_count", log.getOccurrenceCount());
            obj.put("created_time", log.getCreatedTime());
            obj.put("updated_time", log.getUpdatedTime());
            eventsJson.put(obj);
        }
        return eventsJson;
    }

    private static void deleteEvent(AuthDatabase db, AuditLogEntry event) {
        db.deleteAuditLog(event.getId());
    }

    // endregion
    private static void ignoreRejected(Runnable r, ThreadPoolExecutor e) {
        // intentionally ignored
    }

}
