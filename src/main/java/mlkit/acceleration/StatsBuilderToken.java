/*
 * An empty package-private final class that declares no members.
 */
package mlkit.acceleration;

final class StatsBuilderToken {}
