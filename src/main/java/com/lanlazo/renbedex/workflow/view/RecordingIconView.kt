package com.lanlazo.renbedex.workflow.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.renbedex.bridge.ViewArgsKt

/** The sign that a capture screen records its session: shown, with its animation, from [start]. */
class RecordingIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    /** The icon's drawable resource; 0 for none. */
    var drawableId: Int = 0
        set(value) {
            field = value
            setImageDrawable(ViewArgsKt.loadDrawable(context, value))
        }

    fun start() {
        visibility = View.VISIBLE
        animation?.let { startAnimation(it) }
    }
}
