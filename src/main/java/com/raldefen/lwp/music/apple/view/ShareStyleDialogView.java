package com.raldefen.lwp.music.apple.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.BaseViewBinding;

/**
 * The constructor needs a listener, so there is no XML-inflatable constructor.
 */
@SuppressLint("ViewConstructor")
public class ShareStyleDialogView extends CoordinatorLayout {

  private BaseViewBinding binding;

  private ShareStyleListener listener;

  public ShareStyleDialogView(Context context, ShareStyleListener listener) {
    super(context);

    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_share_style_dialog_content_view, this, true);
    binding.setPageView(this);

    this.listener = listener;
  }

  /**
   * Called from the layout through the binding. The clicked view is ignored; decorated is true for
   * the card style and false for the plain one.
   */
  public void onStyleChecked(View view, boolean decorated) {
    listener.onStyleSelected(decorated);
  }

  public interface ShareStyleListener {
    void onStyleSelected(boolean decorated);
  }
}
