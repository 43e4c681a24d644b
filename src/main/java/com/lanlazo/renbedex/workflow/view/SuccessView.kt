/*
 * Shows a one-shot confirmation: a text line with an optional leading icon, plus optional
 * vibration, sound and animation, then reports completion through a callback. Styled attributes
 * are read once in init and assigned to the public properties, whose setters push values straight
 * into the inflated message text view, so that view must be found before any setter runs. The
 * view's own animation is redirected onto the message view, and show() uses it to decide whether
 * the callback fires at once or only when the animation finishes. Vibration and sound each depend
 * on the device's current ringer mode.
 */
package com.lanlazo.renbedex.workflow.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import com.google.android.material.textview.MaterialTextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap

import com.ics.nl.icscardsgermany.R

public class SuccessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.RenbeDexSuccessView
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Found in init right after inflation; the text, padding, appearance, drawable and animation
     * setters all write into it, so it must be assigned before the styled attributes are applied.
     */
    private val messageView: MaterialTextView

    public var text: CharSequence = ""
        set(value) {
            field = value
            messageView.text = value
        }

    /**
     * The stored drawable is kept unscaled; the setter hands the new value to
     * applyCompoundDrawable before storing it, and onSizeChanged rescales from this field later.
     */
    public var drawable: Drawable? = null
        set(value) {
            applyCompoundDrawable(value)
            field = value
            postInvalidate()
        }

    /**
     * Resolves a resource id into drawable; 0 means no resource and clears the icon instead of
     * looking anything up.
     */
    public var drawableId: Int = 0
        set(value) {
            field = value
            drawable = value.takeUnless { it == 0 }?.let {
                AppCompatResources.getDrawable(context, it)
            }
        }
    /**
     * The initializer sets only the backing field without running the setter, so the message view
     * keeps its own padding until init assigns the styled value.
     */
    public var drawablePadding: Int = resources.getDimension(R.dimen.renbedex_success_view_initial_drawable_padding).toInt()
        set(value) {
            field = value
            messageView.compoundDrawablePadding = value
        }
    public var textAppearanceId: Int = 0
        set(value) {
            field = value
            messageView.setTextAppearance(value)
        }
    public var vibrate: Boolean = false
    /**
     * Parsed as a Uri in show(); null turns sound off.
     */
    public var soundUri: String? = null

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.renbedex_success_view, this)
        messageView = layout.findViewById(R.id.success_view_message)

        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.SuccessView, defStyleAttr, defStyleRes)

        try {
            val animationId = typedArray.getResourceId(R.styleable.SuccessView_successViewAnimation, 0)
            animation =
                if (animationId != 0) AnimationUtils.loadAnimation(context, animationId)
                else null

            drawableId = typedArray.getResourceId(R.styleable.SuccessView_successViewDrawable, 0)
            text = typedArray.getText(R.styleable.SuccessView_successViewText) ?: ""
            textAppearanceId =
                typedArray.getResourceId(R.styleable.SuccessView_successViewTextAppearance, R.style.RenbeDexSuccessTextAppearance)
            drawablePadding = typedArray.getDimension(
                R.styleable.SuccessView_successViewDrawablePadding,
                typedArray.resources.getDimension(R.dimen.renbedex_success_view_drawable_padding)
            )
                .toInt()
            vibrate = typedArray.getBoolean(R.styleable.SuccessView_successViewVibrate, false)
            // An attribute that is present, even if empty, overrides the built-in default; only a
            // missing attribute falls back to the camera click constant.
            soundUri = if (typedArray.hasValueOrEmpty(R.styleable.SuccessView_successViewSoundUri)) {
                typedArray.getString(R.styleable.SuccessView_successViewSoundUri)
            } else {
                CAMERA_CLICK_SOUND_URI
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if one of the setters above
            // throws.
            typedArray.recycle()
        }
    }

    /**
     * Always null, because setAnimation forwards the animation to the message view rather than
     * storing it on this view.
     */
    override fun getAnimation(): Animation? = null

    override fun setAnimation(animation: Animation?) {
        messageView.animation = animation
    }

    public fun show(callback: () -> Unit) {
        visibility = VISIBLE

        // Inside this block the bare name animation resolves to the message view's animation, the
        // one stored by setAnimation.
        with(messageView) {
            // Prefers a non-blank content description over the shown text, so a blank description
            // still leads to the text being announced.
            announceForAccessibility(
                this@SuccessView.contentDescription?.takeUnless(CharSequence::isNullOrBlank)
                    ?: this@SuccessView.text
            )

            if (vibrate) {
                vibrateDevice()
            }

            soundUri?.let { uriString ->
                val uri = Uri.parse(uriString)
                playSound(uri)
            }

            // With no animation the callback runs synchronously before show returns; otherwise
            // CompletionListener calls it once the animation ends.
            with(animation) {
                if (this == null)
                    callback()
                else {
                    startAnimation(this)
                    setAnimationListener(CompletionListener(callback))
                }
            }
        }
    }

    /**
     * Runs only when the ringer mode allows vibration (normal or vibrate) and the device has a
     * vibrator; the one-shot length in milliseconds comes from an integer resource.
     */
    private fun vibrateDevice() {
        if (context.isVibrationAllowed) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            val milliseconds =
                resources.getInteger(R.integer.renbedex_success_vibration_duration).toLong()

            if (vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyCompoundDrawable(drawable)
    }

    /**
     * Converts the drawable to a bitmap and scales it to a square as large as the text, e.g. 48 px
     * text gives a 48 by 48 icon placed at the start of the message; a null drawable clears all
     * four compound drawables.
     */
    private fun applyCompoundDrawable(drawable: Drawable?) {
        drawable?.toBitmap()?.let { bitmap: Bitmap ->
            val scaledSize = messageView.textSize.toInt()
            val scaledDrawable = BitmapDrawable(
                resources,
                Bitmap.createScaledBitmap(bitmap, scaledSize, scaledSize, true)
            )
            messageView.setCompoundDrawablesWithIntrinsicBounds(scaledDrawable, null, null, null)
        } ?: messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    private fun startPlayer(player: MediaPlayer) = player.start()
    private fun releasePlayer(player: MediaPlayer) = player.release()

    /**
     * Plays only when the ringer is in normal mode; MediaPlayer.create can return null, which the
     * safe calls skip, and the completion listener releases the player.
     */
    private fun playSound(uri: Uri) {
        if (context.isRingerNormal) {
            val mediaPlayer = MediaPlayer.create(context, uri)
            mediaPlayer?.setOnPreparedListener(::startPlayer)
            mediaPlayer?.setOnCompletionListener(::releasePlayer)
        }
    }

    private val Context.isVibrationAllowed: Boolean
        get() {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

            return audioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE
                    || audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL
        }

    private val Context.isRingerNormal: Boolean
        get() {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

            return audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL
        }

    public companion object {
        private const val CAMERA_CLICK_SOUND_URI = "file:///system/media/audio/ui/camera_click.ogg"
    }

    private class CompletionListener(private val callback: () -> Unit) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = Unit

        override fun onAnimationEnd(animation: Animation?) = callback()

        /**
         * An animation that repeats infinitely never ends, so the callback is called on each
         * repeat instead, which means it can run more than once.
         */
        override fun onAnimationRepeat(animation: Animation?) {
            animation?.takeIf { it.repeatCount == Animation.INFINITE }?.let { callback() }
        }
    }
}
