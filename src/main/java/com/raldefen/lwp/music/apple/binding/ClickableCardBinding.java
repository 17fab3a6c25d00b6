/*
 * Binds a card whose action button is visible only when a chain of conditions holds: the view
 * model reports playing, the engine is online, audio permission is granted and the SDK is Q or
 * newer. Clicks on the button go to the fragment's onRecordClicked. Setters and LiveData callbacks
 * set dirty bits and request a rebind, and executeBindings takes and clears those bits under the
 * lock. The engine-online LiveData is read and observed only on passes where playing is true.
 */
package com.raldefen.lwp.music.apple.binding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;
import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;
import com.raldefen.lwp.music.apple.util.AppUtils;

public class ClickableCardBinding extends BaseMainBinding implements ItemClickListener.Callback {


    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final MaterialCardView cardView;

    private final LinearLayoutCompat container;

    private final MaterialButton actionButton;

    private final View.OnClickListener clickListener;

    /**
     * Bits: 1 engine-online LiveData, 2 playing LiveData, 4 fragment, 16 view model, 32 full
     * rebind; bits from 64 up are set only on the local copy inside executeBindings.
     */
    private long dirtyFlags = -1;

    public ClickableCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ClickableCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots: 0 for engine online and 1 for playing, matching onFieldChange.
        super(bindingComponent, root, 2);
        this.cardView = (MaterialCardView)bindings[0];
        this.cardView.setTag(null);
        this.container = (LinearLayoutCompat)bindings[1];
        this.container.setTag(null);
        this.actionButton = (MaterialButton)bindings[2];
        this.actionButton.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ItemClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 32L;
        }

        this.requestRebind();
    }

        /**
         * An engine-online emission with field id 0 marks bit 1, which is inside mask 51, so the
         * button's visibility is recomputed.
         */
        private boolean onIsEngineOnlineChanged(androidx.lifecycle.MutableLiveData<Boolean> isEngineOnline, int fieldId) {
            switch(fieldId) {
                case 0:
                    synchronized(this) {
                        this.dirtyFlags |= 1L;
                        return true;
                    }
                default:
                    return false;
            }
        }
        /**
         * A playing emission marks bit 2, which is also inside mask 51.
         */
        private boolean onIsPlayingChanged(androidx.lifecycle.MutableLiveData<Boolean> isPlaying, int fieldId) {
            switch(fieldId) {
                case 0:
                    synchronized(this) {
                        this.dirtyFlags |= 2L;
                        return true;
                    }
                default:
                    return false;
            }
        }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onIsEngineOnlineChanged((androidx.lifecycle.MutableLiveData<Boolean>)object, fieldId);
            case 1:
                return this.onIsPlayingChanged((androidx.lifecycle.MutableLiveData<Boolean>)object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 2 is the fragment, 5 the header and 6 the view model; any other id returns
        // false.
        if (2 == variableId) {
            this.setFragment((MainFragment)variable);
        } else if (5 == variableId) {
            this.setHeader((PanelViewModel)variable);
        } else {
            if (6 != variableId) {
                return false;
            }

            this.setViewModel((PlayerViewModel)variable);
        }

        return true;
    }

    @Override
    public void setFragment(MainFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 4 is in neither mask 51 nor bit 32, so setting the fragment redraws nothing; the
            // fragment is used only when the button is clicked.
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PlayerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setHeader(PanelViewModel Header) {
    }

    @Override
    public final void onItemClick(int position, View view) {
        // Read at click time; with no fragment set, the click is ignored.
        MainFragment FragmentMain = this.fragment;
        boolean FragmentMainJavaLangObjectNull = FragmentMain != null;
        if (FragmentMainJavaLangObjectNull) {
            FragmentMain.onRecordClicked(view);
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        PlayerViewModel ViewModelJavaLangObjectNull = this.viewModel;
        boolean isPlayingJavaLangBooleanNull;
        // Mask 51 covers bits 32, 16, 2 and 1. Playing is read and observed at slot 1; a null view
        // model or a null value unboxes to false, and the result sets bit 8192 (playing) or 4096
        // on the local copy of the flags.
        if ((dirtyFlags & 51L) != 0L) {
            LiveData<Boolean> isPlayingJavaLangObjectNull = null;
            if (ViewModelJavaLangObjectNull != null) {
                isPlayingJavaLangObjectNull = ViewModelJavaLangObjectNull.isPlaying;
            }

            this.updateLiveDataRegistration(1, isPlayingJavaLangObjectNull);
            Boolean LivedataIsPlayingGetJavaLangBooleanNull = isPlayingJavaLangObjectNull != null ? (Boolean)isPlayingJavaLangObjectNull.getValue() : null;
            isPlayingJavaLangBooleanNull = ViewDataBinding.safeUnbox(LivedataIsPlayingGetJavaLangBooleanNull);
            if ((dirtyFlags & 51L) != 0L) {
                if (isPlayingJavaLangBooleanNull) {
                    dirtyFlags |= 8192L;
                } else {
                    dirtyFlags |= 4096L;
                }
            }
        } else {
            isPlayingJavaLangBooleanNull = false;
        }

        boolean isEngineOnlineJavaLangBooleanNull;
        // Bit 8192 is set only when playing is true, so engine online is fetched and observed at
        // slot 0 only then; otherwise it stays false and slot 0 keeps whatever it last observed.
        if ((dirtyFlags & 8192L) != 0L) {
            LiveData<Boolean> isEngineOnlineJavaLangObjectNull = null;
            if (ViewModelJavaLangObjectNull != null) {
                isEngineOnlineJavaLangObjectNull = ViewModelJavaLangObjectNull.isEngineOnline;
            }

            this.updateLiveDataRegistration(0, isEngineOnlineJavaLangObjectNull);
            Boolean LivedataIsEngineOnlineGetJavaLangBooleanNull = isEngineOnlineJavaLangObjectNull != null ? (Boolean)isEngineOnlineJavaLangObjectNull.getValue() : null;
            isEngineOnlineJavaLangBooleanNull = ViewDataBinding.safeUnbox(LivedataIsEngineOnlineGetJavaLangBooleanNull);
        } else {
            isEngineOnlineJavaLangBooleanNull = false;
        }

        // Starts as VISIBLE, but any pass that enters the mask-51 block sets GONE unless every
        // condition passes.
        int actionButtonVisibility = View.VISIBLE;
        if ((dirtyFlags & 51L) != 0L) {
            // The button shows only when playing, the engine is online, permissions are granted and the SDK is at least Q
            boolean isPlayingAndEngineOnline = isPlayingJavaLangBooleanNull ? isEngineOnlineJavaLangBooleanNull : false;
            if ((dirtyFlags & 51L) != 0L) {
                if (isPlayingAndEngineOnline) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            // Each check runs only if the previous one passed, so permissions are queried only
            // while playing with the engine online, and the SDK level is checked only once
            // permission is granted.
            boolean hasAudioPermissions = isPlayingAndEngineOnline ? AppUtils.hasAudioPermissionsForApp() : false;
            if ((dirtyFlags & 51L) != 0L) {
                if (hasAudioPermissions) {
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 1024L;
                }
            }

            boolean SdkAtLeastQ = hasAudioPermissions ? AppUtils.isSdkAtLeast(Build.VERSION_CODES.Q) : false;
            if ((dirtyFlags & 51L) != 0L) {
                if (SdkAtLeastQ) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }

            // Example: playing true, engine online true, permission granted and SDK below Q gives
            // SdkAtLeastQ false, so the button becomes GONE; on Q or newer it stays VISIBLE.
            if (!SdkAtLeastQ) {
                actionButtonVisibility = View.GONE;
            }
        }

        // Uses the same mask as the computation above, so visibility is written only on passes
        // that recomputed it.
        if ((dirtyFlags & 51L) != 0L) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }

        // Bit 32 comes only from invalidateAll, so the listener is attached on the constructor's
        // pass and after any later full invalidation.
        if ((dirtyFlags & 32L) != 0L) {
            this.actionButton.setOnClickListener(this.clickListener);
        }

    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
