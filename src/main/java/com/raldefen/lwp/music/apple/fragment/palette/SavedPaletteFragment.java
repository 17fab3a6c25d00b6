/*
 * Lists the user's saved palettes and adds new ones, either from the album art held in the view
 * model or from a gallery image cropped in a dialog. Every save goes through
 * PaletteRepository.savePalette. The returned title becomes defaultAlbumArtId, and the list is
 * rebuilt so the new palette shows as selected. The image path runs pickImageFromGallery, then
 * onActivityResult with request code 0, then showCropDialog, then saveCroppedPalette. Unlike the
 * album and gradient screens, a long press here opens a confirmation dialog whose agree button
 * performs the delete. The binding also receives the view model and this fragment, so the layout
 * can refer to both.
 */
package com.raldefen.lwp.music.apple.fragment.palette;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.NestedRecyclerBinding;
import com.raldefen.lwp.music.apple.manager.PaletteRepository;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.model.CoverSelection;
import com.raldefen.lwp.music.apple.util.AppUtils;
import com.raldefen.lwp.music.apple.view.CropImageDialogView;

import java.util.List;
import java.util.stream.Collectors;

public class SavedPaletteFragment extends Fragment {
    private NestedRecyclerBinding binding;
    private final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, LinearLayout.VERTICAL);
    private final PaletteListAdapter adapter = new PaletteListAdapter() {
        @Override
        void reloadPalettes() {
            String selectedPalette = AppUtils.valueOr(ViewModelHolder.INSTANCE.getViewModel().defaultAlbumArtId, "monochrome");
            // Rows come from PaletteRepository.savedPalettes, which is why this list must be
            // reloaded after each save or delete.
            List<CoverSelection> items = PaletteRepository.getInstance().savedPalettes.stream().map(s -> new CoverSelection(s, s.title.equals(selectedPalette), true)).collect(Collectors.toList());
            submitList(items);
        }

        @Override
        void confirmDelete(Runnable r) {
            // Only the neutral "agree" button runs r. Cancel closes the dialog and leaves the
            // palette in place.
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.label_delete_palette_confirm)
                    .setNeutralButton(R.string.button_agree, (dialog, which) -> r.run())
                    .setNegativeButton(R.string.button_cancel, (dialog, which) -> {
                    })
                    .show();
        }

        @Override
        void finishHost() {
            requireActivity().finish();
        }
    };

    ViewTreeObserver.OnWindowFocusChangeListener focusListener = hasFocus -> {
        int columns = (int) (binding.recyclerView.getWidth() / AppUtils.dpToPx(requireContext(), 120.0F));
        columns = columns <= 2 ? 2 : columns;
        columns = columns >= 6 ? 6 : columns;
        layoutManager.setSpanCount(columns);
    };

    /**
     * Saves the current album art as a new palette. If the view model holds no bitmap, nothing is
     * saved and the list is not reloaded.
     */
    public void onSaveClick(View view) {
        ViewModelHolder viewModelHolder = ViewModelHolder.INSTANCE;
        Bitmap albumArt = AppUtils.valueOr(viewModelHolder.getViewModel().albumArt, null);
        if (albumArt != null) {
            // savePalette returns the title under which the palette was stored. Making that title
            // the default lets reloadPalettes mark the new row as selected.
            String title = PaletteRepository.getInstance().savePalette(albumArt);
            AppUtils.postOrSetValue(viewModelHolder.getViewModel().defaultAlbumArtId, title, true);
            // Called directly on the adapter because saving does not go through a click callback.
            adapter.reloadPalettes();
        }
    }

    public void showCropDialog(Uri selectedImageUri) {
        CropImageDialogView cropView = new CropImageDialogView(requireContext(), selectedImageUri);

        // Cancel sits on the positive button and Set on the neutral one. Only Set crops and saves;
        // Cancel does nothing.
        androidx.appcompat.app.AlertDialog cropDialog = new MaterialAlertDialogBuilder(requireContext())
                .setNeutralButton(R.string.button_set, (dialog, which) -> saveCroppedPalette(cropView, dialog, which))
                .setPositiveButton(R.string.button_cancel, (dialog, which) -> {})
                .create();

        // The crop view is attached after create() and before show(), so it is part of the dialog
        // when it first appears.
        cropDialog.setView(cropView);
        cropDialog.show();
    }

    public void pickImageFromGallery() {
        // The chooser's main entry is a content-picker intent restricted to images. The gallery
        // ACTION_PICK intent is added beside it through EXTRA_INITIAL_INTENTS.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Sets the type as image/*. This ensures only components of type image are selected
        intent.setType("image/*");

        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        Intent chooserIntent = Intent.createChooser(intent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{galleryIntent});

        // Request code 0 is the only code onActivityResult acts on.
        startActivityForResult(chooserIntent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppUtils.logDebug("onActivityResult requestCode " + requestCode + " resultCode " + resultCode);

        // A cancelled pick, any other request code, or a result with no URI leaves the screen
        // unchanged and opens no dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            if (data != null && data.getData() != null) {
                Uri selectedImageUri = data.getData();
                showCropDialog(selectedImageUri);
            }
        }
    }

    private void saveCroppedPalette(CropImageDialogView cropView, DialogInterface dialog, int which) {
        // A null crop result means nothing is saved and the current selection stays as it was.
        Bitmap croppedBitmap = cropView.getCroppedBitmap();

        if (croppedBitmap != null) {
            String title = PaletteRepository.getInstance().savePalette(croppedBitmap);
            AppUtils.postOrSetValue(ViewModelHolder.INSTANCE.getViewModel().defaultAlbumArtId, title, true);
            adapter.reloadPalettes();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_palette_selection_saved_fragment, container, false);
        // The layout receives both the shared view model and this fragment. Click handlers in the
        // layout can call public methods such as onSaveClick.
        binding.setViewModel(ViewModelHolder.INSTANCE.getViewModel());
        binding.setFragment(this);
        binding.setLifecycleOwner(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(true);

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.getRoot().getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
    }

    @Override
    public void onStop() {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to EasyPermissions so it can dispatch them to this
        // fragment's callbacks.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
