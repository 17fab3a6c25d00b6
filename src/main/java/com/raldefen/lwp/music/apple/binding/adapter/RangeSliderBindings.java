/*
 * Provides a getter for each thumb, a setter and a change hook for a two-thumb RangeSlider. The
 * getters fall back to the slider's bounds when a thumb is missing. The setter clamps and orders
 * the pair and writes only on change. The hook fires both inverse listeners on any thumb move, so
 * both bound values are read back each time.
 */
package com.raldefen.lwp.music.apple.binding.adapter;

import androidx.databinding.InverseBindingListener;

import com.google.android.material.slider.RangeSlider;

public class RangeSliderBindings {
    public static float getRangeStart(RangeSlider slider) {
        return slider.getValues().size() > 0 ? slider.getValues().get(0) : slider.getValueFrom();
    }

    public static float getRangeEnd(RangeSlider slider) {
        return slider.getValues().size() > 1 ? slider.getValues().get(1) : slider.getValueTo();
    }

    public static void setRangeValues(RangeSlider slider, float start, float end) {
        float oldStart, oldEnd;
        // With any thumb count other than two, the slider's bounds stand in as the old values for
        // the comparison below.
        if (slider.getValues().size() == 2) {
            oldStart = slider.getValues().get(0);
            oldEnd = slider.getValues().get(1);
        } else {
            oldStart = slider.getValueFrom();
            oldEnd = slider.getValueTo();
        }

        // With bounds 0 to 10, start -3 and end 4 give 0 to 4, while start 7 and end 5 give 5 to
        // 5, since start is lowered to end.
        if (start < slider.getValueFrom())
            start = slider.getValueFrom();
        if (end < slider.getValueFrom())
            end = slider.getValueFrom();
        if (start > slider.getValueTo())
            start = slider.getValueTo();
        if (end > slider.getValueTo())
            end = slider.getValueTo();
        if (start > end)
            start = end;
        if (start != oldStart || end != oldEnd)
            slider.setValues(start, end);
    }

    public static void bindRangeSlider(
            RangeSlider slider,
            final InverseBindingListener startUpdateListener,
            final InverseBindingListener endUpdateListener) {
        // Clearing first removes the listener from any earlier call, along with every other change
        // listener on the slider.
        slider.clearOnChangeListeners();
        if (startUpdateListener != null || endUpdateListener != null) {
            slider.addOnChangeListener((slider1, value, fromUser) -> {
                if (startUpdateListener != null)
                    startUpdateListener.onChange();
                if (endUpdateListener != null)
                    endUpdateListener.onChange();
            });
        }
    }
}
