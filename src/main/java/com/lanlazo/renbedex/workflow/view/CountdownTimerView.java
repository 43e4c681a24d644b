/*
 * Shows a sequence of text labels one after another, spread evenly over a total duration, to form
 * a countdown on a text view. The labels, duration and an optional animation come from XML
 * attributes or the setters. start() posts the first tick on a main-thread handler, and each tick
 * shows the current label, plays the animation, announces the text for accessibility and schedules
 * the next tick. currentIndex is -1 while idle and counts labels while running, and every setter
 * is ignored while a countdown runs.
 */
package com.lanlazo.renbedex.workflow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.material.textview.MaterialTextView;

import com.ics.nl.icscardsgermany.R;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CountdownTimerView extends MaterialTextView {

    private Animation animation;
    private int delayInterval;
    private int duration;

    private List<String> labels;

    private final Handler handler;

    /**
     * Doubles as the running flag: -1 means idle, 0 to labels.size() is the next label to show,
     * and labels.size() marks the final clearing tick.
     */
    private int currentIndex;

    private final Runnable tickRunnable;

    public CountdownTimerView(Context context, AttributeSet attrs) {
        // Mask 12 sets bits 4 and 8 but not 2, so the passed attrs are kept while the default
        // style attribute and default style resource are used.
        this(context, attrs, 0, 0, 12, null);
    }

    public CountdownTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.labels = CollectionsKt.emptyList();
        // Fallback for when no attribute overrides it; the attribute read below uses the same
        // resource as its default.
        this.duration = getResources().getInteger(R.integer.renbedex_countdown_duration);
        this.handler = new Handler(Looper.getMainLooper());
        this.currentIndex = -1;
        this.tickRunnable = () -> tick(this);

        TypedArray attributes = null;
        try {
            attributes =
              context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountdownTimerView, defStyleAttr, defStyleRes);

            CharSequence[] textArray = attributes.getTextArray(R.styleable.CountdownTimerView_countdownLabels);
            List<String> labelList;
            if (textArray == null) {
                labelList = null;
            } else {
                ArrayList<String> converted = new ArrayList<>(textArray.length);
                for (CharSequence item : textArray) {
                    converted.add(item.toString());
                }
                labelList = converted;
            }

            labels = labelList == null ? CollectionsKt.emptyList() : labelList;

            duration =
              attributes.getInt(
                R.styleable.CountdownTimerView_countdownDuration,
                attributes.getResources().getInteger(R.integer.renbedex_countdown_duration)
              );
            // Integer division splits the duration evenly: for example, 3000 ms with 4 labels
            // gives 750 ms per label, and any remainder is dropped. With no labels the interval is
            // 0.
            delayInterval = !labels.isEmpty() ? duration / labels.size() : 0;

            int animRes = attributes.getResourceId(R.styleable.CountdownTimerView_countdownAnimation, 0);

            if (animRes != 0) {
                // Runs while currentIndex is still -1, so the int setAnimation guard lets it load.
                setAnimation(animRes);
            }
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    /**
     * Applies default values for the parameters whose bit is set in {@code defaultsMask}
     * (2: attribute set, 4: default style attribute, 8: default style resource).
     */
    public CountdownTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,
                              int defaultsMask, DefaultConstructorMarker marker) {
        this(
          context,
          (defaultsMask & 2) != 0 ? null : attrs,
          (defaultsMask & 4) != 0 ? R.attr.countdownTimerViewStyle : defStyleAttr,
          (defaultsMask & 8) != 0 ? R.style.RenbeDexCountdownTimerView : defStyleRes
        );
    }

    /**
     * When the view is detached, remove all callbacks from the handler as there is no need to carry
     * on with the countdown any longer.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeCallbacksAndMessages(null);
        // Resetting to idle lets start() and the setters work again if the view is reattached.
        this.currentIndex = -1;
    }

    public final void setLabels(int labelsArrayId) {
        String[] labelsArray = getContext().getResources().getStringArray(labelsArrayId);
        Intrinsics.checkNotNullExpressionValue(labelsArray, "context.resources.getStringArray(resId)");
        setLabels(ArraysKt.toList(labelsArray));
    }

    public final void setDuration(int duration) {
        // While a countdown runs, changing the timing would desynchronise the scheduled ticks, so
        // the call is silently ignored.
        if (currentIndex > -1) {
            return;
        }

        this.duration = duration;
        this.delayInterval = !labels.isEmpty() ? this.duration / labels.size() : 0;
    }

    public final void setAnimation(int animationXmlResId) {
        if (currentIndex > -1) {
            return;
        }

        // A resource id of 0 clears the animation instead of loading one.
        this.animation = animationXmlResId == 0 ? null : AnimationUtils.loadAnimation(getContext(), animationXmlResId);
    }

    @Override
    public void setAnimation(Animation animation) {
        super.setAnimation(animation);
        this.animation = animation;
    }

    @Override
    public Animation getAnimation() {
        return this.animation;
    }

    public final int getDelayInterval() {
        return delayInterval;
    }

    public final int getDuration() {
        return duration;
    }

    public final List<String> getLabels() {
        return labels;
    }

    public final void setLabels(List<String> labels) {
        Intrinsics.checkNotNullParameter(labels, "labels");

        if (currentIndex > -1) {
            return;
        }

        this.labels = labels;
        this.delayInterval = !labels.isEmpty() ? this.duration / labels.size() : 0;
    }

    public final void start() {
        if (currentIndex > -1) {
            return;
        }

        currentIndex = 0;
        // Posting rather than calling tick directly runs the first label on the main looper, the
        // same thread as all later ticks.
        handler.post(tickRunnable);
    }

    public final void stop() {
        if (currentIndex == -1) {
            return;
        }

        currentIndex = -1;
        // Clearing the text undoes the last label shown, and removing callbacks drops the pending
        // tick so none fires after stopping.
        setText(null);
        this.handler.removeCallbacksAndMessages(null);
    }

    private final void scheduleNext() {
        // With 3 labels, ticks at index 0, 1 and 2 show labels, index 3 fires one more tick that
        // clears the text, and then this branch ends the run by returning to idle.
        if (currentIndex < labels.size()) {
            currentIndex++;
            handler.postDelayed(tickRunnable, delayInterval);
        } else {
            currentIndex = -1;
        }
    }

    private static final void tick(CountdownTimerView view) {
        Intrinsics.checkNotNullParameter(view, "this$0");

        // An index equal to labels.size() yields null, which blanks the view on the final tick.
        String newText = view.currentIndex < view.labels.size() ? view.labels.get(view.currentIndex) : null;
        view.setText(newText);

        Animation animation = view.getAnimation();

        if (animation != null) {
            // Only a zero duration is filled in, and the Animation object itself is changed, so
            // the value set on the first tick stays for later ticks and later runs.
            if (animation.getDuration() == 0L) {
                // For a reversing animation, half the interval is used so that forward plus
                // reverse spans one label. For example, 750 ms per label gives 375 ms.
                animation.setDuration(
                  animation.getRepeatMode() == Animation.REVERSE
                    ? (long) view.delayInterval / 2
                    : view.delayInterval
                );
            }

            view.startAnimation(animation);
        }

        CharSequence text = view.getText();

        // Each label is spoken as it appears, so the countdown is also conveyed without seeing the
        // screen.
        if (text != null) {
            view.announceForAccessibility(text);
        }

        // Scheduling comes last, so the next delay counts from after this label has been shown.
        view.scheduleNext();
    }
}
