package cascade;

import com.lanlazo.renbedex.detector.internal.HaarCascadeNativeWrapper;

import fh.CollectionsKt;

import java.util.List;

import qh.Intrinsics;

/**
 * One classifier bound to exactly one patch slot, reporting its label on a match.
 */
public final class LeafNode implements Node {
    private final HaarCascadeNativeWrapper cascade;
    private final Classifier classifier;
    private final String label;
    private final List<LeafNode> leaves;

    @Override
    public List getLeaves() {
        return this.leaves;
    }

    @Override
    public int getLeafCount() {
        // Exactly one slot, so a parent moves the offset by one past this leaf.
        return 1;
    }

    @Override
    public String classify(int[][][] bounds, int patchOffset) {
        Intrinsics.f(bounds, "bounds");
        // Only the patch at patchOffset is tested; other slots are never read here.
        return classifier.classify(bounds[patchOffset]) ? label : "NO_MATCH";
    }

    public LeafNode(HaarCascadeNativeWrapper cascade, Classifier classifier, String label) {
        Intrinsics.f(cascade, "cascade");
        Intrinsics.f(classifier, "classifier");
        Intrinsics.f(label, "label");
        this.cascade = cascade;
        this.classifier = classifier;
        this.label = label;
        this.leaves = CollectionsKt.b(this);
    }

    public final HaarCascadeNativeWrapper getCascade() {
        return this.cascade;
    }
}
