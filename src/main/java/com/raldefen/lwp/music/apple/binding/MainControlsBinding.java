/*
 * Drives a card of three buttons from two view models and forwards the button clicks to a
 * MainFragment. The playerState LiveData decide visibility: one for the card and one for each
 * button. The settings LiveData decide each button's icon and whether it is enabled. Seven
 * LiveData are observed in slots 0 to 6; when one changes, onFieldChange sets its dirty bit.
 * executeBindings later reads and clears dirtyFlags under the lock, recomputes only the values
 * whose bits are set, and writes only the matching views. Setting playerState (0x100), settings
 * (0x200) or calling invalidateAll (0x400) recomputes everything read from that source.
 */
package com.raldefen.lwp.music.apple.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public class MainControlsBinding extends FragmentMainBinding implements ItemClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The root card, bindings[0]; its visibility follows setupPanelVisible (bit 0x2).
     */
    private final MaterialCardView cardView;

    private final @NonNull LinearLayoutCompat controlsRow;

    /**
     * Visibility comes from setWallpaperButtonVisible (0x4), icon and enabled state from
     * isPaidFlavourInstalled (0x8); a click calls setLiveWallpaper.
     */
    private final MaterialButton firstButton;

    /**
     * Visibility comes from setNotificationButtonVisible (0x1), icon and enabled state from
     * isLiveWallpaperSupported (0x20); a click calls openNotificationAccess.
     */
    private final MaterialButton secondButton;

    /**
     * Visibility comes from audioPermissionVisible (0x10), icon and enabled state from
     * isNotificationAccessGranted (0x40); a click calls requestAudioPermissions.
     */
    private final MaterialButton thirdButton;

    private final View.OnClickListener thirdClickListener;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;

    /**
     * Starts at -1 (all bits set), so hasPendingBindings is true until the first pass clears it.
     */
    private long dirtyFlags = -1L;

    public MainControlsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the 5 tagged views into an array in tag order, with the root card at
        // index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MainControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of LiveData slots; updateLiveDataRegistration is only called with slots
        // 0 to 6.
        super(bindingComponent, root, 7);
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.controlsRow = (LinearLayoutCompat) bindings[1];
        this.controlsRow.setTag(null);
        this.firstButton = (MaterialButton) bindings[2];
        this.firstButton.setTag(null);
        this.secondButton = (MaterialButton) bindings[3];
        this.secondButton.setTag(null);
        this.thirdButton = (MaterialButton) bindings[4];
        this.thirdButton.setTag(null);
        setRootTag(root);
        // The ids 1, 2 and 3 given here are the cases onItemClick switches on.
        this.thirdClickListener = new ItemClickListener(this, 3);
        this.firstClickListener = new ItemClickListener(this, 1);
        this.secondClickListener = new ItemClickListener(this, 2);
        // The first pass therefore has 0x400 set, which is in both group masks, so every value is
        // computed. With null view models every LiveData reads as false: each view is GONE and
        // each button shows the remove icon and is enabled.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Pending bits are replaced rather than kept, but 0x400 alone is in every group mask
            // and so still recomputes every value.
            this.dirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Slot 0 holds
        // setNotificationButtonVisible, 1 setupPanelVisible, 2 setWallpaperButtonVisible, 3
        // isPaidFlavourInstalled, 4 audioPermissionVisible, 5 isLiveWallpaperSupported and 6
        // isNotificationAccessGranted.
        switch (localFieldId) {
            case 0:
                return this.onChangeSetNotificationButtonVisible(((MediatorLiveData<Boolean>) object), fieldId);
            case 1:
                return this.onChangeSetupPanelVisible(((MediatorLiveData<Boolean>) object), fieldId);
            case 2:
                return this.onChangeSetWallpaperButtonVisible(((MediatorLiveData<Boolean>) object), fieldId);
            case 3:
                return this.onChangeIsPaidFlavourInstalled(((MutableLiveData<Boolean>) object), fieldId);
            case 4:
                return this.onChangeAudioPermissionVisible(((MediatorLiveData<Boolean>) object), fieldId);
            case 5:
                return this.onChangeIsLiveWallpaperSupported(((MutableLiveData<Boolean>) object), fieldId);
            case 6:
                return this.onChangeIsNotificationAccessGranted(((MutableLiveData<Boolean>) object), fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIsNotificationAccessGranted(MutableLiveData<Boolean> isNotificationAccessGranted, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the binding dirty; returning true
        // makes the library schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                // 0x40 is tested by mask 0x640, which recomputes the third button's icon and
                // enabled state.
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSetNotificationButtonVisible(MediatorLiveData<Boolean> setNotificationButtonVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x1 is tested by mask 0x501, which recomputes the second button's visibility.
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsLiveWallpaperSupported(MutableLiveData<Boolean> isLiveWallpaperSupported, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x20 is tested by mask 0x620, which recomputes the second button's icon and
                // enabled state.
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsPaidFlavourInstalled(MutableLiveData<Boolean> isPaidFlavourInstalled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x8 is tested by mask 0x608, which recomputes the first button's icon and
                // enabled state.
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSetWallpaperButtonVisible(MediatorLiveData<Boolean> setWallpaperButtonVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x4 is tested by mask 0x504, which recomputes the first button's visibility.
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSetupPanelVisible(MediatorLiveData<Boolean> setupPanelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x2 is tested by mask 0x502, which recomputes the card's visibility.
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAudioPermissionVisible(MediatorLiveData<Boolean> audioPermissionVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x10 is tested by mask 0x510, which recomputes the third button's visibility.
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 2, 5 and 6 are the ones the three setters pass to notifyPropertyChanged; any other
        // id returns false.
        if (2 == variableId) {
            this.setFragment((MainFragment) variable);
        } else if (5 == variableId) {
            this.setPlayerState((PanelViewModel) variable);
        } else if (6 == variableId) {
            this.setSettings((PlayerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable MainFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            // 0x80 is in none of executeBindings' masks, so a new fragment updates no view; the
            // clicks read this field directly.
            this.dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPlayerState(@Nullable PanelViewModel ViewModel) {
        this.playerState = ViewModel;
        synchronized (this) {
            // 0x100 is in mask 0x517 and in all four playerState sub-masks, so a new
            // PanelViewModel re-reads every visibility LiveData and moves the observers to it.
            this.dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setSettings(@Nullable PlayerViewModel ViewModel) {
        this.settings = ViewModel;
        synchronized (this) {
            // 0x200 is in mask 0x668 and in all three settings sub-masks, so a new PlayerViewModel
            // re-reads every icon LiveData and moves the observers to it.
            this.dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int id, View view) {
        boolean fragmentJavaLangObjectNull = false;
        switch (id) {
            case 1: {
                MainFragment fragment = this.fragment;
                // The fragment is read at click time; while it is null, clicks on any of the three
                // buttons do nothing.
                fragmentJavaLangObjectNull = (fragment != null);
                if (fragmentJavaLangObjectNull) {
                    fragment.setLiveWallpaper(view);
                }
                break;
            }
            case 2: {
                MainFragment fragment = this.fragment;
                fragmentJavaLangObjectNull = (fragment != null);
                if (fragmentJavaLangObjectNull) {
                    fragment.openNotificationAccess(view);
                }
                break;
            }
            case 3: {
                MainFragment fragment = this.fragment;
                fragmentJavaLangObjectNull = (fragment != null);
                if (fragmentJavaLangObjectNull) {
                    fragment.requestAudioPermissions();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a bit set while this pass runs
            // triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both view models are read once, so a setter called mid-pass cannot mix two sources in
        // one update.
        PanelViewModel playerState = this.playerState;
        PlayerViewModel settings = this.settings;
        // These defaults are never written to a view: each view write below is guarded by the same
        // mask as the code that computes its value.
        int secondButtonVisibility = 0;
        int cardVisibility = 0;
        int firstButtonVisibility = 0;
        int thirdButtonVisibility = 0;
        android.graphics.drawable.Drawable firstButtonIcon = null;
        boolean firstButtonEnabled = false;
        boolean secondButtonEnabled = false;
        android.graphics.drawable.Drawable secondButtonIcon = null;
        android.graphics.drawable.Drawable thirdButtonIcon = null;
        boolean thirdButtonEnabled = false;

        // 0x517 is the four visibility bits plus 0x100 (new playerState) and 0x400 (full
        // invalidation).
        if ((dirtyFlags & 0x517) != 0) {
            if ((dirtyFlags & 0x501) != 0) {
                LiveData<Boolean> notificationButtonVisible = null;
                if (playerState != null) {
                    notificationButtonVisible = playerState.setNotificationButtonVisible;
                }
                // Moves the slot 0 observer to the current LiveData, or removes it when
                // playerState is null, so later changes reach onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, notificationButtonVisible);

                // safeUnbox turns a missing LiveData or a null value into false, so the button is
                // hidden until a true value arrives.
                boolean playerStateNotificationButtonVisible = ViewDataBinding.safeUnbox(notificationButtonVisible != null ? notificationButtonVisible.getValue() : null);
                if ((dirtyFlags & 0x501) != 0) {
                    if (playerStateNotificationButtonVisible) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // For example, a value of true gives VISIBLE, while false or null gives GONE,
                // which also frees the button's space in the row.
                secondButtonVisibility = (playerStateNotificationButtonVisible) ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x502) != 0) {
                LiveData<Boolean> setupPanelVisible = null;
                if (playerState != null) {
                    setupPanelVisible = playerState.setupPanelVisible;
                }
                // Slot 1 follows setupPanelVisible; a false or missing value hides the whole card.
                updateLiveDataRegistration(1, setupPanelVisible);

                boolean playerStateSetupPanelVisible = ViewDataBinding.safeUnbox(setupPanelVisible != null ? setupPanelVisible.getValue() : null);
                if ((dirtyFlags & 0x502) != 0) {
                    if (playerStateSetupPanelVisible) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                cardVisibility = (playerStateSetupPanelVisible) ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x504) != 0) {
                LiveData<Boolean> wallpaperButtonVisible = null;
                if (playerState != null) {
                    wallpaperButtonVisible = playerState.setWallpaperButtonVisible;
                }
                // Slot 2 follows setWallpaperButtonVisible and controls the first button.
                updateLiveDataRegistration(2, wallpaperButtonVisible);

                boolean playerStateWallpaperButtonVisible = ViewDataBinding.safeUnbox(wallpaperButtonVisible != null ? wallpaperButtonVisible.getValue() : null);
                if ((dirtyFlags & 0x504) != 0) {
                    if (playerStateWallpaperButtonVisible) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                firstButtonVisibility = (playerStateWallpaperButtonVisible) ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x510) != 0) {
                LiveData<Boolean> audioPermissionVisible = null;
                if (playerState != null) {
                    audioPermissionVisible = playerState.audioPermissionVisible;
                }
                // Slot 4 follows audioPermissionVisible and controls the third button.
                updateLiveDataRegistration(4, audioPermissionVisible);

                boolean playerStateAudioPermissionVisible = ViewDataBinding.safeUnbox(audioPermissionVisible != null ? audioPermissionVisible.getValue() : null);
                if ((dirtyFlags & 0x510) != 0) {
                    if (playerStateAudioPermissionVisible) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                thirdButtonVisibility = (playerStateAudioPermissionVisible) ? View.VISIBLE : View.GONE;
            }
        }

        // 0x668 is the three icon bits plus 0x200 (new settings) and 0x400 (full invalidation).
        if ((dirtyFlags & 0x668) != 0) {
            if ((dirtyFlags & 0x608) != 0) {
                LiveData<Boolean> purchaseEnabled = null;
                if (settings != null) {
                    purchaseEnabled = settings.isPaidFlavourInstalled;
                }
                // Slot 3 follows isPaidFlavourInstalled, even though it is the first button, which
                // opens the live wallpaper setup.
                updateLiveDataRegistration(3, purchaseEnabled);

                boolean SettingsPurchaseEnabled = ViewDataBinding.safeUnbox(purchaseEnabled != null ? purchaseEnabled.getValue() : null);

                if ((dirtyFlags & 0x608) != 0) {
                    if (SettingsPurchaseEnabled) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }

                // Example: true gives the check icon and a disabled button; false or a missing
                // value gives the remove icon and an enabled button.
                firstButtonIcon
                        = (SettingsPurchaseEnabled ? androidx.appcompat.content.res.AppCompatResources.getDrawable(firstButton.getContext(), R.drawable.ic_check_24px)
                        : androidx.appcompat.content.res.AppCompatResources.getDrawable(firstButton.getContext(), R.drawable.ic_remove_24px));
                // The button can be clicked only while the condition is false.
                firstButtonEnabled = ViewDataBinding.safeUnbox(!SettingsPurchaseEnabled);
            }

            if ((dirtyFlags & 0x620) != 0) {
                LiveData<Boolean> titleEnabled = null;
                if (settings != null) {
                    titleEnabled = settings.isLiveWallpaperSupported;
                }
                // Slot 5 follows isLiveWallpaperSupported and sets the second button's icon and
                // enabled state.
                updateLiveDataRegistration(5, titleEnabled);

                boolean SettingsTitleEnabled = ViewDataBinding.safeUnbox(titleEnabled != null ? titleEnabled.getValue() : null);
                if ((dirtyFlags & 0x620) != 0) {
                    if (SettingsTitleEnabled) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }

                // Same rule as the first button: true gives the check icon, otherwise the remove
                // icon.
                secondButtonIcon = (SettingsTitleEnabled ? androidx.appcompat.content.res.AppCompatResources.getDrawable(secondButton.getContext(), R.drawable.ic_check_24px)
                        : androidx.appcompat.content.res.AppCompatResources.getDrawable(secondButton.getContext(), R.drawable.ic_remove_24px));
                secondButtonEnabled = ViewDataBinding.safeUnbox(!SettingsTitleEnabled);
            }

            if ((dirtyFlags & 0x640) != 0) {
                LiveData<Boolean> premiumEnabled = null;
                if (settings != null) {
                    premiumEnabled = settings.isNotificationAccessGranted;
                }
                // Slot 6 follows isNotificationAccessGranted and sets the third button's icon and
                // enabled state.
                updateLiveDataRegistration(6, premiumEnabled);

                boolean SettingsPremiumEnabled = ViewDataBinding.safeUnbox(premiumEnabled != null ? premiumEnabled.getValue() : null);

                if ((dirtyFlags & 0x640) != 0) {
                    if (SettingsPremiumEnabled) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }

                // Same rule again: true gives the check icon and a disabled button.
                thirdButtonIcon = (SettingsPremiumEnabled ? androidx.appcompat.content.res.AppCompatResources.getDrawable(thirdButton.getContext(), R.drawable.ic_check_24px)
                        : androidx.appcompat.content.res.AppCompatResources.getDrawable(thirdButton.getContext(), R.drawable.ic_remove_24px));
                thirdButtonEnabled = ViewDataBinding.safeUnbox(!SettingsPremiumEnabled);
            }
        }

        // Each view write repeats its group's mask, so a view is touched only when its own source
        // changed.
        if ((dirtyFlags & 0x502) != 0) {
            this.cardView.setVisibility(cardVisibility);
        }

        if ((dirtyFlags & 0x504) != 0) {
            this.firstButton.setVisibility(firstButtonVisibility);
        }

        if ((dirtyFlags & 0x608) != 0) {
            this.firstButton.setEnabled(firstButtonEnabled);
            this.firstButton.setIcon(firstButtonIcon);
        }

        // The listeners are attached only on a full invalidation, which the constructor always
        // performs.
        if ((dirtyFlags & 0x400) != 0) {
            this.firstButton.setOnClickListener(this.firstClickListener);
            this.secondButton.setOnClickListener(this.secondClickListener);
            this.thirdButton.setOnClickListener(this.thirdClickListener);
        }

        if ((dirtyFlags & 0x501) != 0) {
            this.secondButton.setVisibility(secondButtonVisibility);
        }

        if ((dirtyFlags & 0x620) != 0) {
            this.secondButton.setEnabled(secondButtonEnabled);
            this.secondButton.setIcon(secondButtonIcon);
        }

        if ((dirtyFlags & 0x510) != 0) {
            this.thirdButton.setVisibility(thirdButtonVisibility);
        }

        // The icon and enabled state change together, so the check icon always appears on a
        // disabled button.
        if ((dirtyFlags & 0x640) != 0) {
            this.thirdButton.setEnabled(thirdButtonEnabled);
            this.thirdButton.setIcon(thirdButtonIcon);
        }
    }

}
