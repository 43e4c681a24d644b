/*
 * Sends form-encoded POST requests to a server and returns the response body as text, or null on
 * failure. postRequest wraps the JSON payload as a requestJson form field and calls
 * sendPostRequest. On an IOException, sendPostRequest hands over to handleIOException, which may
 * call sendPostRequest again with a higher attempt count. Timeouts and the retry limit come from
 * ParamStore, read through the shared static context. After a non-empty response, pending
 * analytics events are uploaded.
 */
package app.dalmeria;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.EventUploader;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * This synchronization call must not be invoked on the main thread so there has to be a background thread
 * Singleton class
 */

public class ServerConnection {
    /**
     * Volatile, so that the double-checked locking in getInstance cannot publish a half-built
     * instance to another thread.
     */
    private static volatile ServerConnection instance;
    /**
     * Static and set only by the constructor, so it stays the context passed on the first
     * getInstance call.
     */
    private static Context appContext;

    private ServerConnection(Context context) {
        appContext = context;
    }

    public static ServerConnection getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerConnection.class) {
                if (instance == null) {
                    instance = new ServerConnection(context);
                }
            }
        }
        return instance;
    }

    /**
     * Retries only UnknownHostException and ConnectException, and only while attempt is below the
     * stored retry count (default 3); with the default, attempts 0, 1 and 2 are sent and a failure
     * at attempt 3 gives null.
     */
    private String handleIOException(IOException exception, int attempt, String uri, String jsonData) {
        String response = null;
        String error = "Attempt " + attempt + " failed";
        Logger.logInfo("ServerConnection handleIOException", error);
        if (attempt < ParamStore.getInt2(appContext, "com.ca.safp.conn.retry", 3)) {
            if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
                Logger.logInfo("ServerConnection handleIOException", "Retrying request on exception : " + exception.getClass().getSimpleName());
                response = sendPostRequest(uri, jsonData, attempt);
            }
        }
        return response;
    }

    private String sendPostRequest(String serverURL, String data, int attemptCount) {
        String result = null;
        try {
            URL url = new URL(serverURL);
            URLConnection conn = null;
            if (!TextUtils.isEmpty(serverURL)) {
                conn = url.openConnection();
            }
            // Connect and read timeouts default to 5000 and 10000 milliseconds unless overridden
            // in ParamStore.
            conn.setConnectTimeout(ParamStore.getInt2(appContext, "com.ca.safp.conn.timeout", 5000));
            conn.setReadTimeout(ParamStore.getInt2(appContext, "com.ca.safp.conn.read_timeout", 10000));
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // The body is written before connect, which the connection performs implicitly on
            // getOutputStream; on a write failure the HTTP connection is dropped and the exception
            // goes on to the retry handling.
            try (OutputStream os = new BufferedOutputStream(conn.getOutputStream())) {
                os.write(data.getBytes("UTF-8"));
                os.flush();
            } catch (IOException writeException) {
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
                throw writeException;
            }

            conn.connect();
            TextUtils.isEmpty(serverURL);
            char[] buffer = new char[8 * 1024];
            StringBuilder sb = new StringBuilder();
            try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                int n;
                // Reads in 8 KB chunks until read returns -1 at the end of the stream, decoding as
                // UTF-8.
                while ((n = reader.read(buffer, 0, buffer.length)) > 0) {
                    sb.append(buffer, 0, n);
                }
            }
            result = sb.toString();
            Logger.logInfo("ServerConnection sendPOSTRequest", "Response from the server:: " + result);
        } catch (MalformedURLException | IllegalStateException | NullPointerException  exception) {
                Logger.logErrorToRemote("ServerConnection sendPOSTRequest", exception.getClass().getSimpleName() + " occur in the sendPOSTRequest." + exception.getMessage(), new Throwable().getStackTrace()[0].getLineNumber(), serverURL);
            } catch (IOException e) {
                Logger.logErrorToRemote("ServerConnection sendPOSTRequest", e.getClass().getSimpleName() + " occur in the sendPOSTRequest." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber(), serverURL);
                // The attempt count is raised before the retry check, so attempt 0 failing is
                // treated as attempt 1.
                result = handleIOException(e, (attemptCount + 1), serverURL, data);
        }

        return result;
    }

    /**
     * Must run off the main thread because it blocks on network I/O, including any retries.
     */
    public String postRequest(String uri, String jsonData) {
        String response = null;
        String result = null;

        Logger.logInfo("ServerConnection PostRequest", "Request payload:: " + jsonData);

        try {
            // URL-encoding keeps characters such as & and = inside the JSON from splitting the
            // form field, so {"a":1} is sent as requestJson=%7B%22a%22%3A1%7D.
            result = URLEncoder.encode(jsonData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //Should not be triggered
        }
        final String POST_PARAMS = "requestJson=" + result;
        response = sendPostRequest(uri, POST_PARAMS, 0);
        // Events are uploaded only after a non-empty response, so a failed or empty exchange
        // leaves them queued.
        if (!TextUtils.isEmpty(response))
            EventUploader.uploadEvents(uri, appContext);
        return response;
    }

}
