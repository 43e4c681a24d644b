package com.lanlazo.renbedex.workflow.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The torch button of a capture screen: a press asks for the torch to be turned over
 * ([getTorchEvents]), and the button shows the camera's torch state ([bindTorchEvents]).
 */
class TorchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageButton(context, attrs) {
    private val requests = MutableLiveData<Boolean>()

    init {
        setOnClickListener { requests.value = !isSelected }
    }

    /** What the user asks for: true to light the torch, false to put it out. */
    fun getTorchEvents(): LiveData<Boolean> = requests

    /** Shows [torch], the camera's torch state, while [owner] lives. */
    fun bindTorchEvents(owner: LifecycleOwner, torch: LiveData<Boolean>) {
        torch.observe(owner) { on -> isSelected = on }
    }
}
