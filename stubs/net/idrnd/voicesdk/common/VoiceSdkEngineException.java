// Stand-in for the voice SDK (net.idrnd.voicesdk, not served here): the error its licence setter and
// engines throw, with the SDK's message.
package net.idrnd.voicesdk.common;

public class VoiceSdkEngineException extends RuntimeException {
    public VoiceSdkEngineException(String message) {
        super(message);
    }
}
