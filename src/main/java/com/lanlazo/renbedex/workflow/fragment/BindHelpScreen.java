package com.lanlazo.renbedex.workflow.fragment;

import android.view.View;

import databinding.MisnapFragmentHelpScreenRootBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Binder given to the help screen's view binding delegate; wraps
 * MisnapFragmentHelpScreenRootBinding.bind on an inflated root. A single stateless shared
 * instance.
 */
final class BindHelpScreen extends FunctionReferenceImpl implements Function1<View, MisnapFragmentHelpScreenRootBinding> {
    public static final BindHelpScreen INSTANCE = new BindHelpScreen();

    BindHelpScreen() {
        super(1, MisnapFragmentHelpScreenRootBinding.class, "bind", "bind(Landroid/view/View;)Lcom/lanlazo/renbedex/workflow/databinding/MisnapFragmentHelpScreenRootBinding;", 0);
    }

    @Override
    public final MisnapFragmentHelpScreenRootBinding invoke(View view) {
        return MisnapFragmentHelpScreenRootBinding.bind(view);
    }
}
