/*
 * A final class with no fields, methods or constructor of its own.
 */
package app.metrics;

public final class EmptyHolder {
}
