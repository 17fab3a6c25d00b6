/*
 * Binds a callback to a fixed position in a click listener, so one callback can serve many views
 * and learn which index was tapped.
 */
package com.raldefen.lwp.music.apple.ui.listener;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public interface Callback {
        void onItemClick(int pos, View view);
    }

    final Callback callback;
    final int position;

    public ItemClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.callback.onItemClick(this.position, view);
    }
}
