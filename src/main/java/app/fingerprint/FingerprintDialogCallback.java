/*
 * Outcomes a fingerprint dialog reports to its caller: cancel, error or fallback.
 */
package app.fingerprint;

public interface FingerprintDialogCallback {
    void onCancel();

    void onError(String msg);

    void onFallback();

}
