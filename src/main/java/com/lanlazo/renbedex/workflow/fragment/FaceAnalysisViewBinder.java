package com.lanlazo.renbedex.workflow.fragment;

import android.view.View;

import databinding.MisnapFragmentFaceAnalysisBinding;

import kotlin.jvm.functions.Function1;


// Function reference to the binding's bind(View), used to create the fragment's view binding.
final class FaceAnalysisViewBinder implements Function1<View, MisnapFragmentFaceAnalysisBinding> {
    public static final FaceAnalysisViewBinder INSTANCE = new FaceAnalysisViewBinder();

    FaceAnalysisViewBinder() {
    }

    @Override
    public final MisnapFragmentFaceAnalysisBinding invoke(View view) {
        // The view given must be the root of the face analysis layout.
        return MisnapFragmentFaceAnalysisBinding.bind(view);
    }
}
