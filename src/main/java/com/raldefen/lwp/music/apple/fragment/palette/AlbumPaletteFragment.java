/*
 * Shows the album palettes from PaletteRepository in a staggered grid and marks the one whose
 * title matches the view model's defaultAlbumArtId. When that id is unset, the palette titled
 * "monochrome" is the one marked. The adapter builds its rows as soon as it is constructed, and
 * tapping a row stores that palette's title and closes the host activity. The layout manager and
 * adapter live as long as the fragment, but the binding is rebuilt in every onCreateView. For that
 * reason, the window-focus listener that sets the column count is attached in onStart and detached
 * in onStop on whichever view is current.
 */
package com.raldefen.lwp.music.apple.fragment.palette;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.RecyclerBindingBase;
import com.raldefen.lwp.music.apple.manager.PaletteRepository;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.model.CoverSelection;
import com.raldefen.lwp.music.apple.util.AppUtils;

import java.util.List;
import java.util.stream.Collectors;

public class AlbumPaletteFragment extends Fragment {
    private RecyclerBindingBase binding;
    private final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, LinearLayout.VERTICAL);
    private final PaletteListAdapter adapter = new PaletteListAdapter() {
        @Override
        void reloadPalettes() {
            // An unset defaultAlbumArtId falls back to "monochrome", so that palette shows as
            // selected before the user has chosen one.
            String selectedPalette = AppUtils.valueOr(ViewModelHolder.INSTANCE.getViewModel().defaultAlbumArtId, "monochrome");
            // Each repository palette becomes a CoverSelection whose second argument is true only
            // for the palette whose title equals the selected one. The third argument is always
            // true here.
            List<CoverSelection> items = PaletteRepository.getInstance().albumPalettes.stream().map(s -> new CoverSelection(s, s.title.equals(selectedPalette), true)).collect(Collectors.toList());
            submitList(items);
        }

        // Left empty, so the delete runnable handed over by a long press is never run and no album
        // palette is ever removed from this screen.
        @Override
        void confirmDelete(Runnable r) {

        }

        @Override
        void finishHost() {
            requireActivity().finish();
        }
    };

    ViewTreeObserver.OnWindowFocusChangeListener focusListener = hasFocus -> {
        // The column count is the list width divided by 120 dp converted to pixels, then
        // truncated. For example, a 1080 px wide list at 3 px per dp gives 1080 / 360 = 3 columns.
        int columns = (int) (binding.recyclerView.getWidth() / AppUtils.dpToPx(requireContext(), 120.0F));
        // The count is clamped to the range 2 to 6. A list not yet measured (width 0, giving 0
        // columns) gets 2, and a very wide one gets at most 6.
        columns = columns <= 2 ? 2 : columns;
        columns = columns >= 6 ? 6 : columns;
        layoutManager.setSpanCount(columns);
    };

    @Override
    public void onStart() {
        super.onStart();
        // The listener only fires on window focus changes, so the span count is recomputed when
        // the window gains or loses focus, not on every layout.
        binding.getRoot().getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
    }

    @Override
    public void onStop() {
        // Removed here to match the add in onStart, so each start/stop cycle registers the
        // listener exactly once on the current root view.
        binding.getRoot().getViewTreeObserver().removeOnWindowFocusChangeListener((focusListener));
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The layout manager outlives the view: the old list lets go of it, so the next view can take it.
        binding.recyclerView.setLayoutManager(null);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_palette_selection_album_fragment, container, false);
        binding.setLifecycleOwner(this);
        // The same layout manager instance is reused for every recreated view, which is why
        // onDestroyView detaches it from the old RecyclerView.
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(true);

        return binding.getRoot();
    }
}
