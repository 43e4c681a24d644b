/*
 * Wraps one classifier, its cascade and a label as a single tree leaf that judges exactly one
 * patch, the one at patchOffset. It answers with its label on a match and with "NO_MATCH"
 * otherwise.
 */
package cascade;

import com.lanlazo.renbedex.detector.internal.HaarCascadeNativeWrapper;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LeafNode implements Node {
    private final HaarCascadeNativeWrapper cascade;
    private final Classifier classifier;
    private final String label;
    private final List<LeafNode> leaves;

    @Override
    public List<LeafNode> getLeaves() {
        return this.leaves;
    }

    @Override
    public int getLeafCount() {
        return 1;
    }

    @Override
    public String classify(int[][][] bounds, int patchOffset) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        // A label equal to "NO_MATCH" cannot be told apart from a miss by CompositeNode, which
        // then moves on to the next child.
        return classifier.classify(bounds[patchOffset]) ? label : "NO_MATCH";
    }

    public LeafNode(HaarCascadeNativeWrapper cascade, Classifier classifier, String label) {
        Intrinsics.checkNotNullParameter(cascade, "cascade");
        Intrinsics.checkNotNullParameter(classifier, "classifier");
        Intrinsics.checkNotNullParameter(label, "label");
        this.cascade = cascade;
        this.classifier = classifier;
        this.label = label;
        // Builds a singleton list of this leaf after the other fields are set, so CompositeNode
        // can flatten it like any other node.
        this.leaves = CollectionsKt.listOf(this);
    }

    public final HaarCascadeNativeWrapper getCascade() {
        return this.cascade;
    }
}
