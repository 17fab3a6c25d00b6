/*
 * Binds a recording screen to two view models: the PlayerViewModel supplies the title, subtitle
 * and artwork drawable, and the SyncViewModel supplies a time and a duration shown together as
 * "time / duration". Five LiveData sources are observed in local field slots, and each of them,
 * like each setter, sets its own dirty bit before requesting a rebind. executeBindings takes and
 * clears the bits under the lock, then recomputes and writes only the views whose inputs changed.
 * The base class receives the card, the hole view and the layout taken from slots 5 to 7 of the
 * mapped views.
 */
package com.raldefen.lwp.music.apple.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.adapter.ImageViewBindings;
import com.raldefen.lwp.music.apple.viewmodel.SyncViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;
import com.raldefen.lwp.music.apple.view.TransparentHoleView;

public class RecordingBinding extends BaseRecordingBinding {


    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final CoordinatorLayout coordinatorLayout;

    private final AppCompatImageView artwork;

    private final MaterialTextView titleView;

    private final MaterialTextView subtitleView;

    private final MaterialTextView detailView;

    /**
     * Bits: 1 title, 2 time, 4 subtitle, 8 artwork, 16 duration, 32 recording model, 64 player
     * view model, 128 full rebind.
     */
    private long dirtyFlags = -1;

    public RecordingBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: 0 to 4 are the tagged views bound here, and 5 to 7 are id-mapped views
        // handed to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RecordingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local field slots: 0 title, 1 time, 2 subtitle, 3 artwork, 4 duration, matching
        // onFieldChange.
        super(bindingComponent, root, 5, (ConstraintLayout)bindings[7], (MaterialCardView)bindings[6], (TransparentHoleView)bindings[5]);
        this.coordinatorLayout = (CoordinatorLayout)bindings[0];
        this.coordinatorLayout.setTag(null);
        this.artwork = (AppCompatImageView)bindings[1];
        this.artwork.setTag(null);
        this.titleView = (MaterialTextView)bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (MaterialTextView)bindings[3];
        this.subtitleView.setTag(null);
        this.detailView = (MaterialTextView)bindings[4];
        this.detailView.setTag(null);
        this.setRootTag(root);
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
            // Replaces all bits with 128, which lies in every mask executeBindings tests, so every
            // view is recomputed.
            this.dirtyFlags = 128L;
        }

        this.requestRebind();
    }

        /**
         * Time emissions mark bit 2, which is in mask 178, so the time text is rebuilt.
         */
        private boolean onTimeChanged(androidx.lifecycle.MutableLiveData<Long> SourceLiveData, int fieldId) {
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
        /**
         * Duration emissions mark bit 16, which is also in mask 178.
         */
        private boolean onDurationChanged(androidx.lifecycle.MutableLiveData<Long> SourceLiveData, int fieldId) {
            switch(fieldId) {
                case 0:
                    synchronized(this) {
                        this.dirtyFlags |= 16L;
                        return true;
                    }
                default:
                    return false;
            }
        }
        /**
         * Artwork emissions mark bit 8, which is in masks 205 and 200.
         */
        private boolean onArtworkChanged(androidx.lifecycle.MediatorLiveData<Drawable> SourceLiveData, int fieldId) {
            switch(fieldId) {
                case 0:
                    synchronized(this) {
                        this.dirtyFlags |= 8L;
                        return true;
                    }
                default:
                    return false;
            }
        }
        /**
         * Subtitle emissions mark bit 4, which is in masks 205 and 196.
         */
        private boolean onSubtitleChanged(androidx.lifecycle.MutableLiveData<String> SourceLiveData, int fieldId) {
            switch(fieldId) {
                case 0:
                    synchronized(this) {
                        this.dirtyFlags |= 4L;
                        return true;
                    }
                default:
                    return false;
            }
        }
        /**
         * Title emissions mark bit 1, which is in masks 205 and 193.
         */
        private boolean onTitleChanged(androidx.lifecycle.MutableLiveData<String> SourceLiveData, int fieldId) {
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onTitleChanged((androidx.lifecycle.MutableLiveData<String>)object, fieldId);
            case 1:
                return this.onTimeChanged((androidx.lifecycle.MutableLiveData<Long>)object, fieldId);
            case 2:
                return this.onSubtitleChanged((androidx.lifecycle.MutableLiveData<String>)object, fieldId);
            case 3:
                return this.onArtworkChanged((androidx.lifecycle.MediatorLiveData<Drawable>)object, fieldId);
            case 4:
                return this.onDurationChanged((androidx.lifecycle.MutableLiveData<Long>)object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 5 is the recording model and 6 the player view model; any other id returns false.
        if (5 == variableId) {
            this.setRecording((SyncViewModel)variable);
        } else {
            if (6 != variableId) {
                return false;
            }

            this.setViewModel((PlayerViewModel)variable);
        }

        return true;
    }

    @Override
    public void setRecording(SyncViewModel Recording) {
        // Bit 32 is only in mask 178, so a new recording model refreshes only the time text and
        // its two observations.
        this.recordingModel = Recording;
        synchronized(this) {
            this.dirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PlayerViewModel ViewModel) {
        // Bit 64 is in masks 193, 196 and 200, so a new view model re-reads and re-observes all
        // three player sources.
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 64L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a change that arrives while
            // views are being written sets a fresh bit, and its requestRebind schedules another
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SyncViewModel RecordingJavaLangObjectNull = this.recordingModel;
        PlayerViewModel ViewModelJavaLangObjectNull = this.viewModel;
        // Mask 178 is bits 128, 32, 16 and 2: a full rebind, a new recording model, or a change to
        // duration or time. Time and duration are always re-read together, since the text needs
        // both.
        long timeDirtyFlags = dirtyFlags & 178L;
        String RecordingTimeText;
        if (timeDirtyFlags != 0L) {
            LiveData<Long> LivedataTimeJavaLangObjectNull = null;
            LiveData<Long> LivedataDurationJavaLangObjectNull = null;
            if (RecordingJavaLangObjectNull != null) {
                LivedataTimeJavaLangObjectNull = RecordingJavaLangObjectNull.time;
                LivedataDurationJavaLangObjectNull = RecordingJavaLangObjectNull.duration;
            }

            this.updateLiveDataRegistration(1, LivedataTimeJavaLangObjectNull);
            this.updateLiveDataRegistration(4, LivedataDurationJavaLangObjectNull);
            Long LivedataTimeGetJavaLangLongNull = LivedataTimeJavaLangObjectNull != null ? (Long)LivedataTimeJavaLangObjectNull.getValue() : null;
            Long LivedataDurationGetJavaLangLongNull = LivedataDurationJavaLangObjectNull != null ? (Long)LivedataDurationJavaLangObjectNull.getValue() : null;
            // Built by string concatenation, so a missing value prints as null: time 1500 and
            // duration 3000 give "1500 / 3000", and with no recording model the text is "null /
            // null".
            RecordingTimeText = LivedataTimeGetJavaLangLongNull + " / " + LivedataDurationGetJavaLangLongNull;
        } else {
            RecordingTimeText = null;
        }

        String PlayingTitleText;
        String PlayingAlbumArtText;
        Drawable PlayingAlbumArtDrawableGetAndroidGraphicsDrawableDrawableNull;
        // Mask 205 is the union of the three masks below (193 title, 196 subtitle, 200 artwork),
        // each of which pairs bits 128 and 64 with its own LiveData bit.
        if ((dirtyFlags & 205L) != 0L) {
            if ((dirtyFlags & 193L) != 0L) {
                LiveData<String> isPlayingJavaLangObjectNull = null;
                if (ViewModelJavaLangObjectNull != null) {
                    isPlayingJavaLangObjectNull = ViewModelJavaLangObjectNull.playingTitle;
                }

                // With no view model this registers null at slot 0, and the title becomes null.
                this.updateLiveDataRegistration(0, isPlayingJavaLangObjectNull);
                PlayingTitleText = isPlayingJavaLangObjectNull != null ? (String)isPlayingJavaLangObjectNull.getValue() : null;
            } else {
                PlayingTitleText = null;
            }

            if ((dirtyFlags & 196L) != 0L) {
                LiveData<String> PlayingAlbumArtTextJavaLangObjectNull = null;
                if (ViewModelJavaLangObjectNull != null) {
                    PlayingAlbumArtTextJavaLangObjectNull = ViewModelJavaLangObjectNull.playingText;
                }

                this.updateLiveDataRegistration(2, PlayingAlbumArtTextJavaLangObjectNull);
                PlayingAlbumArtText = PlayingAlbumArtTextJavaLangObjectNull != null ? (String)PlayingAlbumArtTextJavaLangObjectNull.getValue() : null;
            } else {
                PlayingAlbumArtText = null;
            }

            if ((dirtyFlags & 200L) != 0L) {
                LiveData<Drawable> PlayingAlbumArtDrawableJavaLangObjectNull = null;
                if (ViewModelJavaLangObjectNull != null) {
                    PlayingAlbumArtDrawableJavaLangObjectNull = ViewModelJavaLangObjectNull.albumArtDrawable;
                }

                this.updateLiveDataRegistration(3, PlayingAlbumArtDrawableJavaLangObjectNull);
                PlayingAlbumArtDrawableGetAndroidGraphicsDrawableDrawableNull = PlayingAlbumArtDrawableJavaLangObjectNull != null ? (Drawable)PlayingAlbumArtDrawableJavaLangObjectNull.getValue() : null;
            } else {
                PlayingAlbumArtDrawableGetAndroidGraphicsDrawableDrawableNull = null;
            }
        } else {
            PlayingTitleText = null;
            PlayingAlbumArtDrawableGetAndroidGraphicsDrawableDrawableNull = null;
            PlayingAlbumArtText = null;
        }

        // Each view is written only under the same mask used to compute its value, so a title
        // change, for example, leaves the artwork and the other texts untouched.
        if ((dirtyFlags & 200L) != 0L) {
            ImageViewBindings.setImageDrawable(this.artwork, PlayingAlbumArtDrawableGetAndroidGraphicsDrawableDrawableNull);
        }

        if ((dirtyFlags & 193L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, PlayingTitleText);
        }

        if ((dirtyFlags & 196L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, PlayingAlbumArtText);
        }

        if (timeDirtyFlags != 0L) {
            // The detail view shows the time text and is written only when mask 178 matched.
            TextViewBindingAdapter.setText(this.detailView, RecordingTimeText);
        }

    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();

        // Maps the hole view, the card and the recording layout by id into slots 5, 6 and 7, which
        // the constructor casts and passes to the base class.
        sViewsWithIds.put(R.id.transparent_hole_view, 5);
        sViewsWithIds.put(R.id.transparent_hole, 6);
        sViewsWithIds.put(R.id.recording_layout, 7);
    }
}
