/*
 * Static helpers that connect a Material Slider to two-way data binding: a value from the model
 * goes through the setter, and each slider change goes through one installed listener that fans
 * out to optional callbacks, including the inverse listener that makes binding read the value back
 * through the getter.
 */
package com.raldefen.lwp.music.apple.binding.adapter;

import androidx.databinding.InverseBindingListener;

import com.google.android.material.slider.Slider;

public class SliderBindings {
    public interface FloatValueListener {
        void onFloatChange(float value);
    }

    public interface SliderChangeListener {
        void onSliderChange(Slider slider, float value, boolean fromUser);
    }

    public static float getSliderValue(Slider slider) {
        return slider.getValue();
    }

    public static void setSliderValue(Slider slider, float value) {
        // Skips setValue when the value is equal, so the two-way binding does not loop.
        if (value != slider.getValue())
            slider.setValue(value);
    }

    public static void bindSlider(
            Slider slider,
            final SliderChangeListener listener,
            final FloatValueListener floatListener,
            final InverseBindingListener inverseListener) {
        // Clearing first means a rebind replaces the earlier listener instead of stacking another,
        // though it also removes change listeners added elsewhere.
        slider.clearOnChangeListeners();
        if (listener != null || floatListener != null || inverseListener != null) {
            slider.addOnChangeListener((slider1, value, fromUser) -> {
                if (listener != null)
                    listener.onSliderChange(slider1, value, fromUser);
                // Only user drags reach floatListener. listener and inverseListener also see
                // changes made from code.
                if (floatListener != null && fromUser)
                    floatListener.onFloatChange(value);
                // Runs last, after the other callbacks have seen the new value.
                if (inverseListener != null)
                    inverseListener.onChange();
            });
        }
    }
}
