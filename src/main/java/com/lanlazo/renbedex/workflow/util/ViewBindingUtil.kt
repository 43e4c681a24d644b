package com.lanlazo.renbedex.workflow.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

/** View bindings for fragments whose layout is given to their constructor. */
class ViewBindingUtil {
    /** The binding of the fragment's current view, made by [bind] once per view. */
    class FragmentViewBindingDelegate<T : ViewBinding>(
        private val fragment: Fragment,
        private val bind: (View) -> T,
    ) {
        private var binding: T? = null

        operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            val view = fragment.requireView()
            binding?.takeIf { it.root === view }?.let { return it }
            return bind(view).also { binding = it }
        }
    }

    companion object {
        fun <T : ViewBinding> fragmentViewBinding(fragment: Fragment, bind: (View) -> T): FragmentViewBindingDelegate<T> =
            FragmentViewBindingDelegate(fragment, bind)
    }
}
