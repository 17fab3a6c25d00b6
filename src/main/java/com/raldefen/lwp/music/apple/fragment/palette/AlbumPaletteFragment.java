package com.raldefen.lwp.music.apple.fragment.palette;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.databinding.e_2;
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
            String selectedPalette = AppUtils.valueOr(ViewModelHolder.INSTANCE.getViewModel().selectedPalette, "monochrome");
            List<CoverSelection> items = PaletteRepository.getInstance().albumPalettes.stream().map(s -> new CoverSelection(s, s.title.equals(selectedPalette), true)).collect(Collectors.toList());
            A(items);
        }

        @Override
        void confirmDelete(Runnable r) {

        }

        @Override
        void finishHost() {
            d1().finish();
        }
    };

    ViewTreeObserver.OnWindowFocusChangeListener focusListener = hasFocus -> {
        int columns = (int) (binding.recyclerView.getWidth() / AppUtils.dpToPx(e1(), 120.0F));
        columns = columns <= 2 ? 2 : columns;
        columns = columns >= 6 ? 6 : columns;
        layoutManager.J2(columns);
    };

    @Override
    public void B0() {
        super.B0();
        binding.t().getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
    }

    @Override
    public void C0() {
        binding.t().getViewTreeObserver().removeOnWindowFocusChangeListener((focusListener));
        super.C0();
    }

    @Override
    public View i0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = e_2.d(inflater, R.layout.layout_palette_selection_album_fragment, container, false);
        binding.I(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(true);

        return binding.t();
    }
}
