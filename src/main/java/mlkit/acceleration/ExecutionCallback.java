/*
 * Callback pair: onError reports a failure tied to an options value, and onFailure reports an
 * AccelerationException.
 */
package mlkit.acceleration;

public interface ExecutionCallback<OptionsT extends ModelOptions<OptionsT>> {
    void onError(OptionsT options, Throwable throwable);

    void onFailure(AccelerationException exception);
}
