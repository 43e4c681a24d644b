/*
 * Checked exception whose message is an error code; only this package can construct it.
 */
package auth.response;

// Custom exception class
public class ResponseException extends Exception {
    ResponseException(String message) {
        super(message);
    }
}
