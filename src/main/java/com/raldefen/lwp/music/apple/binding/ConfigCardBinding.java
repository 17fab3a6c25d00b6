/*
 * Keeps the config card's views in step with a PlayerViewModel and a PanelViewModel through a
 * dirty-bit rebind cycle. The constructor maps the tagged views, creates the click and slider
 * handlers and calls invalidateAll. The base class then runs executeBindings, which reads each
 * LiveData whose bit is set, registers an observer for it and writes only the views under matching
 * masks. A later LiveData change returns through onFieldChange and a per-slot handler that ORs one
 * bit into mDirtyFlags, and each setter ORs its own bit, so a pass touches only what changed. User
 * edits flow back through the inverse listeners, and LiveData is observed only after
 * setLifecycleOwner.
 */
package com.raldefen.lwp.music.apple.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.adapter.RangeSliderBindings;
import com.raldefen.lwp.music.apple.binding.adapter.SliderBindings;
import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;
import com.raldefen.lwp.music.apple.ui.listener.SliderFloatListener;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

/**
 * Data binding for the config card. It pushes PlayerViewModel and PanelViewModel values
 * into the views and writes checkbox and slider edits back into PlayerViewModel fields. It also
 * routes clicks and slider callbacks to MainFragment or PlayerViewModel by source id. The
 * inherited slider is the RangeSlider found at binding slot 8.
 */
public class ConfigCardBinding extends RangeSliderBinding implements ItemClickListener.Callback, SliderFloatListener.IndexedFloatCallback  {

    /**
     * Slot 1 (layoutLevel) holds three layout_line_binding includes at slots 22, 23 and 24. The 25
     * given here must match the slot count passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, so mapBindings fills the slots only from tagged views and the includes, with no lookup
     * of views by id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * View slot 11, a position in the mapBindings array and not a LiveData slot. Its value comes
     * from viewModel.brightnessOffset (LiveData slot 12, mask 0x301000) and goes back through
     * brightnessOffsetListener.
     */
    @NonNull
    private final Slider brightnessSlider;
    /**
     * View slot 24. It receives viewModel.enablePreserveState under mask 0x300080.
     */
    @NonNull
    private final BooleanBinding includeLine1;
    /**
     * View slot 2. Only its visibility is bound, from settings.isAndroidOreoOrLater under mask
     * 0x290000.
     */
    @NonNull
    private final MaterialTextView textTitle;
    /**
     * View slot 6. Its value comes from viewModel.noiseScale (LiveData slot 4). User changes go
     * out through onNoiseScaleHandler to setNoiseScale, not through an inverse listener.
     */
    @NonNull
    private final Slider noiseScaleSlider;
    /**
     * View slot 3. Its checked state is two-way with viewModel.enableGraphicsOverride (LiveData
     * slot 17).
     */
    @NonNull
    private final MaterialCheckBox graphicsOverrideCheckbox;
    /**
     * View slot 7. Its visibility follows viewModel.canAccessAllFeature, together with
     * featureLayoutTop, checkboxEnabled and preserveStateCheckbox.
     */
    @NonNull
    private final LinearLayoutCompat featureLayoutBottom;
    /**
     * View slot 15. Its checked state is two-way with viewModel.enablePreserveState, and it is
     * hidden with the feature layouts while canAccessAllFeature is false.
     */
    @NonNull
    private final MaterialCheckBox preserveStateCheckbox;
    /**
     * View slot 4. It is visible only while enableGraphicsOverride is true.
     */
    @NonNull
    private final LinearLayoutCompat graphicsOverrideLayout;
    /**
     * View slot 0, the root of the card.
     */
    @NonNull
    private final MaterialCardView cardContainer;
    /**
     * View slot 22. It receives viewModel.enableGraphicsOverride under mask 0x320000.
     */
    @NonNull
    private final BooleanBinding includeLine2;
    /**
     * View slot 17. Its checked state is two-way with viewModel.preserveStateAfterRestart
     * (LiveData slot 3).
     */
    @NonNull
    private final MaterialCheckBox preserveAfterRestartCheckbox;
    /**
     * View slot 16. It is visible only while enablePreserveState is true.
     */
    @NonNull
    private final LinearLayoutCompat preserveStateLayout;
    /**
     * View slot 21. Its checked state is two-way with viewModel.enableDebugMode (LiveData slot 0).
     */
    @NonNull
    private final MaterialCheckBox debugModeCheckbox;
    /**
     * View slot 12. Its checked state is two-way with viewModel.enableLiveBeats (LiveData slot 2).
     * Its enabled state, label and visibility come from other fields.
     */
    @NonNull
    private final MaterialCheckBox checkboxEnabled;
    /**
     * View slot 5. Its visibility follows viewModel.canAccessAllFeature.
     */
    @NonNull
    private final LinearLayoutCompat featureLayoutTop;
    /**
     * View slot 1, the parent that sIncludes registers the three layout_line_binding includes
     * under.
     */
    @NonNull
    private final LinearLayoutCompat layoutLevel;
    /**
     * View slot 9. Its checked state is two-way with viewModel.enableWallpaperColorApi (LiveData
     * slot 8), and its visibility comes from viewModel.isAndroidOreoMr1OrLater (LiveData slot 14).
     */
    @NonNull
    private final MaterialCheckBox wallpaperIndependentCheckbox;
    /**
     * View slot 14. Its value comes from viewModel.liveBeatsStrength (LiveData slot 1), and edits
     * go to setLiveBeatsStrength through onStrengthSliderHandler.
     */
    @NonNull
    private final Slider liveBeatsStrengthSlider;
    /**
     * View slot 18. Its checked state is two-way with viewModel.preserveStateAfterPause (LiveData
     * slot 13).
     */
    @NonNull
    private final MaterialCheckBox preserveAfterPauseCheckbox;
    /**
     * View slot 10. It is shown only while enableWallpaperColorApi is false or holds no value.
     */
    @NonNull
    private final LinearLayoutCompat layoutMixer;
    /**
     * View slot 13. It is visible only while enableLiveBeats is true.
     */
    @NonNull
    private final LinearLayoutCompat liveBeatsLayout;
    /**
     * View slot 19. A click reaches MainFragment.openPalettes through onButtonClick.
     */
    @NonNull
    private final MaterialButton buttonAction;
    /**
     * View slot 23. It receives viewModel.enableLiveBeats under mask 0x300004.
     */
    @NonNull
    private final BooleanBinding includeLine3;
    /**
     * View slot 20. Its checked state is written from viewModel.enablePerformanceMode (LiveData
     * slot 10), but taps go to the fragment, not back into that LiveData.
     */
    @NonNull
    private final MaterialCheckBox performanceModeCheckbox;

    /**
     * An ItemClickListener with source id 4. It is installed once, under the full-invalidation
     * bit.
     */
    @Nullable
    private final View.OnClickListener onPerformanceModeClick;
    /**
     * Source id 3, which onItemClick routes to openPalettes.
     */
    @Nullable
    private final View.OnClickListener onButtonClick;

    /**
     * Source id 2. onIndexedFloatChange passes its value to viewModel.setLiveBeatsStrength.
     */
    @Nullable
    private final SliderBindings.FloatValueListener onStrengthSliderHandler;

    /**
     * Source id 1. onIndexedFloatChange passes its value to viewModel.setNoiseScale.
     */
    @Nullable
    private final SliderBindings.FloatValueListener onNoiseScaleHandler;

    /**
     * Writes the range slider's upper value back into viewModel.noiseSpeedMax. It reads
     * this.viewModel when it fires, so it keeps working after setViewModel without being
     * reinstalled. Nothing is written when the view model or its field is null.
     */
    @NonNull
    private InverseBindingListener noiseSpeedMaxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.noiseSpeedMax
            float dataViewModelNoiseSpeedMaxGet = RangeSliderBindings.getRangeEnd(slider);
            PlayerViewModel viewModel = ConfigCardBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelNoiseSpeedMax = false;
            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<Float> viewModelNoiseSpeedMaxObj = viewModel.noiseSpeedMax;

                viewModelNoiseSpeedMax = (viewModelNoiseSpeedMaxObj != null);
                if (viewModelNoiseSpeedMax) {
                    // setValue must run on the main thread, and slider callbacks arrive there. The
                    // observer on slot 15 then marks 0x8000, and the next pass sends both ends
                    // back to the slider.
                    viewModelNoiseSpeedMaxObj.setValue(dataViewModelNoiseSpeedMaxGet);
                }
            }
        }
    };
    /**
     * Same as above, but for the lower value and viewModel.noiseSpeedMin. Both are handed to the
     * range slider together in executeBindings, lower first.
     */
    @NonNull
    private InverseBindingListener noiseSpeedMinListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.noiseSpeedMin
            float dataViewModelNoiseSpeedMinGet = RangeSliderBindings.getRangeStart(slider);
            PlayerViewModel viewModel = ConfigCardBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelNoiseSpeedMin = false;
            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<Float> viewModelNoiseSpeedMinObj = viewModel.noiseSpeedMin;

                viewModelNoiseSpeedMin = (viewModelNoiseSpeedMinObj != null);
                if (viewModelNoiseSpeedMin) {
                    // Example: with the upper end at 0.7, moving the lower thumb to 0.3 stores 0.3
                    // here. Slot 6 then marks 0x40, and the next pass calls setRangeValues with
                    // (0.3, 0.7).
                    viewModelNoiseSpeedMinObj.setValue(dataViewModelNoiseSpeedMinGet);
                }
            }
        }
    };
    /**
     * Writes brightnessSlider's value back into viewModel.brightnessOffset. Nothing is written when the
     * view model or the field is null.
     */
    @NonNull
    private InverseBindingListener brightnessOffsetListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.brightnessOffset
            float dataViewModelBrightnessOffsetGet = SliderBindings.getSliderValue(brightnessSlider);
            PlayerViewModel viewModel = ConfigCardBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelBrightnessOffset = false;
            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<Float> viewModelBrightnessOffsetObj = viewModel.brightnessOffset;

                viewModelBrightnessOffset = (viewModelBrightnessOffsetObj != null);
                if (viewModelBrightnessOffset) {
                    viewModelBrightnessOffsetObj.setValue(dataViewModelBrightnessOffsetGet);
                }
            }
        }
    };
    /**
     * Writes checkboxEnabled's checked state back into viewModel.enableLiveBeats. The same
     * LiveData also drives liveBeatsLayout and includeLine3, so those follow once the LiveData
     * reports the change.
     */
    @NonNull
    private InverseBindingListener enableLiveBeatsListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.enableLiveBeats
            boolean dataViewModelEnableLiveBeats = checkboxEnabled.isChecked();
            PlayerViewModel viewModel = ConfigCardBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelEnableLiveBeats = false;
            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<Boolean> viewModelEnableLiveBeatsObj = viewModel.enableLiveBeats;

                viewModelEnableLiveBeats = (viewModelEnableLiveBeatsObj != null);
                if (viewModelEnableLiveBeats) {
                    // LiveData.setValue notifies the observer at once, so onFieldChange marks 0x4
                    // before this method returns. The rebind comes later, when the base class runs
                    // the scheduled pass.
                    viewModelEnableLiveBeatsObj.setValue(dataViewModelEnableLiveBeats);
                }
            }
        }
    };
    /**
     * Writes preserveStateCheckbox back into viewModel.enablePreserveState, which also drives
     * preserveStateLayout and includeLine1.
     */
    @NonNull
    private InverseBindingListener enablePreserveStateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.enablePreserveState
            boolean dataViewModelEnablePreserveState = preserveStateCheckbox.isChecked();
            PlayerViewModel viewModel = ConfigCardBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelEnablePreserveState = false;
            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<Boolean> viewModelEnablePreserveStateObj = viewModel.enablePreserveState;

                viewModelEnablePreserveState = (viewModelEnablePreserveStateObj != null);
                if (viewModelEnablePreserveState) {
                    viewModelEnablePreserveStateObj.setValue(dataViewModelEnablePreserveState);
                }
            }
        }
    };
    /**
     * Writes preserveAfterRestartCheckbox back into viewModel.preserveStateAfterRestart.
     */
    @NonNull
    private InverseBindingListener preserveStateAfterRestartListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.preserveStateAfterRestart
            boolean dataViewModelPreserveStateAfterRestart = preserveAfterRestartCheckbox.isChecked();
            PlayerViewModel viewModel = ConfigCardBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelPreserveStateAfterRestart = false;
            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<Boolean> viewModelPreserveStateAfterRestartObj = viewModel.preserveStateAfterRestart;

                viewModelPreserveStateAfterRestart = (viewModelPreserveStateAfterRestartObj != null);
                if (viewModelPreserveStateAfterRestart) {
                    viewModelPreserveStateAfterRestartObj.setValue(dataViewModelPreserveStateAfterRestart);
                }
            }
        }
    };
    /**
     * Writes preserveAfterPauseCheckbox back into viewModel.preserveStateAfterPause.
     */
    @NonNull
    private InverseBindingListener preserveStateAfterPauseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.preserveStateAfterPause
            boolean dataViewModelPreserveStateAfterPause = preserveAfterPauseCheckbox.isChecked();
            PlayerViewModel viewModel = ConfigCardBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelPreserveStateAfterPause = false;
            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<Boolean> viewModelPreserveStateAfterPauseObj = viewModel.preserveStateAfterPause;

                viewModelPreserveStateAfterPause = (viewModelPreserveStateAfterPauseObj != null);
                if (viewModelPreserveStateAfterPause) {
                    viewModelPreserveStateAfterPauseObj.setValue(dataViewModelPreserveStateAfterPause);
                }
            }
        }
    };
    /**
     * Writes debugModeCheckbox back into viewModel.enableDebugMode.
     */
    @NonNull
    private InverseBindingListener enableDebugModeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.enableDebugMode
            boolean dataViewModelEnableDebugMode = debugModeCheckbox.isChecked();
            PlayerViewModel viewModel = ConfigCardBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelEnableDebugMode = false;
            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<Boolean> viewModelEnableDebugModeObj = viewModel.enableDebugMode;

                viewModelEnableDebugMode = (viewModelEnableDebugModeObj != null);
                if (viewModelEnableDebugMode) {
                    viewModelEnableDebugModeObj.setValue(dataViewModelEnableDebugMode);
                }
            }
        }
    };
    /**
     * Writes graphicsOverrideCheckbox back into viewModel.enableGraphicsOverride, which also
     * drives graphicsOverrideLayout and includeLine2.
     */
    @NonNull
    private InverseBindingListener enableGraphicsOverrideListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.enableGraphicsOverride
            boolean dataViewModelEnableGraphicsOverride = graphicsOverrideCheckbox.isChecked();
            PlayerViewModel viewModel = ConfigCardBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelEnableGraphicsOverride = false;
            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<Boolean> viewModelEnableGraphicsOverrideObj = viewModel.enableGraphicsOverride;

                viewModelEnableGraphicsOverride = (viewModelEnableGraphicsOverrideObj != null);
                if (viewModelEnableGraphicsOverride) {
                    viewModelEnableGraphicsOverrideObj.setValue(dataViewModelEnableGraphicsOverride);
                }
            }
        }
    };
    /**
     * Writes wallpaperIndependentCheckbox back into viewModel.wallpaperIndependent, which also
     * hides layoutMixer when true.
     */
    @NonNull
    private InverseBindingListener enableWallpaperColorApiListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.wallpaperIndependent
            boolean dataViewModelWallpaperIndependent = wallpaperIndependentCheckbox.isChecked();
            PlayerViewModel viewModel = ConfigCardBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelWallpaperIndependent = false;
            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                // The LiveData behind this checkbox is viewModel.enableWallpaperColorApi, which
                // the local names call wallpaperIndependent.
                androidx.lifecycle.MutableLiveData<Boolean> viewModelWallpaperIndependentObj = viewModel.enableWallpaperColorApi;

                viewModelWallpaperIndependent = (viewModelWallpaperIndependentObj != null);
                if (viewModelWallpaperIndependent) {
                    viewModelWallpaperIndependentObj.setValue(dataViewModelWallpaperIndependent);
                }
            }
        }
    };
    /**
     * Bits 0 to 17 are the observed LiveData slots, using bit = 1 << slot; slot 11, for example,
     * is 0x800. Bit 18 (0x40000) is fragment, 19 (0x80000) is settings, 20 (0x100000) is
     * viewModel, and 21 (0x200000) is a full invalidation. The field starts as all ones until the
     * constructor's invalidateAll sets it to 0x200000. Read and write it only under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        // The three arrays are parallel: entry i of the names, of the view slots {22, 23, 24} and
        // of the layout ids describe the same include. Index 1 is layoutLevel's view slot.
        sIncludes.setIncludes(1, new String[]{"layout_line_binding", "layout_line_binding", "layout_line_binding"}, new int[]{22, 23, 24}, new int[]{R.layout.layout_line_binding, R.layout.layout_line_binding, R.layout.layout_line_binding});
        sViewsWithIds = null;
    }

    /**
     * Walks root to fill the 25 binding slots, then hands them to the private constructor.
     */
    public ConfigCardBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings runs before any field is set, because the private constructor needs the
        // filled array for its super call.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast below assumes the layout puts that view type at that slot. If a layout change
     * moves a view, the cast throws ClassCastException.
     */
    private ConfigCardBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // 18 is the number of observed LiveData slots and matches the cases 0 to 17 in
        // onFieldChange.
        super(bindingComponent, root, 18
                , (RangeSlider) bindings[8]
        );
        // Clears the lookup tag each bound view carried for mapBindings. The same is done for
        // every view below.
        this.slider.setTag(null);
        this.cardContainer = (MaterialCardView) bindings[0];
        this.cardContainer.setTag(null);
        this.layoutLevel = (LinearLayoutCompat) bindings[1];
        this.layoutLevel.setTag(null);
        this.layoutMixer = (LinearLayoutCompat) bindings[10];
        this.layoutMixer.setTag(null);
        this.brightnessSlider = (Slider) bindings[11];
        this.brightnessSlider.setTag(null);
        // includeLine1 is slot 24, includeLine2 is slot 22 and includeLine3 is slot 23; the names
        // do not follow slot order. setContainedBinding ties each include to this binding.
        this.includeLine1 = (BooleanBinding) bindings[24];
        setContainedBinding(this.includeLine1);

        this.checkboxEnabled = (MaterialCheckBox) bindings[12];
        this.checkboxEnabled.setTag(null);
        this.includeLine2 = (BooleanBinding) bindings[22];
        setContainedBinding(this.includeLine2);

        this.liveBeatsLayout = (LinearLayoutCompat) bindings[13];
        this.liveBeatsLayout.setTag(null);
        this.liveBeatsStrengthSlider = (Slider) bindings[14];
        this.liveBeatsStrengthSlider.setTag(null);
        this.includeLine3 = (BooleanBinding) bindings[23];
        setContainedBinding(this.includeLine3);

        this.preserveStateCheckbox = (MaterialCheckBox) bindings[15];
        this.preserveStateCheckbox.setTag(null);
        this.preserveStateLayout = (LinearLayoutCompat) bindings[16];
        this.preserveStateLayout.setTag(null);
        this.preserveAfterRestartCheckbox = (MaterialCheckBox) bindings[17];
        this.preserveAfterRestartCheckbox.setTag(null);
        this.preserveAfterPauseCheckbox = (MaterialCheckBox) bindings[18];
        this.preserveAfterPauseCheckbox.setTag(null);
        this.buttonAction = (MaterialButton) bindings[19];
        this.buttonAction.setTag(null);
        this.textTitle = (MaterialTextView) bindings[2];
        this.textTitle.setTag(null);
        this.performanceModeCheckbox = (MaterialCheckBox) bindings[20];
        this.performanceModeCheckbox.setTag(null);
        this.debugModeCheckbox = (MaterialCheckBox) bindings[21];
        this.debugModeCheckbox.setTag(null);
        this.graphicsOverrideCheckbox = (MaterialCheckBox) bindings[3];
        this.graphicsOverrideCheckbox.setTag(null);
        this.graphicsOverrideLayout = (LinearLayoutCompat) bindings[4];
        this.graphicsOverrideLayout.setTag(null);
        this.featureLayoutTop = (LinearLayoutCompat) bindings[5];
        this.featureLayoutTop.setTag(null);
        this.noiseScaleSlider = (Slider) bindings[6];
        this.noiseScaleSlider.setTag(null);
        this.featureLayoutBottom = (LinearLayoutCompat) bindings[7];
        this.featureLayoutBottom.setTag(null);
        this.wallpaperIndependentCheckbox = (MaterialCheckBox) bindings[9];
        this.wallpaperIndependentCheckbox.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding on the root returns
        // it.
        setRootTag(root);
        // Source ids 1 to 4 are the values onIndexedFloatChange and onItemClick switch on.
        // Changing one here means changing the matching case there.
        this.onPerformanceModeClick = new ItemClickListener(this, 4);
        this.onStrengthSliderHandler = new SliderFloatListener(this, 2);
        this.onButtonClick = new ItemClickListener(this, 3);
        this.onNoiseScaleHandler = new SliderFloatListener(this, 1);
        // Must stay last. It dereferences the three include bindings and requests the first
        // rebind, which installs every listener.
        invalidateAll();
    }

    /**
     * Slot 16, settings.isAndroidOreoOrLater: marks 0x10000. Like every handler below, it returns
     * true only for fieldId 0 and ignores other field ids.
     */
    private boolean onIsAndroidOreoOrLaterChanged(androidx.lifecycle.MutableLiveData<Boolean> isAndroidOreoOrLater, int fieldId) {
        // fieldId 0 is the id a LiveData change is reported with. The handler only records which
        // slot changed. Returning true lets the base class schedule the rebind that acts on the
        // bit.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11, settings.liveBeatsEnabled: marks 0x800.
     */
    private boolean onLiveBeatsEnabledChanged(androidx.lifecycle.MediatorLiveData<Boolean> liveBeatsEnabled, int fieldId) {
        // The next pass then rewrites only checkboxEnabled's enabled state, under mask 0x280800.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12, viewModel.brightnessOffset: marks 0x1000.
     */
    private boolean onBrightnessOffsetChanged(androidx.lifecycle.MutableLiveData<Float> brightnessOffset, int fieldId) {
        // The next pass then rewrites only brightnessSlider's value.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9, viewModel.canAccessAllFeature: marks 0x200.
     */
    private boolean onCanAccessAllFeatureChanged(androidx.lifecycle.MediatorLiveData<Boolean> canAccessAllFeature, int fieldId) {
        // The next pass then rewrites the visibility of checkboxEnabled, preserveStateCheckbox and
        // both feature layouts.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, viewModel.isNotificationAccessGranted: marks 0x20.
     */
    private boolean onIsNotificationAccessGrantedChanged(androidx.lifecycle.MutableLiveData<Boolean> isNotificationAccessGranted, int fieldId) {
        // The next pass then rewrites only checkboxEnabled's label.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14, viewModel.isAndroidOreoMr1OrLater: marks 0x4000.
     */
    private boolean onIsAndroidOreoMr1OrLaterChanged(androidx.lifecycle.MutableLiveData<Boolean> isAndroidOreoMr1OrLater, int fieldId) {
        // The next pass then rewrites only wallpaperIndependentCheckbox's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0, viewModel.enableDebugMode: marks 0x1.
     */
    private boolean onEnableDebugModeChanged(androidx.lifecycle.MutableLiveData<Boolean> enableDebugMode, int fieldId) {
        // The next pass then rewrites only debugModeCheckbox's checked state.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 17, viewModel.enableGraphicsOverride: marks 0x20000.
     */
    private boolean onEnableGraphicsOverrideChanged(androidx.lifecycle.MutableLiveData<Boolean> enableGraphicsOverride, int fieldId) {
        // The next pass then rewrites includeLine2, graphicsOverrideCheckbox and
        // graphicsOverrideLayout.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, viewModel.enableLiveBeats: marks 0x4.
     */
    private boolean onEnableLiveBeatsChanged(androidx.lifecycle.MutableLiveData<Boolean> enableLiveBeats, int fieldId) {
        // The next pass then rewrites checkboxEnabled's checked state, liveBeatsLayout and
        // includeLine3.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10, viewModel.enablePerformanceMode: marks 0x400.
     */
    private boolean onEnablePerformanceModeChanged(androidx.lifecycle.MutableLiveData<Boolean> enablePerformanceMode, int fieldId) {
        // The next pass then rewrites only performanceModeCheckbox's checked state.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7, viewModel.enablePreserveState: marks 0x80.
     */
    private boolean onEnablePreserveStateChanged(androidx.lifecycle.MutableLiveData<Boolean> enablePreserveState, int fieldId) {
        // The next pass then rewrites includeLine1, preserveStateCheckbox and preserveStateLayout.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8, viewModel.wallpaperIndependent: marks 0x100.
     */
    private boolean onEnableWallpaperColorApiChanged(androidx.lifecycle.MutableLiveData<Boolean> enableWallpaperColorApi, int fieldId) {
        // The next pass then rewrites layoutMixer's visibility and wallpaperIndependentCheckbox's
        // checked state.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, viewModel.liveBeatsStrength: marks 0x2.
     */
    private boolean onLiveBeatsStrengthChanged(androidx.lifecycle.MutableLiveData<Float> liveBeatsStrength, int fieldId) {
        // The next pass then rewrites only liveBeatsStrengthSlider's value.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, viewModel.noiseScale: marks 0x10.
     */
    private boolean onNoiseScaleChanged(androidx.lifecycle.MutableLiveData<Float> noiseScale, int fieldId) {
        // The next pass then rewrites only noiseScaleSlider's value.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15, viewModel.noiseSpeedMax: marks 0x8000.
     */
    private boolean onNoiseSpeedMaxChanged(androidx.lifecycle.MutableLiveData<Float> noiseSpeedMax, int fieldId) {
        // The next pass re-reads both noise speed ends and sends them to the range slider
        // together.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6, viewModel.noiseSpeedMin: marks 0x40.
     */
    private boolean onNoiseSpeedMinChanged(androidx.lifecycle.MutableLiveData<Float> noiseSpeedMin, int fieldId) {
        // Shares the range mask 0x308040 with slot 15, so the upper end is re-sent as well.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13, viewModel.preserveStateAfterPause: marks 0x2000.
     */
    private boolean onPreserveStateAfterPauseChanged(androidx.lifecycle.MutableLiveData<Boolean> preserveStateAfterPause, int fieldId) {
        // The next pass then rewrites only preserveAfterPauseCheckbox.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, viewModel.preserveStateAfterRestart: marks 0x8.
     */
    private boolean onPreserveStateAfterRestartChanged(androidx.lifecycle.MutableLiveData<Boolean> preserveStateAfterRestart, int fieldId) {
        // The next pass then rewrites only preserveAfterRestartCheckbox.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * localFieldId is the index passed to updateLiveDataRegistration in executeBindings, and each
     * case must match it. An unknown id returns false and schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Example: a new value in viewModel.noiseScale arrives as localFieldId 4, calls
        // onNoiseScaleChanged and sets 0x10 for the next pass.
        switch (localFieldId) {
            case 0: {
                return onEnableDebugModeChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return onLiveBeatsStrengthChanged((androidx.lifecycle.MutableLiveData<Float>) object, fieldId);
            }
            case 2: {
                return onEnableLiveBeatsChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            case 3: {
                return onPreserveStateAfterRestartChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            case 4: {
                return onNoiseScaleChanged((androidx.lifecycle.MutableLiveData<Float>) object, fieldId);
            }
            case 5: {
                return onIsNotificationAccessGrantedChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            case 6: {
                return onNoiseSpeedMinChanged((androidx.lifecycle.MutableLiveData<Float>) object, fieldId);
            }
            case 7: {
                return onEnablePreserveStateChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            case 8: {
                return onEnableWallpaperColorApiChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            case 9: {
                // Slots 9 and 11 are cast to MediatorLiveData. The object registered at each slot
                // must have that class, or the cast throws.
                return onCanAccessAllFeatureChanged((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            }
            case 10: {
                return onEnablePerformanceModeChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            case 11: {
                return onLiveBeatsEnabledChanged((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            }
            case 12: {
                return onBrightnessOffsetChanged((androidx.lifecycle.MutableLiveData<Float>) object, fieldId);
            }
            case 13: {
                return onPreserveStateAfterPauseChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            case 14: {
                return onIsAndroidOreoMr1OrLaterChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            case 15: {
                return onNoiseSpeedMaxChanged((androidx.lifecycle.MutableLiveData<Float>) object, fieldId);
            }
            // Slots 11 and 16 are the only ones fed from settings. Every other slot comes from
            // viewModel.
            case 16: {
                return onIsAndroidOreoOrLaterChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            case 17: {
                return onEnableGraphicsOverrideChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Passes the owner on to the three includes as well.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The base class observes the LiveData slots through this owner. Without an owner they are
        // not observed, and their values are read only when a pass runs for another reason.
        super.setLifecycleOwner(lifecycleOwner);
        this.includeLine2.setLifecycleOwner(lifecycleOwner);
        this.includeLine3.setLifecycleOwner(lifecycleOwner);
        this.includeLine1.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns false for ids this binding does not own. Each id must match the one its setter
     * passes to notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            // A value of the wrong type for a matched id throws ClassCastException here, instead
            // of returning false.
            setFragment((MainFragment) variable);
        } else if (5 == variableId) {
            setSettings((PanelViewModel) variable);
        } else if (6 == variableId) {
            setViewModel((PlayerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The fragment bit 0x40000 is in none of the masks in executeBindings. The fragment is read
     * only when a click arrives, so a new one takes effect on the next click.
     */
    @Override
    public void setFragment(@Nullable MainFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x40000L;
        }
        // Tells property-change callbacks registered on this binding that variable 2 changed.
        notifyPropertyChanged(2);
        // With only 0x40000 set, the pass this requests matches no mask, so it writes no view of
        // this binding and only runs the includes.
        super.requestRebind();
    }

    /**
     * Bit 0x80000 makes the next pass re-read settings.liveBeatsEnabled and
     * settings.isAndroidOreoOrLater.
     */
    @Override
    public void setSettings(@Nullable PanelViewModel Settings) {
        // Example with null: the next pass registers null at slots 11 and 16, which drops the old
        // observers. It calls setEnabled(false) on checkboxEnabled and sets textTitle to GONE.
        this.settings = Settings;
        synchronized (this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Bit 0x100000 makes the next pass re-read every viewModel field. Listeners are not
     * reinstalled because they read this.viewModel when they fire.
     */
    @Override
    public void setViewModel(@Nullable PlayerViewModel ViewModel) {
        // Example with null: every viewModel slot is registered with null, and every value reads
        // as false or 0.0F. Checkboxes are unchecked and the sliders go to 0.0. liveBeatsLayout,
        // preserveStateLayout, graphicsOverrideLayout, the four feature views and
        // wallpaperIndependentCheckbox go GONE, layoutMixer shows, and the label becomes
        // button_live_beats_need_permission.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Source 2 is onStrengthSliderHandler on liveBeatsStrengthSlider and source 1 is onNoiseScaleHandler on
     * noiseScaleSlider. With a null view model the value is dropped, and other ids are ignored.
     */
    @Override
    public final void onIndexedFloatChange(int sourceId, float value) {
        switch (sourceId) {
            case 2: {
                PlayerViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel != null);
                if (viewModelJavaLangObjectNull) {
                    // The view model's setter takes the value instead of LiveData.setValue. If
                    // that setter changes viewModel.liveBeatsStrength, the change returns through
                    // LiveData slot 1 and rewrites the slider.
                    viewModel.setLiveBeatsStrength(value);
                }
                break;
            }
            case 1: {
                PlayerViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel != null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.setNoiseScale(value);
                }
                break;
            }
        }
    }

    /**
     * Source 4 is the click on performanceModeCheckbox and source 3 is buttonAction. A null
     * fragment drops the click. performanceModeCheckbox has no inverse listener; its checked state
     * is written from viewModel.enablePerformanceMode.
     */
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 4: {
                MainFragment fragment = this.fragment;
                boolean fragmentJavaLangObjectNull = false;
                fragmentJavaLangObjectNull = (fragment != null);
                if (fragmentJavaLangObjectNull) {
                    // CompoundButton toggles its state before the click listener runs, so the box
                    // already looks flipped here. Only a pass that covers 0x300400 rewrites it
                    // from viewModel.enablePerformanceMode.
                    fragment.togglePerformanceMode(callbackArg_0);
                }
                break;
            }
            case 3: {
                MainFragment fragment = this.fragment;
                boolean fragmentJavaLangObjectNull = false;
                fragmentJavaLangObjectNull = (fragment != null);
                if (fragmentJavaLangObjectNull) {
                    fragment.openPalettes(callbackArg_0);
                }
                break;
            }
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A change that arrives while the views are being
        // updated sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once so every branch below works on the same objects even if a setter runs
        // meanwhile.
        PanelViewModel settings = this.settings;
        PlayerViewModel viewModel = this.viewModel;
        boolean settingsLiveBeatsEnabled;
        int textTitleVisibility;
        // 0x290800 is full invalidation 0x200000, settings 0x80000, slot 16 0x10000 and slot 11
        // 0x800. Any of these means a settings value must be recomputed.
        if ((dirtyFlags & 0x290800L) != 0L) {
            // 0x280800 leaves out slot 16, so a change to isAndroidOreoOrLater alone does not
            // re-read liveBeatsEnabled.
            if ((dirtyFlags & 0x280800L) != 0L) {
                // read settings.liveBeatsEnabled
                LiveData liveBeatsEnabledObj = (settings != null) ? settings.liveBeatsEnabled : null;
                // Keeps slot 11 on the current settings' LiveData, so a new settings object is
                // observed in place of the old one.
                updateLiveDataRegistration(11, liveBeatsEnabledObj);
                // A null settings, a null LiveData and a null value all become false.
                settingsLiveBeatsEnabled = ViewDataBinding.safeUnbox(liveBeatsEnabledObj != null ? (Boolean) liveBeatsEnabledObj.getValue() : null);
            } else {
                // Placeholder for the slot-16-only case. It never reaches checkboxEnabled, whose
                // setEnabled mask 0x280800 leaves out slot 16.
                settingsLiveBeatsEnabled = false;
            }
            // 0x290000 is full invalidation 0x200000, settings 0x80000 and slot 16 0x10000. A
            // change to slot 11 alone skips this read.
            long isAndroidOreoOrLaterFlags = dirtyFlags & 0x290000L;
            if (isAndroidOreoOrLaterFlags != 0L) {
                // read settings.isAndroidOreoOrLater
                LiveData isAndroidOreoOrLaterObj = (settings != null) ? settings.isAndroidOreoOrLater : null;
                // Registering null here, when settings is null, drops the observer on the previous
                // settings' LiveData.
                updateLiveDataRegistration(16, isAndroidOreoOrLaterObj);
                boolean isAndroidOreoOrLater = ViewDataBinding.safeUnbox(isAndroidOreoOrLaterObj != null ? (Boolean) isAndroidOreoOrLaterObj.getValue() : null);
                if (isAndroidOreoOrLaterFlags != 0L) {
                    dirtyFlags |= isAndroidOreoOrLater ? 34359738368L : 17179869184L;
                }
                // A null settings, a null LiveData or an unset value all read as false and hide
                // textTitle with GONE.
                textTitleVisibility = (isAndroidOreoOrLater) ? View.VISIBLE : View.GONE;
            } else {
                // 0 is View.VISIBLE, but this placeholder never reaches textTitle, which is
                // written only under the same 0x290000 mask.
                textTitleVisibility = 0;
            }
        } else {
            textTitleVisibility = 0;
            settingsLiveBeatsEnabled = false;
        }
        boolean liveBeats;
        int wallpaperIndependentVisibility;
        boolean graphicsOverride;
        boolean preserveStateAfterRestart;
        int graphicsOverrideLayoutVisibility;
        float noiseSpeedMax;
        int layoutMixerVisibility;
        Boolean preserveStateBoxed;
        boolean performanceMode;
        boolean preserveStateAfterPause;
        boolean debugMode;
        Boolean graphicsOverrideBoxed;
        int liveBeatsLayoutVisibility;
        int preserveStateLayoutVisibility;
        boolean wallpaperIndependent;
        Boolean liveBeatsBoxed;
        float brightnessOffset;
        float noiseScale;
        boolean preserveState;
        float liveBeatsStrength;
        float noiseSpeedMin;
        String liveBeatsStringValueGet;
        int fullFeatureVisibility;
        // 0x32f7ff is 0x200000, 0x100000, slot 17 0x20000 and slots 0 to 15 without slot 11
        // (0xf7ff). Slots 11 and 16 belong to settings and are handled above.
        if ((dirtyFlags & 0x32f7ffL) != 0L) {
            // Each per-field mask is 0x300000 (full invalidation or a new viewModel) plus that
            // field's slot bit, here slot 0 giving 0x300001.
            if ((dirtyFlags & 0x300001L) != 0L) {
                // read viewModel.enableDebugMode
                LiveData enableDebugModeObj = (viewModel != null) ? viewModel.enableDebugMode : null;
                // Registration happens on every read, so a new viewModel's LiveData takes slot 0
                // from the old one before its value is taken.
                updateLiveDataRegistration(0, enableDebugModeObj);
                // A LiveData that has not been given a value reads as null, which safeUnbox turns
                // into false, so the checkbox starts unchecked.
                debugMode = ViewDataBinding.safeUnbox(enableDebugModeObj != null ? (Boolean) enableDebugModeObj.getValue() : null);
            } else {
                debugMode = false;
            }
            if ((dirtyFlags & 0x300002L) != 0L) {
                // read viewModel.liveBeatsStrength
                LiveData liveBeatsStrengthObj = (viewModel != null) ? viewModel.liveBeatsStrength : null;
                updateLiveDataRegistration(1, liveBeatsStrengthObj);
                // For Float, safeUnbox turns an unset value into 0.0F, which is what the slider
                // then receives.
                liveBeatsStrength = ViewDataBinding.safeUnbox(liveBeatsStrengthObj != null ? (Float) liveBeatsStrengthObj.getValue() : null);
            } else {
                liveBeatsStrength = 0.0F;
            }
            long liveBeatsFlags = dirtyFlags & 0x300004L;
            // One value feeds three writes under 0x300004: checkboxEnabled's checked state,
            // liveBeatsLayout's visibility and includeLine3.
            if (liveBeatsFlags != 0L) {
                // read viewModel.enableLiveBeats
                LiveData enableLiveBeatsObj = (viewModel != null) ? viewModel.enableLiveBeats : null;
                updateLiveDataRegistration(2, enableLiveBeatsObj);
                // The boxed value is kept for includeLine3.setValue, which receives it even when
                // null. The checkbox uses the unboxed false.
                liveBeatsBoxed = enableLiveBeatsObj != null ? (Boolean) enableLiveBeatsObj.getValue() : null;
                liveBeats = ViewDataBinding.safeUnbox(liveBeatsBoxed);
                if (liveBeatsFlags != 0L) {
                    dirtyFlags |= liveBeats ? 536870912L : 268435456L;
                }
                // true shows liveBeatsLayout. false or no value hides it with GONE, so it takes no
                // space in the card.
                liveBeatsLayoutVisibility = (liveBeats) ? View.VISIBLE : View.GONE;
            } else {
                liveBeatsBoxed = null;
                liveBeats = false;
                liveBeatsLayoutVisibility = 0;
            }
            if ((dirtyFlags & 0x300008L) != 0L) {
                // read viewModel.preserveStateAfterRestart
                LiveData preserveStateAfterRestartObj = (viewModel != null) ? viewModel.preserveStateAfterRestart : null;
                updateLiveDataRegistration(3, preserveStateAfterRestartObj);
                preserveStateAfterRestart = ViewDataBinding.safeUnbox(preserveStateAfterRestartObj != null ? (Boolean) preserveStateAfterRestartObj.getValue() : null);
            } else {
                preserveStateAfterRestart = false;
            }
            // Trace for a noiseScale change alone (0x10): the outer 0x32f7ff test passes, but only
            // this branch reads. Every other value takes its default, and its write is skipped by
            // its own mask, so only noiseScaleSlider is written.
            if ((dirtyFlags & 0x300010L) != 0L) {
                // read viewModel.noiseScale
                LiveData noiseScaleObj = (viewModel != null) ? viewModel.noiseScale : null;
                updateLiveDataRegistration(4, noiseScaleObj);
                noiseScale = ViewDataBinding.safeUnbox(noiseScaleObj != null ? (Float) noiseScaleObj.getValue() : null);
            } else {
                noiseScale = 0.0F;
            }
            long notificationAccessFlags = dirtyFlags & 0x300020L;
            // This read feeds only checkboxEnabled's text.
            if (notificationAccessFlags != 0L) {
                // read viewModel.isNotificationAccessGranted
                LiveData isNotificationAccessGrantedObj = (viewModel != null) ? viewModel.isNotificationAccessGranted : null;
                updateLiveDataRegistration(5, isNotificationAccessGrantedObj);
                boolean isNotificationAccessGranted = ViewDataBinding.safeUnbox(isNotificationAccessGrantedObj != null ? (Boolean) isNotificationAccessGrantedObj.getValue() : null);
                if (notificationAccessFlags != 0L) {
                    dirtyFlags |= isNotificationAccessGranted ? 8589934592L : 4294967296L;
                }
                Resources resources;
                int liveBeatsStringId;
                // Label follows the permission: button_live_beats when access is granted,
                // button_live_beats_need_permission otherwise, both looked up through
                // checkboxEnabled's resources.
                if (isNotificationAccessGranted) {
                    resources = this.checkboxEnabled.getResources();
                    liveBeatsStringId = R.string.button_live_beats;
                } else {
                    resources = this.checkboxEnabled.getResources();
                    liveBeatsStringId = R.string.button_live_beats_need_permission;
                }
                // Resolved through the view's resources, so the label follows that view's current
                // configuration, such as its locale.
                liveBeatsStringValueGet = resources.getString(liveBeatsStringId);
            } else {
                liveBeatsStringValueGet = null;
            }
            // Both ends are read together, 0x308040 = 0x300000 | slot 15 0x8000 | slot 6 0x40,
            // because setValues takes the pair. A change to either end re-sends both, and a
            // missing value becomes 0.0F.
            if ((dirtyFlags & 0x308040L) != 0L) {
                // read viewModel.noiseSpeedMin and viewModel.noiseSpeedMax
                LiveData noiseSpeedMinObj;
                LiveData noiseSpeedMaxObj;
                if (viewModel != null) {
                    noiseSpeedMinObj = viewModel.noiseSpeedMin;
                    noiseSpeedMaxObj = viewModel.noiseSpeedMax;
                } else {
                    noiseSpeedMinObj = null;
                    noiseSpeedMaxObj = null;
                }
                // Both slots are registered even when only one end changed. Registering the object
                // a slot already holds keeps the existing observer.
                updateLiveDataRegistration(6, noiseSpeedMinObj);
                updateLiveDataRegistration(15, noiseSpeedMaxObj);
                Float noiseSpeedMinBoxed = noiseSpeedMinObj != null ? (Float) noiseSpeedMinObj.getValue() : null;
                Float noiseSpeedMaxBoxed = noiseSpeedMaxObj != null ? (Float) noiseSpeedMaxObj.getValue() : null;
                noiseSpeedMin = ViewDataBinding.safeUnbox(noiseSpeedMinBoxed);
                // Example: min 0.2 and max 0.9 give setRangeValues(slider, 0.2, 0.9). With max
                // unset, the pair becomes (0.2, 0.0).
                noiseSpeedMax = ViewDataBinding.safeUnbox(noiseSpeedMaxBoxed);
            } else {
                noiseSpeedMin = 0.0F;
                noiseSpeedMax = 0.0F;
            }
            long preserveStateFlags = dirtyFlags & 0x300080L;
            if (preserveStateFlags != 0L) {
                // read viewModel.enablePreserveState
                LiveData enablePreserveStateObj = (viewModel != null) ? viewModel.enablePreserveState : null;
                updateLiveDataRegistration(7, enablePreserveStateObj);
                preserveStateBoxed = enablePreserveStateObj != null ? (Boolean) enablePreserveStateObj.getValue() : null;
                // One value feeds three writes under 0x300080: includeLine1, preserveStateCheckbox
                // and preserveStateLayout.
                preserveState = ViewDataBinding.safeUnbox(preserveStateBoxed);
                if (preserveStateFlags != 0L) {
                    dirtyFlags |= preserveState ? 137438953472L : 68719476736L;
                }
                preserveStateLayoutVisibility = (preserveState) ? View.VISIBLE : View.GONE;
            } else {
                preserveStateBoxed = null;
                preserveState = false;
                preserveStateLayoutVisibility = 0;
            }
            long wallpaperIndependentFlags = dirtyFlags & 0x300100L;
            if (wallpaperIndependentFlags != 0L) {
                // read viewModel.wallpaperIndependent
                LiveData wallpaperIndependentObj = (viewModel != null) ? viewModel.enableWallpaperColorApi : null;
                updateLiveDataRegistration(8, wallpaperIndependentObj);
                wallpaperIndependent = ViewDataBinding.safeUnbox(wallpaperIndependentObj != null ? (Boolean) wallpaperIndependentObj.getValue() : null);
                if (wallpaperIndependentFlags != 0L) {
                    dirtyFlags |= wallpaperIndependent ? 8388608L : 4194304L;
                }
                // the mixer layout is hidden while the wallpaper runs independently
                layoutMixerVisibility = (wallpaperIndependent) ? View.GONE : View.VISIBLE;
            } else {
                wallpaperIndependent = false;
                layoutMixerVisibility = 0;
            }
            long canAccessAllFeatureFlags = dirtyFlags & 0x300200L;
            if (canAccessAllFeatureFlags != 0L) {
                // read viewModel.canAccessAllFeature
                LiveData canAccessAllFeatureObj = (viewModel != null) ? viewModel.canAccessAllFeature : null;
                updateLiveDataRegistration(9, canAccessAllFeatureObj);
                // A MediatorLiveData with no value yet reads as false, so the four views start
                // GONE until it gets one.
                boolean canAccessAllFeature = ViewDataBinding.safeUnbox(canAccessAllFeatureObj != null ? (Boolean) canAccessAllFeatureObj.getValue() : null);
                if (canAccessAllFeatureFlags != 0L) {
                    dirtyFlags |= canAccessAllFeature ? 33554432L : 16777216L;
                }
                // One value drives four views at once: checkboxEnabled, preserveStateCheckbox and
                // both feature layouts.
                fullFeatureVisibility = (canAccessAllFeature) ? View.VISIBLE : View.GONE;
            } else {
                fullFeatureVisibility = 0;
            }
            if ((dirtyFlags & 0x300400L) != 0L) {
                // read viewModel.enablePerformanceMode
                LiveData enablePerformanceModeObj = (viewModel != null) ? viewModel.enablePerformanceMode : null;
                updateLiveDataRegistration(10, enablePerformanceModeObj);
                // Used only for performanceModeCheckbox's checked state. No inverse listener
                // writes this field back.
                performanceMode = ViewDataBinding.safeUnbox(enablePerformanceModeObj != null ? (Boolean) enablePerformanceModeObj.getValue() : null);
            } else {
                performanceMode = false;
            }
            if ((dirtyFlags & 0x301000L) != 0L) {
                // read viewModel.brightnessOffset
                LiveData brightnessOffsetObj = (viewModel != null) ? viewModel.brightnessOffset : null;
                updateLiveDataRegistration(12, brightnessOffsetObj);
                // An unset brightnessOffset becomes 0.0F on brightnessSlider.
                brightnessOffset = ViewDataBinding.safeUnbox(brightnessOffsetObj != null ? (Float) brightnessOffsetObj.getValue() : null);
            } else {
                brightnessOffset = 0.0F;
            }
            if ((dirtyFlags & 0x302000L) != 0L) {
                // read viewModel.preserveStateAfterPause
                LiveData preserveStateAfterPauseObj = (viewModel != null) ? viewModel.preserveStateAfterPause : null;
                updateLiveDataRegistration(13, preserveStateAfterPauseObj);
                // Used only for preserveAfterPauseCheckbox.
                preserveStateAfterPause = ViewDataBinding.safeUnbox(preserveStateAfterPauseObj != null ? (Boolean) preserveStateAfterPauseObj.getValue() : null);
            } else {
                preserveStateAfterPause = false;
            }
            long oreoMr1Flags = dirtyFlags & 0x304000L;
            if (oreoMr1Flags != 0L) {
                // read viewModel.isAndroidOreoMr1OrLater
                LiveData isAndroidOreoMr1OrLaterObj = (viewModel != null) ? viewModel.isAndroidOreoMr1OrLater : null;
                updateLiveDataRegistration(14, isAndroidOreoMr1OrLaterObj);
                boolean isAndroidOreoMr1OrLater = ViewDataBinding.safeUnbox(isAndroidOreoMr1OrLaterObj != null ? (Boolean) isAndroidOreoMr1OrLaterObj.getValue() : null);
                if (oreoMr1Flags != 0L) {
                    dirtyFlags |= isAndroidOreoMr1OrLater ? 134217728L : 67108864L;
                }
                // wallpaperIndependentCheckbox is shown only when isAndroidOreoMr1OrLater is true.
                // Its checked state is still written under 0x300100 either way.
                wallpaperIndependentVisibility = (isAndroidOreoMr1OrLater) ? View.VISIBLE : View.GONE;
            } else {
                wallpaperIndependentVisibility = 0;
            }
            long graphicsOverrideFlags = dirtyFlags & 0x320000L;
            if (graphicsOverrideFlags != 0L) {
                // read viewModel.enableGraphicsOverride
                LiveData enableGraphicsOverrideObj = (viewModel != null) ? viewModel.enableGraphicsOverride : null;
                // Slot 17's bit is 0x20000, so its mask is 0x300000 | 0x20000 = 0x320000, not one
                // of the 0x30xxxx masks of slots 0 to 15.
                updateLiveDataRegistration(17, enableGraphicsOverrideObj);
                graphicsOverrideBoxed = enableGraphicsOverrideObj != null ? (Boolean) enableGraphicsOverrideObj.getValue() : null;
                graphicsOverride = ViewDataBinding.safeUnbox(graphicsOverrideBoxed);
                if (graphicsOverrideFlags != 0L) {
                    dirtyFlags |= graphicsOverride ? 2147483648L : 1073741824L;
                }
                // true shows graphicsOverrideLayout, and false or no value sets it to GONE.
                graphicsOverrideLayoutVisibility = (graphicsOverride) ? View.VISIBLE : View.GONE;
            } else {
                graphicsOverrideBoxed = null;
                graphicsOverride = false;
                graphicsOverrideLayoutVisibility = 0;
            }
        } else {
            // Reached when only fragment or settings bits are set. None of these defaults reaches
            // a view, since every write that uses them is guarded by a mask inside 0x32f7ff.
            preserveStateLayoutVisibility = 0;
            preserveStateBoxed = null;
            liveBeatsStringValueGet = null;
            liveBeatsLayoutVisibility = 0;
            noiseSpeedMax = 0.0F;
            noiseSpeedMin = 0.0F;
            brightnessOffset = 0.0F;
            liveBeats = false;
            preserveState = false;
            liveBeatsBoxed = null;
            layoutMixerVisibility = 0;
            wallpaperIndependent = false;
            noiseScale = 0.0F;
            liveBeatsStrength = 0.0F;
            graphicsOverrideBoxed = null;
            fullFeatureVisibility = 0;
            graphicsOverride = false;
            graphicsOverrideLayoutVisibility = 0;
            preserveStateAfterRestart = false;
            preserveStateAfterPause = false;
            performanceMode = false;
            debugMode = false;
            wallpaperIndependentVisibility = 0;
        }
        if ((dirtyFlags & 0x308040L) != 0L) {
            // Sends both range ends in one call, so a partial update cannot leave one end stale.
            RangeSliderBindings.setRangeValues(this.slider, noiseSpeedMin, noiseSpeedMax);
        }
        // Listeners are installed only on full invalidation, that is from the constructor or
        // invalidateAll, not on setViewModel.
        if ((dirtyFlags & 0x200000L) != 0L) {
            RangeSliderBindings.bindRangeSlider(this.slider, this.noiseSpeedMinListener, this.noiseSpeedMaxListener);
            SliderBindings.bindSlider(this.brightnessSlider, null, null, this.brightnessOffsetListener);
            // The null second argument means no plain checked-change listener. Only the inverse
            // listener reports changes on this box.
            CompoundButtonBindingAdapter.setListeners(this.checkboxEnabled, null, this.enableLiveBeatsListener);
            // liveBeatsStrengthSlider and noiseScaleSlider report through the SliderFloatListener
            // handlers and go to view model methods, not through an inverse listener.
            SliderBindings.bindSlider(this.liveBeatsStrengthSlider, null, this.onStrengthSliderHandler, null);
            CompoundButtonBindingAdapter.setListeners(this.preserveStateCheckbox, null, this.enablePreserveStateListener);
            CompoundButtonBindingAdapter.setListeners(this.preserveAfterRestartCheckbox, null, this.preserveStateAfterRestartListener);
            CompoundButtonBindingAdapter.setListeners(this.preserveAfterPauseCheckbox, null, this.preserveStateAfterPauseListener);
            // A click reaches onItemClick with source 3.
            this.buttonAction.setOnClickListener(this.onButtonClick);
            // A plain click listener, not a checked-change listener, so the tap goes to
            // MainFragment.togglePerformanceMode.
            this.performanceModeCheckbox.setOnClickListener(this.onPerformanceModeClick);
            CompoundButtonBindingAdapter.setListeners(this.debugModeCheckbox, null, this.enableDebugModeListener);
            CompoundButtonBindingAdapter.setListeners(this.graphicsOverrideCheckbox, null, this.enableGraphicsOverrideListener);
            // Reports through onIndexedFloatChange with source 1.
            SliderBindings.bindSlider(this.noiseScaleSlider, null, this.onNoiseScaleHandler, null);
            CompoundButtonBindingAdapter.setListeners(this.wallpaperIndependentCheckbox, null, this.enableWallpaperColorApiListener);
        }
        if ((dirtyFlags & 0x300100L) != 0L) {
            // Both writes come from enableWallpaperColorApi, so they change together: true checks
            // the box and hides layoutMixer.
            this.layoutMixer.setVisibility(layoutMixerVisibility);
            CompoundButtonBindingAdapter.setChecked(this.wallpaperIndependentCheckbox, wallpaperIndependent);
        }
        if ((dirtyFlags & 0x301000L) != 0L) {
            // Pushes the stored value only. The listener installed above carries drags back to the
            // LiveData.
            SliderBindings.setSliderValue(this.brightnessSlider, brightnessOffset);
        }
        if ((dirtyFlags & 0x300080L) != 0L) {
            // includeLine1 gets the boxed value and may receive null when the LiveData holds no
            // value.
            this.includeLine1.setValue(preserveStateBoxed);
            // CompoundButtonBindingAdapter.setChecked skips the call when the box already has the
            // state, so pushing back a value the user just set does not fire the inverse listener
            // again.
            CompoundButtonBindingAdapter.setChecked(this.preserveStateCheckbox, preserveState);
            this.preserveStateLayout.setVisibility(preserveStateLayoutVisibility);
        }
        if ((dirtyFlags & 0x300004L) != 0L) {
            // Same round-trip guard as above: after the user taps checkboxEnabled, this write
            // finds the state already matching and does nothing.
            CompoundButtonBindingAdapter.setChecked(this.checkboxEnabled, liveBeats);
            this.liveBeatsLayout.setVisibility(liveBeatsLayoutVisibility);
            this.includeLine3.setValue(liveBeatsBoxed);
        }
        if ((dirtyFlags & 0x280800L) != 0L) {
            // checkboxEnabled is fed from four sources: enabled from settings, and checked, label
            // and visibility from separate viewModel fields. Each write has its own mask so a
            // change to one does not rewrite the others.
            this.checkboxEnabled.setEnabled(settingsLiveBeatsEnabled);
        }
        if ((dirtyFlags & 0x300020L) != 0L) {
            // Under this mask the text is always one of the two resource strings. A null text
            // appears only outside the mask, where this write does not run.
            TextViewBindingAdapter.setText(this.checkboxEnabled, liveBeatsStringValueGet);
        }
        if ((dirtyFlags & 0x300200L) != 0L) {
            // Example: canAccessAllFeature false hides all four views with GONE, while their
            // checked states are still written under their own masks.
            this.checkboxEnabled.setVisibility(fullFeatureVisibility);
            this.preserveStateCheckbox.setVisibility(fullFeatureVisibility);
            this.featureLayoutTop.setVisibility(fullFeatureVisibility);
            this.featureLayoutBottom.setVisibility(fullFeatureVisibility);
        }
        if ((dirtyFlags & 0x320000L) != 0L) {
            // Gets the boxed value, so it may receive null, like includeLine1.
            this.includeLine2.setValue(graphicsOverrideBoxed);
            CompoundButtonBindingAdapter.setChecked(this.graphicsOverrideCheckbox, graphicsOverride);
            this.graphicsOverrideLayout.setVisibility(graphicsOverrideLayoutVisibility);
        }
        if ((dirtyFlags & 0x300002L) != 0L) {
            // An unset liveBeatsStrength arrives here as 0.0F.
            SliderBindings.setSliderValue(this.liveBeatsStrengthSlider, liveBeatsStrength);
        }
        if ((dirtyFlags & 0x300008L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.preserveAfterRestartCheckbox, preserveStateAfterRestart);
        }
        if ((dirtyFlags & 0x302000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.preserveAfterPauseCheckbox, preserveStateAfterPause);
        }
        if ((dirtyFlags & 0x290000L) != 0L) {
            // Written only when settings, full invalidation or slot 16 changed.
            this.textTitle.setVisibility(textTitleVisibility);
        }
        if ((dirtyFlags & 0x300400L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.performanceModeCheckbox, performanceMode);
        }
        if ((dirtyFlags & 0x300001L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.debugModeCheckbox, debugMode);
        }
        if ((dirtyFlags & 0x300010L) != 0L) {
            // An unset noiseScale arrives here as 0.0F.
            SliderBindings.setSliderValue(this.noiseScaleSlider, noiseScale);
        }
        if ((dirtyFlags & 0x304000L) != 0L) {
            // The box can be hidden while still checked, since this write and the checked-state
            // write use different masks.
            this.wallpaperIndependentCheckbox.setVisibility(wallpaperIndependentVisibility);
        }
        // Includes run after this binding's own writes, so the setValue values pushed above
        // apply in the same pass.
        ViewDataBinding.executeBindingsOn(this.includeLine2);
        ViewDataBinding.executeBindingsOn(this.includeLine3);
        ViewDataBinding.executeBindingsOn(this.includeLine1);
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock. Any include with pending work also makes the whole
        // binding pending.
        synchronized (this) {
            // Any bit counts as pending, including the fragment-only 0x40000 that writes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending include also makes this binding pending, because executeBindings runs the
        // includes.
        if (includeLine2.hasPendingBindings()) {
            return true;
        }
        if (includeLine3.hasPendingBindings()) {
            return true;
        }
        if (includeLine1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets only 0x200000, which every mask in executeBindings contains. One pass then re-reads all
     * values and reinstalls the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which drops any pending bits. Nothing is lost,
                // since 0x200000 is in every mask.
                mDirtyFlags = 0x200000L;
        }
        // Each include re-reads its own values in the same pass, when executeBindings runs them.
        includeLine2.invalidateAll();
        includeLine3.invalidateAll();
        includeLine1.invalidateAll();
        // Schedules the first pass for the constructor and a full pass for any later caller.
        requestRebind();
    }
}
