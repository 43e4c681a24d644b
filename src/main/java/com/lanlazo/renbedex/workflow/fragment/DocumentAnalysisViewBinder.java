package com.lanlazo.renbedex.workflow.fragment;

import android.view.View;

import databinding.MisnapFragmentDocumentAnalysisBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

// Function reference to the binding's bind(View), used to create the fragment's view binding.
final class DocumentAnalysisViewBinder extends FunctionReferenceImpl implements Function1<View, MisnapFragmentDocumentAnalysisBinding> {
    public static final DocumentAnalysisViewBinder INSTANCE = new DocumentAnalysisViewBinder();

    DocumentAnalysisViewBinder() {
        // The arity 1 and the signature string describe the referenced bind(View); keep them in
        // step if the binding class or method changes.
        super(1, MisnapFragmentDocumentAnalysisBinding.class, "bind", "bind(Landroid/view/View;)Lcom/lanlazo/renbedex/workflow/databinding/MisnapFragmentDocumentAnalysisBinding;", 0);
    }

    @Override
    public final MisnapFragmentDocumentAnalysisBinding invoke(View view) {
        // The view given must be the root of the document analysis layout.
        return MisnapFragmentDocumentAnalysisBinding.bind(view);
    }
}
