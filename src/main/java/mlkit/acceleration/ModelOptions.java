/*
 * Options type whose with-methods return OptionsT, so implementations can return their own type
 * for chaining.
 */
package mlkit.acceleration;

public interface ModelOptions<OptionsT> {
    OptionsT withOption(String s, boolean b);

    String getModelName();

    OptionsT withModelName(String s);
}
