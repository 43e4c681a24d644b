package com.lanlazo.renbedex.core;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

/**
 * Resolves the LifecycleOwner from a Context.
 */
public final class LifecycleOwnerResolver {
    public static final LifecycleOwnerResolver INSTANCE = new LifecycleOwnerResolver();

    private LifecycleOwnerResolver() {
    }

    /**
     * Returns the first context in the chain that is a LifecycleOwner. Returns null if a
     * non-wrapper or a null context is reached first.
     */
    public static LifecycleOwner findLifecycleOwner(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context bcontext = context;

        // Walk down the ContextWrapper chain until a LifecycleOwner is found or the chain ends.
        while (true) {
            if (bcontext != null && !(bcontext instanceof LifecycleOwner)) {
                if (bcontext instanceof ContextWrapper) {
                    // Stops with null when Intrinsics.areEqual holds for the base and this context, instead of
                    // stepping to the base.
                    if (Intrinsics.areEqual(((ContextWrapper) bcontext).getBaseContext(), bcontext)) {
                        bcontext = null;
                    } else {
                        bcontext = ((ContextWrapper) bcontext).getBaseContext();
                    }
                } else {
                    bcontext = null;
                }

                continue;
            }

            return bcontext instanceof LifecycleOwner ? (LifecycleOwner) bcontext : null;
        }
    }
}
