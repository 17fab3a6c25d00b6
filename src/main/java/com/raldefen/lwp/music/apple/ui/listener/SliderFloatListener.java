/*
 * Adapts a SliderBindings float listener to an indexed callback. Each instance holds a fixed index
 * and forwards every value change with it, so one callback can serve several sliders and tell them
 * apart.
 */
package com.raldefen.lwp.music.apple.ui.listener;

import com.raldefen.lwp.music.apple.binding.adapter.SliderBindings;

public final class SliderFloatListener implements SliderBindings.FloatValueListener {
    public interface IndexedFloatCallback {
        void onIndexedFloatChange(int i, float f);
    }

    final IndexedFloatCallback callback;
    final int index;

    public SliderFloatListener(IndexedFloatCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onFloatChange(float value) {
        this.callback.onIndexedFloatChange(this.index, value);
    }
}
