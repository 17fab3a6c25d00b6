/*
 * Binds a settings screen that places nine included bindings in two LinearLayoutCompat containers,
 * with a row passed to the base as buttonRow. setFragment, setSettings and setPlayerState record
 * their value in the base class and mark one bit. A later executeBindings hands the changed values
 * to the includes that take them and runs each include's bindings in the same pass. invalidateAll,
 * called by the constructor, sets bit 8. That bit is in every mask, so the first pass delivers all
 * three values and applies the insets padding to the row.
 */
package com.raldefen.lwp.music.apple.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.binding.adapter.WindowInsetsUtils;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public class MainFragmentSplitBinding extends FragmentSettingsBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final NestedScrollView scrollView;
    private final LinearLayoutCompat settingsContainer;
    private final MainFragmentAltBaseBinding playingInclude;
    private final FragmentMainBinding iapNoticeInclude;
    private final ItemBaseBinding configInclude;
    private final MainFragmentBaseBinding debugInclude;
    private final RangeSliderBinding experimentalInclude;
    private final LinearLayoutCompat notesContainer;
    private final MainFragmentPlainBinding faqInclude;
    private final BaseMainBinding aboutInclude;
    private final BaseFragmentBinding requirementsInclude;
    private final MainFragmentBinding pirateNoticeInclude;
    // Bits: 1 fragment, 2 settings, 4 player state, 8 initial setup
    private long mDirtyFlags;

    static {
        // Thirteen slots: 0 is the scroll view, 1 the row, 2 and 3 the two containers. Slots 4 to
        // 8 are included under slot 2 and slots 9 to 12 under slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(2, new String[]{"layout_main_frag_pirate_notice", "layout_main_frag_requirements", "layout_main_frag_playing", "layout_main_frag_iap_notice", "layout_main_frag_config"}, new int[]{4, 5, 6, 7, 8}, new int[]{R.layout.layout_main_frag_pirate_notice, R.layout.layout_main_frag_requirements, R.layout.layout_main_frag_playing, R.layout.layout_main_frag_iap_notice, R.layout.layout_main_frag_config});
        sIncludes.setIncludes(3, new String[]{"layout_main_frag_debug", "layout_main_frag_experimental", "layout_main_frag_faq", "layout_main_frag_about"}, new int[]{9, 10, 11, 12}, new int[]{R.layout.layout_main_frag_debug, R.layout.layout_main_frag_experimental, R.layout.layout_main_frag_faq, R.layout.layout_main_frag_about});
        sViewsWithIds = null;
    }

    public MainFragmentSplitBinding(DataBindingComponent bindingComponent, View root) {
        // One walk of the view tree fills all 13 slots. The constructor then casts them by index,
        // so the indices here must stay in step with sIncludes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private MainFragmentSplitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayoutCompat) bindings[1]);
        // Only a placeholder, because invalidateAll at the end of the constructor sets the flags
        // to 8.
        mDirtyFlags = -1L;
        // Clears the tag mapBindings used to find the row.
        buttonRow.setTag(null);
        scrollView = (NestedScrollView) bindings[0];
        scrollView.setTag(null);
        settingsContainer = (LinearLayoutCompat) bindings[2];
        // Holds the includes in slots 4 to 8; its tag is cleared once mapping is done.
        settingsContainer.setTag(null);
        playingInclude = (MainFragmentAltBaseBinding) bindings[4];
        // Once contained, the include's rebind requests go to this binding, and its bindings run
        // from executeBindings below.
        setContainedBinding(playingInclude);
        iapNoticeInclude = (FragmentMainBinding) bindings[5];
        setContainedBinding(iapNoticeInclude);
        configInclude = (ItemBaseBinding) bindings[6];
        setContainedBinding(configInclude);
        debugInclude = (MainFragmentBaseBinding) bindings[7];
        setContainedBinding(debugInclude);
        experimentalInclude = (RangeSliderBinding) bindings[8];
        setContainedBinding(experimentalInclude);
        notesContainer = (LinearLayoutCompat) bindings[3];
        // Holds the includes in slots 9 to 12; its tag is cleared once mapping is done.
        notesContainer.setTag(null);
        faqInclude = (MainFragmentPlainBinding) bindings[9];
        setContainedBinding(faqInclude);
        aboutInclude = (BaseMainBinding) bindings[10];
        setContainedBinding(aboutInclude);
        requirementsInclude = (BaseFragmentBinding) bindings[11];
        setContainedBinding(requirementsInclude);
        pirateNoticeInclude = (MainFragmentBinding) bindings[12];
        setContainedBinding(pirateNoticeInclude);
        // Links this binding to the root view so it can be found from it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwards the owner to the nine includes so they share this binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        playingInclude.setLifecycleOwner(lifecycleOwner);
        iapNoticeInclude.setLifecycleOwner(lifecycleOwner);
        configInclude.setLifecycleOwner(lifecycleOwner);
        debugInclude.setLifecycleOwner(lifecycleOwner);
        experimentalInclude.setLifecycleOwner(lifecycleOwner);
        faqInclude.setLifecycleOwner(lifecycleOwner);
        aboutInclude.setLifecycleOwner(lifecycleOwner);
        requirementsInclude.setLifecycleOwner(lifecycleOwner);
        pirateNoticeInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 2 is the fragment, 6 the settings and 5 the player state. Anything else returns
        // false, and a mismatched type fails the cast.
        if (2 == variableId) {
            setFragment((MainFragment) variable);
            return true;
        } else if (6 == variableId) {
            setSettings((PlayerViewModel) variable);
            return true;
        } else if (5 == variableId) {
            setPlayerState((PanelViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(MainFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            // Bit 1 is ORed in, so a burst of setFragment calls before a pass yields one rebind
            // with the final fragment.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPlayerState(PanelViewModel PlayerState) {
        this.playerState = PlayerState;
        synchronized (this) {
            // Bit 4 reaches executeBindings through the mask 12.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setSettings(PlayerViewModel Settings) {
        this.settings = Settings;
        synchronized (this) {
            // Bit 2 reaches executeBindings through the mask 10.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are read and reset under the lock, so a setter running during the pass
            // marks them again and triggers a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainFragment fragment = this.fragment;
        PlayerViewModel settings = this.settings;
        PanelViewModel playerState = this.playerState;
        // Masks 9, 10 and 12 each pair a variable bit with bit 8. Flags 4 give only
        // playerStateDirty = 4, while flags 8 make all three nonzero.
        long fragmentDirty = dirtyFlags & 9;
        long settingsDirty = dirtyFlags & 10;
        long playerStateDirty = dirtyFlags & 12;
        if ((dirtyFlags & 8) != 0) {
            // Runs only on passes that follow invalidateAll, because the setters never set bit 8.
            WindowInsetsUtils.applyWindowInsetsPadding(buttonRow, false, false, false, true);
        }
        if (fragmentDirty != 0) {
            // Hands the fragment, possibly null, to all nine includes.
            this.playingInclude.setFragment(fragment);
            this.iapNoticeInclude.setFragment(fragment);
            this.configInclude.setFragment(fragment);
            this.debugInclude.setFragment(fragment);
            this.experimentalInclude.setFragment(fragment);
            this.faqInclude.setFragment(fragment);
            this.aboutInclude.setFragment(fragment);
            this.requirementsInclude.setFragment(fragment);
            this.pirateNoticeInclude.setFragment(fragment);
        }
        if (playerStateDirty != 0) {
            // Six includes get the player state, with experimentalInclude and faqInclude taking it
            // through setSettings. aboutInclude, requirementsInclude and pirateNoticeInclude get
            // none.
            this.playingInclude.setPlaybackState(playerState);
            this.iapNoticeInclude.setPlayerState(playerState);
            this.configInclude.setPlaybackState(playerState);
            this.debugInclude.setPlaybackState(playerState);
            this.experimentalInclude.setSettings(playerState);
            this.faqInclude.setSettings(playerState);
        }
        // The first six includes take settings as theme state. The last three receive the same
        // object through setViewModel.
        if (settingsDirty != 0) {
            // setThemeState is used for playingInclude, configInclude and debugInclude, and
            // setSettings for iapNoticeInclude. setViewModel is used for the remaining five.
            this.playingInclude.setThemeState(settings);
            this.iapNoticeInclude.setSettings(settings);
            this.configInclude.setThemeState(settings);
            this.debugInclude.setThemeState(settings);
            this.experimentalInclude.setViewModel(settings);
            this.faqInclude.setViewModel(settings);
            this.aboutInclude.setViewModel(settings);
            this.requirementsInclude.setViewModel(settings);
            this.pirateNoticeInclude.setViewModel(settings);
        }
        // Called on every pass, after the variables are handed over, so each include binds the new
        // values right away.
        ViewDataBinding.executeBindingsOn(this.playingInclude);
        ViewDataBinding.executeBindingsOn(this.iapNoticeInclude);
        ViewDataBinding.executeBindingsOn(this.configInclude);
        ViewDataBinding.executeBindingsOn(this.debugInclude);
        ViewDataBinding.executeBindingsOn(this.experimentalInclude);
        ViewDataBinding.executeBindingsOn(this.faqInclude);
        ViewDataBinding.executeBindingsOn(this.aboutInclude);
        ViewDataBinding.executeBindingsOn(this.requirementsInclude);
        ViewDataBinding.executeBindingsOn(this.pirateNoticeInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked first, then each include; the first pending one ends the check with
        // true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.playingInclude.hasPendingBindings()) {
            return true;
        }
        if (this.iapNoticeInclude.hasPendingBindings()) {
            return true;
        }
        if (this.configInclude.hasPendingBindings()) {
            return true;
        }
        if (this.debugInclude.hasPendingBindings()) {
            return true;
        }
        if (this.experimentalInclude.hasPendingBindings()) {
            return true;
        }
        if (this.faqInclude.hasPendingBindings()) {
            return true;
        }
        if (this.aboutInclude.hasPendingBindings()) {
            return true;
        }
        if (this.requirementsInclude.hasPendingBindings()) {
            return true;
        }
        if (this.pirateNoticeInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 8 alone, replacing pending bits, which is enough because every mask
            // includes 8. It then invalidates all nine includes and requests a single rebind.
            mDirtyFlags = 8;
        }
        playingInclude.invalidateAll();
        iapNoticeInclude.invalidateAll();
        configInclude.invalidateAll();
        debugInclude.invalidateAll();
        experimentalInclude.invalidateAll();
        faqInclude.invalidateAll();
        aboutInclude.invalidateAll();
        requirementsInclude.invalidateAll();
        pirateNoticeInclude.invalidateAll();
        requestRebind();
    }

}
