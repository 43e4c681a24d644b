/*
 * Draws one filled circle centred in the view whose radius and opacity follow a level between 0
 * and 1. updateLevel maps a level to a target radius and alpha and passes them to animateTo, which
 * runs a short ValueAnimator whose update listener copies the animated values into the fields
 * onDraw reads. AnimationStateListener keeps the animating flag, which updateLevel checks so that
 * new levels are skipped while an animation is running unless forceVisualization is set. reset
 * shrinks the circle back to its minimum size at half opacity and clears active.
 */
package com.lanlazo.renbedex.workflow.view

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.ics.nl.icscardsgermany.R


import kotlin.math.abs

public class VisualizerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0

) : View(context, attrs, defStyleAttr, defStyleRes) {

    private val paint: Paint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
    }

    /**
     * Last level accepted by updateLevel; later levels that differ from it by less than
     * VISUALIZATION_MIN are ignored.
     */
    private var normalizedRadius: Float = 0F
    /**
     * startRadius and alpha hold the target of the latest animation and become the start of the
     * next one, while radius and currentAlpha hold the values drawn in the current frame.
     */
    private var startRadius: Float = 0F
    private var radius: Float = 0F
    private var alpha: Int = 0
    private var currentAlpha: Int = 0
    private var centerX: Float = 0F
    private var centerY: Float = 0F

    /**
     * Set and cleared only by AnimationStateListener.
     */
    private var animating = false

    private var animator: ValueAnimator = ValueAnimator()
    private val updateListener: ValueAnimator.AnimatorUpdateListener =
        ValueAnimator.AnimatorUpdateListener { animation ->
            if (animation != null) {
                radius = animation.getAnimatedValue(ANIMATION_RADIUS_PROPERTY) as Float
                currentAlpha = animation.getAnimatedValue(ANIMATION_ALPHA_PROPERTY) as Int
                invalidate()
            }
        }

    private val animatorListener: Animator.AnimatorListener = AnimationStateListener()

    internal var active: Boolean = false
        private set

    /**
     * The initializer skips the setter, so paint gets its colour only when init assigns the styled
     * value.
     */
    public var circleColor: Int = context.getColor(R.color.renbedex_visualizer_circle)
        set(value) {
            field = value
            paint.color = value
            postInvalidate()
        }

    public var forceVisualization: Boolean = resources.getBoolean(R.bool.renbedex_force_visualization)

    init {
        with(
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.VisualizerView,
                defStyleAttr,
                defStyleRes
            )
        ) {
            try {
                circleColor = getColor(
                    R.styleable.VisualizerView_visualizerCircleColor,
                    context.getColor(R.color.renbedex_visualizer_circle)
                )
                forceVisualization = getBoolean(
                    R.styleable.VisualizerView_visualizerForceVisualization,
                    resources.getBoolean(R.bool.renbedex_force_visualization)
                )
            } finally {
                recycle()
            }
        }
    }

    /**
     * Cancelling also clears animating through the listener; the listeners are then removed so the
     * old animator can no longer write radius or currentAlpha.
     */
    private fun cancelAnimator() {
        if (animator.isRunning) {
            animator.cancel()
        }
        animator.removeUpdateListener(updateListener)
        animator.removeListener(animatorListener)
    }

    private fun animateTo(targetRadius: Float, targetAlpha: Int) {
        cancelAnimator()
        // Each run starts from the previous target rather than from the value on screen, so a run
        // cut short jumps to its last target, e.g. a circle halfway from 10 to 40 restarts at 40.
        animator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat(ANIMATION_RADIUS_PROPERTY, startRadius, targetRadius),
            PropertyValuesHolder.ofInt(ANIMATION_ALPHA_PROPERTY, alpha, targetAlpha)
        ).apply {
            duration = ANIMATION_DURATION
            addUpdateListener(updateListener)
            addListener(animatorListener)
        }.also { animator ->
            animator.start()

            // The holders above already captured the old start values, so updating them after
            // start only affects the next call.
            startRadius = targetRadius
            alpha = targetAlpha
        }
    }

    public fun reset() {
        radius = 0F
        currentAlpha = 0
        normalizedRadius = 0F

        // Halving is integer division before scaling: a 301 by 400 view gives 150 * 0.05 = 7.5 px
        // at alpha 127.
        animateTo(
            width.coerceAtMost(height) / 2 * VISUALIZATION_MIN,
            ALPHA_DEFAULT
        )

        active = false
    }

    public fun updateLevel(
        normalized: Float,
        radiusGain: Float = 2.5F,
        alphaGain: Float = 5.0F
    ): Boolean {
        require(normalized <= 1.0F) { "Normalized radius must be below or equal 1.0" }
        require(normalized >= 0.0F) { "Normalized radius must be above or equal 0.0" }
        require(radiusGain >= 0.0F) { "Radius gain must be above or equal 0.0" }
        require(alphaGain >= 0.0F) { "Alpha gain must be above or equal 0.0" }

        // A level is accepted only if it moved by at least 0.05 and no animation is running, or
        // always when forceVisualization is set; a rejected level returns false and leaves the
        // circle unchanged.
        if ((abs(normalizedRadius - normalized) >= VISUALIZATION_MIN && !animating) || forceVisualization) {
            normalizedRadius = normalized

            // Example with default gains: normalized 0.2 gives radius 0.5 of half width.coerceAtMost(
            // height), and alpha 0.2*5 = 1.0 gives 255. Normalized 0.03 is clamped to the 0.05
            // floor.
            val normalizedTargetRadius = if (normalized <= VISUALIZATION_MIN) {
                VISUALIZATION_MIN
            } else {
                (normalized * radiusGain).coerceAtMost(1F)
            }

            val targetRadius = normalizedTargetRadius * (width.coerceAtMost(height) / 2)

            val alphaFloat = normalized * alphaGain
            // With the default alpha gain, level 0.06 gives 0.3 and stays at 127, while 0.15 gives
            // 0.75 and so 191.
            val targetAlpha = when {
                alphaFloat <= ALPHA_INTERMEDIATE -> ALPHA_DEFAULT
                alphaFloat >= 1.0F -> ALPHA_OPAQUE
                else -> (alphaFloat * ALPHA_OPAQUE).toInt()
            }

            animateTo(targetRadius, targetAlpha)

            active = true
            return true
        }

        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimator()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Setting paint.color also overwrites its alpha, so the animated alpha is reapplied on
        // every draw after any colour change.
        paint.alpha = currentAlpha
        canvas.drawCircle(centerX, centerY, radius, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The centre is in the view's own coordinates, half of its laid-out width and height.
        centerX = (right - left) / 2F
        centerY = (bottom - top) / 2F
    }

    private inner class AnimationStateListener : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            animating = true
        }

        override fun onAnimationEnd(animator: Animator) {
            animating = false
        }

        override fun onAnimationCancel(animator: Animator) {
            animating = false
        }

        override fun onAnimationRepeat(animator: Animator) = Unit
    }

    private companion object {
        private const val VISUALIZATION_MIN = 0.05F
        private const val ALPHA_INTERMEDIATE = 0.5F
        private const val ALPHA_OPAQUE: Int = 255
        private const val ALPHA_DEFAULT: Int = ALPHA_OPAQUE / 2
        private const val ANIMATION_RADIUS_PROPERTY: String = "Radius"
        private const val ANIMATION_ALPHA_PROPERTY: String = "Alpha"
        private const val ANIMATION_DURATION: Long = 100L
    }
}
