/*
 * Shared adapter for the palette grids. It binds CoverSelection rows to a single item layout and
 * leaves three steps to subclasses: loading the list, confirming a delete, and closing the host. A
 * tap saves the row's title as defaultAlbumArtId and then calls finishHost. A long press on a
 * locked row passes a delete action to confirmDelete. That action, once run, removes the
 * file-backed palette and reloads the list.
 */
package com.raldefen.lwp.music.apple.fragment.palette;

import androidx.recyclerview.widget.DiffUtil;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.manager.PaletteRepository;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.model.CoverSelection;
import com.raldefen.lwp.music.apple.model.FileCoverSource;
import com.raldefen.lwp.music.apple.util.AppUtils;
import com.raldefen.lwp.music.apple.binding.adapter.BindingListAdapter;

abstract class PaletteListAdapter extends BindingListAdapter<CoverSelection> {
    public PaletteListAdapter() {
        // Both callbacks compare with equals, so a row whose selection state changes counts as a
        // different item and is replaced instead of rebound in place.
        super(new DiffUtil.ItemCallback<CoverSelection>() {
            @Override
            public boolean areContentsTheSame(CoverSelection oldItem, CoverSelection newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(CoverSelection oldItem, CoverSelection newItem) {
                return oldItem.equals(newItem);
            }
        });

        // The first list is loaded as soon as the adapter is constructed, before it is attached to
        // any RecyclerView.
        reloadPalettes();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.layout_palette_display_item;
    }

    @Override
    public int getVariableId() {
        return 4;
    }

    @Override
    public void onItemLongClicked(int position, CoverSelection coverSelection) {
        // Deletion is only offered for locked rows. It happens only if the subclass's
        // confirmDelete actually runs the runnable.
        if (coverSelection.locked) {
            confirmDelete(() -> deletePalette(coverSelection));
        }
    }

    @Override
    public void onItemClicked(int position, CoverSelection coverSelection) {
        // The title is written before finishHost, so the stored selection is already updated when
        // the activity closes.
        AppUtils.postOrSetValue(ViewModelHolder.INSTANCE.getViewModel().defaultAlbumArtId, coverSelection.source.title, false);
        finishHost();
    }

    private void deletePalette(CoverSelection coverSelection) {
        // The source is cast to FileCoverSource. A null source skips both the delete and the
        // reload.
        FileCoverSource cover = (FileCoverSource) coverSelection.source;

        if (cover != null) {
            PaletteRepository.getInstance().deleteSavedPalette(cover);
            reloadPalettes();
        }
    }

    abstract void confirmDelete(Runnable r);
    abstract void reloadPalettes();
    abstract void finishHost();
}
