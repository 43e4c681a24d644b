/*
 * Combines child nodes into one ordered node whose classify tries each child in turn over
 * consecutive patches and returns the first label that is not "NO_MATCH". The constructor flattens
 * every child's leaves, and their cascades, into lists in the same depth-first order in which
 * classify consumes patches, so leaves.get(i) judges bounds[patchOffset + i].
 */
package cascade;

import com.lanlazo.renbedex.detector.internal.HaarCascadeNativeWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CompositeNode implements Node {
    private final ArrayList<Node> nodes;
    private final ArrayList<LeafNode> leaves;
    /**
     * Holds one cascade per flattened leaf, kept at the same index as that leaf in leaves.
     */
    private final ArrayList<HaarCascadeNativeWrapper> cascades;
    /**
     * Sum of the children's leaf counts; it is zero when the node is built with no children.
     */
    private final int leafCount;

    @Override
    public int getLeafCount() {
        return leafCount;
    }

    @Override
    public String classify(int[][][] bounds, int patchOffset) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        Iterator<Node> it = this.nodes.iterator();
        // Children run in constructor order; with no children the loop ends at once with
        // "NO_MATCH".
        while (true) {
            if (!it.hasNext()) {
                return "NO_MATCH";
            }
            Node node = it.next();
            String classification = node.classify(bounds, patchOffset);
            // Advances past the patches this child owns before the next child reads. For example,
            // children with 1, 2 and 1 leaves starting at offset 0 read patch 0, patches 1 and 2,
            // and patch 3.
            patchOffset += node.getLeafCount();
            if (!Intrinsics.areEqual(classification, "NO_MATCH")) {
                return classification;
            }
        }
    }

    @Override
    public ArrayList<LeafNode> getLeaves() {
        return this.leaves;
    }

    public CompositeNode(Node... nodes) {
        Intrinsics.checkNotNullParameter(nodes, "nodes");
        this.nodes = new ArrayList<>();
        this.leaves = new ArrayList<>();
        this.cascades = new ArrayList<>();
        int count = 0;
        for (Node node : nodes) {
            this.nodes.add(node);
            for (LeafNode leaf : (List<LeafNode>) node.getLeaves()) {
                this.leaves.add(leaf);
                this.cascades.add(leaf.getCascade());
            }
            count += node.getLeafCount();
        }
        this.leafCount = count;
    }
}
