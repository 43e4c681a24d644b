/*
 * Interface for deciding whether one two-dimensional integer patch matches.
 */
package cascade;

public interface Classifier {
    boolean classify(int[][] patch);
}
