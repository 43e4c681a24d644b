package com.lanlazo.renbedex.workflow.fragment;

import android.view.View;

import databinding.MisnapFragmentDocumentAnalysisBinding;

import kotlin.jvm.functions.Function1;


// Function reference to the binding's bind(View), used to create the fragment's view binding.
final class DocumentAnalysisViewBinder implements Function1<View, MisnapFragmentDocumentAnalysisBinding> {
    public static final DocumentAnalysisViewBinder INSTANCE = new DocumentAnalysisViewBinder();

    DocumentAnalysisViewBinder() {
    }

    @Override
    public final MisnapFragmentDocumentAnalysisBinding invoke(View view) {
        // The view given must be the root of the document analysis layout.
        return MisnapFragmentDocumentAnalysisBinding.bind(view);
    }
}
