/*
 * Adapts a fragment's root view into its help-screen view binding by calling the binding's bind on
 * it. HelpFragment's binding delegate uses the single INSTANCE.
 */
package com.lanlazo.renbedex.workflow.fragment;

import android.view.View;

import databinding.MisnapFragmentHelpScreenRootBinding;

import kotlin.jvm.functions.Function1;

final class BindHelpScreen implements Function1<View, MisnapFragmentHelpScreenRootBinding> {
    public static final BindHelpScreen INSTANCE = new BindHelpScreen();

    BindHelpScreen() {
    }

    @Override
    public final MisnapFragmentHelpScreenRootBinding invoke(View view) {
        return MisnapFragmentHelpScreenRootBinding.bind(view);
    }
}
