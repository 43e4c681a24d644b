package com.lanlazo.renbedex.workflow.fragment;

import android.view.View;

import databinding.MisnapFragmentFaceAnalysisBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

// Function reference to the binding's bind(View), used to create the fragment's view binding.
final class FaceAnalysisViewBinder extends FunctionReferenceImpl implements Function1<View, MisnapFragmentFaceAnalysisBinding> {
    public static final FaceAnalysisViewBinder INSTANCE = new FaceAnalysisViewBinder();

    FaceAnalysisViewBinder() {
        // The arity 1 and the signature string describe the referenced bind(View); keep them in
        // step if the binding class or method changes.
        super(1, MisnapFragmentFaceAnalysisBinding.class, "bind", "bind(Landroid/view/View;)Lcom/lanlazo/renbedex/workflow/databinding/MisnapFragmentFaceAnalysisBinding;", 0);
    }

    @Override
    public final MisnapFragmentFaceAnalysisBinding invoke(View view) {
        // The view given must be the root of the face analysis layout.
        return MisnapFragmentFaceAnalysisBinding.bind(view);
    }
}
