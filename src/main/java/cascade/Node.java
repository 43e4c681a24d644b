/*
 * Tree node contract: leaves, leaf count, and a label for patches at an offset.
 */
package cascade;

import java.util.List;

public interface Node {
    List<LeafNode> getLeaves();

    int getLeafCount();

    String classify(int[][][] patches, int patchOffset);
}
