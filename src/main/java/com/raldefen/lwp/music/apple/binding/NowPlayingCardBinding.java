/*
 * Keeps a now-playing card's views in step with a PanelViewModel held as playbackState, a
 * PlayerViewModel held as themeState, and a MainFragment that receives button clicks. Thirteen
 * LiveData fields of the two view models are observed under local ids 0 to 12. A change to one of
 * them, or a call to one of the three setters, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits under the object lock, reads only the LiveData
 * they cover, turns Booleans into VISIBLE or GONE, and writes only the matching views. Clicks on
 * the four buttons come back through onItemClick with a source id and are passed on to the
 * fragment.
 */
package com.raldefen.lwp.music.apple.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.adapter.ImageViewBindings;
import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

/**
 * Holds its own view references and the dirty-bit state; the fragment, playbackState and
 * themeState fields it assigns are inherited rather than declared here.
 */
@SuppressWarnings("unchecked")
public class NowPlayingCardBinding extends ItemBaseBinding implements ItemClickListener.Callback {

    /**
     * Both maps are null, so at construction mapBindings gets no included layouts and no id table,
     * and returns an array of fourteen views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Each view field is filled from a fixed slot of the mapBindings array in the constructor. For
     * example, slot 0 is this card, slot 4 the stop button, slot 11 the play button and slot 13
     * the shuffle button.
     */
    @NonNull
    private final MaterialCardView cardView;
    @NonNull
    private final LinearLayoutCompat containerLayout;
    @NonNull
    private final MaterialButton nextButton;
    @NonNull
    private final LinearLayoutCompat notPlayingLayout;
    @NonNull
    private final MaterialTextView subtitleText;
    @NonNull
    private final LinearLayoutCompat nowPlayingLayout;
    @NonNull
    private final AppCompatImageView artworkImage;
    @NonNull
    private final MaterialTextView secondaryText;
    @NonNull
    private final MaterialTextView tertiaryText;
    @NonNull
    private final MaterialButton shuffleButton;
    @NonNull
    private final MaterialButton playButton;
    @NonNull
    private final MaterialTextView primaryText;
    @NonNull
    private final MaterialTextView progressText;
    @NonNull
    private final MaterialButton stopButton;
    /**
     * The four click listeners wrap this binding with source ids 3, 4, 1 and 2, and are attached
     * to next, shuffle, stop and play on a full bind. A click reaches onItemClick carrying that
     * id.
     */
    @NonNull
    private final View.OnClickListener clickCallback3;
    @NonNull
    private final View.OnClickListener clickCallback4;
    @NonNull
    private final View.OnClickListener clickCallback1;
    @NonNull
    private final View.OnClickListener clickCallback2;
    /**
     * Bits 0 to 12 mark the LiveData with the same local id as changed. Bits 13, 14 and 15 mark
     * the fragment, playbackState and themeState setters, and bit 16 requests a full bind. Bits
     * above 16 are only ever set on the local copy inside executeBindings. Every read and write of
     * this field takes the lock on this.
     */
    private long mDirtyFlags;

    /**
     * Maps the root into a fourteen-slot view array first, because the private constructor reads
     * every field from that array.
     */
    public NowPlayingCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private NowPlayingCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 13 passed here is the number of observable slots, one per local field id 0 to 12
        // used by onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 13);
        this.mDirtyFlags = -1L;
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.containerLayout = (LinearLayoutCompat) bindings[1];
        this.containerLayout.setTag(null);
        this.nextButton = (MaterialButton) bindings[12];
        this.nextButton.setTag(null);
        this.notPlayingLayout = (LinearLayoutCompat) bindings[2];
        this.notPlayingLayout.setTag(null);
        this.subtitleText = (MaterialTextView) bindings[3];
        this.subtitleText.setTag(null);
        this.nowPlayingLayout = (LinearLayoutCompat) bindings[5];
        this.nowPlayingLayout.setTag(null);
        this.artworkImage = (AppCompatImageView) bindings[6];
        this.artworkImage.setTag(null);
        this.secondaryText = (MaterialTextView) bindings[8];
        this.secondaryText.setTag(null);
        this.tertiaryText = (MaterialTextView) bindings[9];
        this.tertiaryText.setTag(null);
        this.shuffleButton = (MaterialButton) bindings[13];
        this.shuffleButton.setTag(null);
        this.playButton = (MaterialButton) bindings[11];
        this.playButton.setTag(null);
        this.primaryText = (MaterialTextView) bindings[7];
        this.primaryText.setTag(null);
        this.progressText = (MaterialTextView) bindings[10];
        this.progressText.setTag(null);
        this.stopButton = (MaterialButton) bindings[4];
        this.stopButton.setTag(null);
        setRootTag(root);
        // Source ids are 1 for stop, 2 for play, 3 for next and 4 for shuffle, as the pairing on a
        // full bind shows. onItemClick switches on these numbers, so renumbering here must be
        // matched there.
        this.clickCallback3 = new ItemClickListener(this, 3);
        this.clickCallback4 = new ItemClickListener(this, 4);
        this.clickCallback1 = new ItemClickListener(this, 1);
        this.clickCallback2 = new ItemClickListener(this, 2);
        // Replaces the flags with bit 16 alone. Every mask that guards a view write in
        // executeBindings contains that bit, so the first pass binds every view and attaches the
        // listeners.
        invalidateAll();
    }

    /**
     * Runs when an observed LiveData changes. The local id picks the handler and the cast, and
     * that cast must match the type registered under the same id in executeBindings. Returning
     * true tells the caller that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Id n sets dirty bit 1 << n; for example, id 8 (playingProgressText) sets 256. Ids
        // outside 0 to 12 are ignored and return false.
        switch (localFieldId) {
            case 0:
                return onChangePlayingTitleVisible((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangePlayingText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeAlbumArtDrawable((androidx.lifecycle.MediatorLiveData<Drawable>) object, fieldId);
            case 3:
                return onChangeIsEngineOnline((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onChangePlayingTitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 5:
                return onChangePlayingSubText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 6:
                return onChangeManualSyncVisible((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            case 7:
                return onChangePlayingTextVisible((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            case 8:
                return onChangePlayingProgressText((androidx.lifecycle.MediatorLiveData<String>) object, fieldId);
            case 9:
                return onChangePlayingSubTextVisible((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            case 10:
                return onChangeIsLiveWallpaperSupported((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 11:
                return onChangeAlbumArtVisible((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            case 12:
                return onChangeIsPlaying((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each handler reacts only to fieldId 0, meaning the LiveData's value as a whole changed; any
     * other fieldId returns false and leaves the flags untouched. The bit is ORed in under the
     * lock, so several changes before one pass collapse into a single rebind of the same views.
     */
    private boolean onChangePlayingTitleVisible(androidx.lifecycle.MediatorLiveData<Boolean> playingTitleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayingText(androidx.lifecycle.MutableLiveData<String> playingText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAlbumArtDrawable(androidx.lifecycle.MediatorLiveData<Drawable> albumArtDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsEngineOnline(androidx.lifecycle.MutableLiveData<Boolean> isEngineOnline, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayingTitle(androidx.lifecycle.MutableLiveData<String> playingTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayingSubText(androidx.lifecycle.MutableLiveData<String> playingSubText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeManualSyncVisible(androidx.lifecycle.MediatorLiveData<Boolean> manualSyncVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayingTextVisible(androidx.lifecycle.MediatorLiveData<Boolean> playingTextVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    /**
     * Worked example: a new progress string sets bit 256. The next pass finds 0x14100 & 256
     * nonzero, so it rereads playingProgressText and writes progressText. Writes whose masks lack
     * bit 8 are skipped.
     */
    private boolean onChangePlayingProgressText(androidx.lifecycle.MediatorLiveData<String> playingProgressText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayingSubTextVisible(androidx.lifecycle.MediatorLiveData<Boolean> playingSubTextVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsLiveWallpaperSupported(androidx.lifecycle.MutableLiveData<Boolean> isLiveWallpaperSupported, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAlbumArtVisible(androidx.lifecycle.MediatorLiveData<Boolean> albumArtVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }
            return true;
        }
        return false;
    }

    /**
     * isPlaying is bit 12 (4096). Through mask 0x19000 it drives both the now-playing and the
     * not-playing layouts.
     */
    private boolean onChangeIsPlaying(androidx.lifecycle.MutableLiveData<Boolean> isPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
            }
            return true;
        }
        return false;
    }

    /**
     * Ids 2, 5 and 6 select fragment, playbackState and themeState. Any other id returns false, so
     * the caller learns this binding has no such variable. A value of the wrong type for a known
     * id fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setFragment((MainFragment) variable);
        } else if (5 == variableId) {
            setPlaybackState((PanelViewModel) variable);
        } else if (6 != variableId) {
            variableSet = false;
        } else {
            setThemeState((PlayerViewModel) variable);
        }
        return variableSet;
    }

    /**
     * Sets bit 13, which no mask in executeBindings tests, so the rebind it asks for writes no
     * view. The fragment only matters when onItemClick reads it at click time.
     */
    @Override
    public void setFragment(@Nullable MainFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.mDirtyFlags |= 8192L;
        }
        // The property id passed here matches the variable id that setVariable accepts for the
        // fragment.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Bit 14 lies in every mask that reads panel LiveData (0x14001 through 0x14800, and 0x1c048).
     * Swapping the view model therefore rereads all six panel values and registers the new
     * object's LiveData. A null model makes those Booleans unbox to false and the progress string
     * null.
     */
    @Override
    public void setPlaybackState(@Nullable PanelViewModel playbackState) {
        this.playbackState = playbackState;
        synchronized (this) {
            this.mDirtyFlags |= 16384L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Bit 15 is in every player mask (0x18002 through 0x19000) and also in the play-button mask
     * 0x1c048, so a new PlayerViewModel rereads all seven player values and recomputes the play
     * button.
     */
    @Override
    public void setThemeState(@Nullable PlayerViewModel themeState) {
        this.themeState = themeState;
        synchronized (this) {
            this.mDirtyFlags |= 32768L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // The fragment is read at click time, and with none set the click is dropped. Stop (1) and
        // next (3) both go to openMusicApp.
        switch (sourceId) {
            case 1: {
                MainFragment fragment = this.fragment;
                boolean fragmentNotNull = fragment != null;
                if (fragmentNotNull) {
                    fragment.openMusicApp(callbackArg_0);
                    return;
                }
                return;
            }
            // The play button (id 2) goes to onLimitationClicked rather than to a playback call.
            case 2: {
                MainFragment fragment = this.fragment;
                boolean fragmentNotNull = fragment != null;
                if (fragmentNotNull) {
                    fragment.onLimitationClicked(callbackArg_0);
                    return;
                }
                return;
            }
            case 3: {
                MainFragment fragment = this.fragment;
                boolean fragmentNotNull = fragment != null;
                if (fragmentNotNull) {
                    fragment.openMusicApp(callbackArg_0);
                    return;
                }
                return;
            }
            // The shuffle button (id 4) calls shareAlbumArt.
            case 4: {
                MainFragment fragment = this.fragment;
                boolean fragmentNotNull = fragment != null;
                if (fragmentNotNull) {
                    fragment.shareAlbumArt(callbackArg_0);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Computes first and writes afterwards. The first block handles panel LiveData, the second
     * handles player LiveData, and the play-button step combines one value from each. Each view
     * write repeats the mask that chose to compute its value, so default values from the else
     * branches are never written to a view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot and clears the flags under the lock. A change that lands during the
        // pass sets a fresh bit and is handled by the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The two view models are read once into locals, so the whole pass works against the same
        // objects even if a setter runs meanwhile.
        PanelViewModel panelViewModel = this.playbackState;
        PlayerViewModel playerViewModel = this.themeState;
        androidx.lifecycle.MutableLiveData<Boolean> actionsAvailableData = null;
        int primaryTextVisibility;
        boolean playButtonAllowed;
        String titleValue;
        int artworkVisibility;
        int tertiaryTextVisibility;
        int secondaryTextVisibility;
        // 0x1cbc9 is the union of the six panel masks. When none of them hits, the else branch
        // fills defaults that no guarded write below will use.
        if ((dirtyFlags & 0x1cbc9L) != 0L) {
            // Mask 0x14001 hits on a full bind (bit 16), a new panel model (bit 14) or a
            // playingTitleVisible change (bit 0).
            long flag = dirtyFlags & 0x14001L;
            if (flag != 0L) {
                LiveData<Boolean> liveData = panelViewModel != null ? panelViewModel.playingTitleVisible : null;
                // Ties local id 0 to the current LiveData, so its later value changes arrive in
                // onFieldChange as id 0.
                updateLiveDataRegistration(0, liveData);
                // safeUnbox turns a null value, or a missing LiveData, into false. The primary
                // text therefore stays GONE until the panel reports true.
                boolean viewVisible = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                if (flag != 0L) {
                    // Bits 17 and above only record which branch each Boolean took. Of these, only
                    // 0x40000000, set at the manual-sync step, is tested again, to decide whether
                    // the engine state must be read again.
                    dirtyFlags |= viewVisible ? 0x40000L : 0x20000L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE.
                primaryTextVisibility = viewVisible ? 0 : 8;
            } else {
                primaryTextVisibility = 0;
            }
            // Mask 0x1c048 adds the player model (bit 15) and isEngineOnline (bit 3) to
            // manualSyncVisible (bit 6), because the play button depends on both models.
            long flag2 = dirtyFlags & 0x1c048L;
            if (flag2 != 0L) {
                LiveData<Boolean> liveData2 = panelViewModel != null ? panelViewModel.manualSyncVisible : null;
                updateLiveDataRegistration(6, liveData2);
                // Kept as a Boolean rather than a visibility, since it only gates the play button
                // in a later step.
                playButtonAllowed = ViewDataBinding.safeUnbox(liveData2 != null ? liveData2.getValue() : null);
                if (flag2 != 0L) {
                    dirtyFlags |= playButtonAllowed ? 0x40000000L : 0x20000000L;
                }
            } else {
                playButtonAllowed = false;
            }
            long flag3 = dirtyFlags & 0x14080L;
            if (flag3 != 0L) {
                LiveData<Boolean> liveData3 = panelViewModel != null ? panelViewModel.playingTextVisible : null;
                updateLiveDataRegistration(7, liveData3);
                boolean viewVisible3 = ViewDataBinding.safeUnbox(liveData3 != null ? liveData3.getValue() : null);
                if (flag3 != 0L) {
                    dirtyFlags |= viewVisible3 ? 0x1000000L : 0x800000L;
                }
                secondaryTextVisibility = viewVisible3 ? 0 : 8;
            } else {
                secondaryTextVisibility = 0;
            }
            // titleValue holds the panel's progress string and ends up in progressText, not in the
            // primary text.
            if ((dirtyFlags & 0x14100L) != 0L) {
                LiveData<String> liveData4 = panelViewModel != null ? panelViewModel.playingProgressText : null;
                updateLiveDataRegistration(8, liveData4);
                titleValue = liveData4 != null ? liveData4.getValue() : null;
            } else {
                titleValue = null;
            }
            long flag4 = dirtyFlags & 0x14200L;
            if (flag4 != 0L) {
                LiveData<Boolean> liveData5 = panelViewModel != null ? panelViewModel.playingSubTextVisible : null;
                updateLiveDataRegistration(9, liveData5);
                boolean viewVisible5 = ViewDataBinding.safeUnbox(liveData5 != null ? liveData5.getValue() : null);
                if (flag4 != 0L) {
                    dirtyFlags |= viewVisible5 ? 0x4000000000L : 0x2000000000L;
                }
                tertiaryTextVisibility = viewVisible5 ? 0 : 8;
            } else {
                tertiaryTextVisibility = 0;
            }
            long flag5 = dirtyFlags & 0x14800L;
            if (flag5 != 0L) {
                LiveData<Boolean> liveData6 = panelViewModel != null ? panelViewModel.albumArtVisible : null;
                updateLiveDataRegistration(11, liveData6);
                boolean viewVisible6 = ViewDataBinding.safeUnbox(liveData6 != null ? liveData6.getValue() : null);
                if (flag5 != 0L) {
                    dirtyFlags |= viewVisible6 ? 0x100000L : 0x80000L;
                }
                artworkVisibility = viewVisible6 ? 0 : 8;
            } else {
                artworkVisibility = 0;
            }
        } else {
            titleValue = null;
            artworkVisibility = 0;
            primaryTextVisibility = 0;
            tertiaryTextVisibility = 0;
            playButtonAllowed = false;
            secondaryTextVisibility = 0;
        }
        String secondaryValue;
        Drawable artworkDrawable;
        Boolean actionsAvailableValue;
        boolean actionsAvailable;
        int shuffleButtonVisibility;
        String primaryValue;
        String tertiaryValue;
        String subtitleValue;
        int stopButtonVisibility;
        int nowPlayingLayoutVisibility;
        int notPlayingLayoutVisibility;
        // 0x1943e is the union of the seven player masks.
        if ((dirtyFlags & 0x1943eL) != 0L) {
            if ((dirtyFlags & 0x18002L) != 0L) {
                LiveData<String> liveData7 = playerViewModel != null ? playerViewModel.playingText : null;
                updateLiveDataRegistration(1, liveData7);
                secondaryValue = liveData7 != null ? liveData7.getValue() : null;
            } else {
                secondaryValue = null;
            }
            if ((dirtyFlags & 0x18004L) != 0L) {
                LiveData<Drawable> liveData8 = playerViewModel != null ? playerViewModel.albumArtDrawable : null;
                updateLiveDataRegistration(2, liveData8);
                artworkDrawable = liveData8 != null ? liveData8.getValue() : null;
            } else {
                artworkDrawable = null;
            }
            long flag6 = dirtyFlags & 0x18008L;
            if (flag6 != 0L) {
                // The LiveData and its value are kept outside this block so the play-button step
                // can reuse them.
                actionsAvailableData = playerViewModel != null ? playerViewModel.isEngineOnline : null;
                updateLiveDataRegistration(3, actionsAvailableData);
                actionsAvailableValue = actionsAvailableData != null ? actionsAvailableData.getValue() : null;
                actionsAvailable = ViewDataBinding.safeUnbox(actionsAvailableValue);
                if (flag6 != 0L) {
                    dirtyFlags |= actionsAvailable ? 0x400000000L : 0x200000000L;
                }
                // The shuffle button shows only when isEngineOnline is true; false or null hides
                // it.
                shuffleButtonVisibility = actionsAvailable ? 0 : 8;
            } else {
                actionsAvailableData = null;
                actionsAvailableValue = null;
                shuffleButtonVisibility = 0;
                actionsAvailable = false;
            }
            if ((dirtyFlags & 0x18010L) != 0L) {
                LiveData<String> liveData9 = playerViewModel != null ? playerViewModel.playingTitle : null;
                updateLiveDataRegistration(4, liveData9);
                primaryValue = liveData9 != null ? liveData9.getValue() : null;
            } else {
                primaryValue = null;
            }
            if ((dirtyFlags & 0x18020L) != 0L) {
                LiveData<String> liveData10 = playerViewModel != null ? playerViewModel.playingSubText : null;
                updateLiveDataRegistration(5, liveData10);
                tertiaryValue = liveData10 != null ? liveData10.getValue() : null;
            } else {
                tertiaryValue = null;
            }
            long flag7 = dirtyFlags & 0x18400L;
            if (flag7 != 0L) {
                LiveData<Boolean> liveData11 = playerViewModel != null ? playerViewModel.isLiveWallpaperSupported : null;
                updateLiveDataRegistration(10, liveData11);
                boolean granted = ViewDataBinding.safeUnbox(liveData11 != null ? liveData11.getValue() : null);
                if (flag7 != 0L) {
                    // A single Boolean sets two branch bits here because it drives two outputs,
                    // the stop button and the subtitle string.
                    dirtyFlags |= granted ? 0x400000L | 0x10000000L : 0x200000L | 0x8000000L;
                }
                // When isLiveWallpaperSupported is true, the stop button shows and the subtitle
                // uses label_no_current_playing_desc. Otherwise the stop button is GONE and the
                // no_permission string is used. The lookup goes through subtitleText's resources,
                // so it follows that view's configuration.
                stopButtonVisibility = granted ? 0 : 8;
                Resources resources = this.subtitleText.getResources();
                subtitleValue = resources.getString(granted
                        ? R.string.label_no_current_playing_desc
                        : R.string.label_no_current_playing_desc_no_permission);
            } else {
                subtitleValue = null;
                stopButtonVisibility = 0;
            }
            // Mask 0x19000 hits on a full bind, a new player model or an isPlaying change.
            long flag8 = dirtyFlags & 0x19000L;
            if (flag8 != 0L) {
                LiveData<Boolean> liveData12 = playerViewModel != null ? playerViewModel.isPlaying : null;
                updateLiveDataRegistration(12, liveData12);
                boolean nowPlaying = ViewDataBinding.safeUnbox(liveData12 != null ? liveData12.getValue() : null);
                if (flag8 != 0L) {
                    dirtyFlags |= nowPlaying ? 0x4000000L | 0x100000000L : 0x2000000L | 0x80000000L;
                }
                // While playing, nowPlayingLayout is shown and notPlayingLayout is hidden;
                // false gives the reverse, so exactly one of the two is visible.
                nowPlayingLayoutVisibility = nowPlaying ? View.VISIBLE : View.GONE;
                notPlayingLayoutVisibility = nowPlaying ? View.GONE : View.VISIBLE;
            } else {
                notPlayingLayoutVisibility = 0;
                nowPlayingLayoutVisibility = 0;
            }
        } else {
            primaryValue = null;
            subtitleValue = null;
            artworkDrawable = null;
            actionsAvailableValue = null;
            secondaryValue = null;
            tertiaryValue = null;
            notPlayingLayoutVisibility = 0;
            nowPlayingLayoutVisibility = 0;
            stopButtonVisibility = 0;
            shuffleButtonVisibility = 0;
            actionsAvailable = false;
        }
        // the play button needs the player's actions state even when only the panel changed
        if ((dirtyFlags & 0x40000000L) != 0L) {
            // With a player model, its isEngineOnline is registered again under id 3. Without one,
            // the data and value left by the player block are reused; both are null in that case,
            // so actionsAvailable unboxes to false.
            LiveData<Boolean> actionsData = playerViewModel != null ? playerViewModel.isEngineOnline : actionsAvailableData;
            updateLiveDataRegistration(3, actionsData);
            actionsAvailable = ViewDataBinding.safeUnbox(actionsData != null ? actionsData.getValue() : actionsAvailableValue);
            if ((dirtyFlags & 0x18008L) != 0L) {
                dirtyFlags |= actionsAvailable ? 0x400000000L : 0x200000000L;
            }
        }
        long flag9 = dirtyFlags & 0x1c048L;
        int playButtonVisibility;
        if (flag9 != 0L) {
            // Worked example: manualSyncVisible true with isEngineOnline true gives 0 (VISIBLE).
            // If manualSyncVisible is false, the result is forced to false whatever the engine
            // state, giving 8 (GONE).
            if (!playButtonAllowed) {
                actionsAvailable = false;
            }
            if (flag9 != 0L) {
                dirtyFlags |= actionsAvailable ? 0x1000000000L : 0x800000000L;
            }
            playButtonVisibility = actionsAvailable ? 0 : 8;
        } else {
            playButtonVisibility = 0;
        }
        if ((dirtyFlags & 0x14100L) != 0L) {
            TextViewBindingAdapter.setText(this.progressText, titleValue);
        }
        // Bit 16 comes only from a full invalidation, so the listeners are attached on full binds
        // and not reattached on ordinary value changes.
        if ((dirtyFlags & 0x10000L) != 0L) {
            this.playButton.setOnClickListener(this.clickCallback2);
            this.nextButton.setOnClickListener(this.clickCallback3);
            this.shuffleButton.setOnClickListener(this.clickCallback4);
            this.stopButton.setOnClickListener(this.clickCallback1);
        }
        if ((dirtyFlags & 0x1c048L) != 0L) {
            this.playButton.setVisibility(playButtonVisibility);
        }
        if ((dirtyFlags & 0x18008L) != 0L) {
            this.shuffleButton.setVisibility(shuffleButtonVisibility);
        }
        if ((dirtyFlags & 0x19000L) != 0L) {
            this.notPlayingLayout.setVisibility(notPlayingLayoutVisibility);
            this.nowPlayingLayout.setVisibility(nowPlayingLayoutVisibility);
        }
        // The subtitle and the stop button share mask 0x18400 because both come from
        // isLiveWallpaperSupported.
        if ((dirtyFlags & 0x18400L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleValue);
            this.stopButton.setVisibility(stopButtonVisibility);
        }
        if ((dirtyFlags & 0x14800L) != 0L) {
            this.artworkImage.setVisibility(artworkVisibility);
        }
        if ((dirtyFlags & 0x18004L) != 0L) {
            // The drawable is null when there is no player model or the LiveData holds no value.
            ImageViewBindings.setImageDrawable(this.artworkImage, artworkDrawable);
        }
        if ((dirtyFlags & 0x14001L) != 0L) {
            this.primaryText.setVisibility(primaryTextVisibility);
        }
        if ((dirtyFlags & 0x18010L) != 0L) {
            TextViewBindingAdapter.setText(this.primaryText, primaryValue);
        }
        if ((dirtyFlags & 0x14080L) != 0L) {
            this.secondaryText.setVisibility(secondaryTextVisibility);
        }
        if ((dirtyFlags & 0x18002L) != 0L) {
            TextViewBindingAdapter.setText(this.secondaryText, secondaryValue);
        }
        if ((dirtyFlags & 0x14200L) != 0L) {
            this.tertiaryText.setVisibility(tertiaryTextVisibility);
        }
        if ((dirtyFlags & 0x18020L) != 0L) {
            TextViewBindingAdapter.setText(this.tertiaryText, tertiaryValue);
        }
    }

    /**
     * Returns true while any bit is pending, including a setter's bit 13. It turns false once
     * executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits are dropped. Nothing is lost, because bit
            // 16 lies inside every mask that guards a view write.
            this.mDirtyFlags = 65536;
        }
        requestRebind();
    }
}
