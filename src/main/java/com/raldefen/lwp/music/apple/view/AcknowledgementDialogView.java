/*
 * Dialog body view that inflates its content layout into itself through data binding and gives the
 * binding a reference to this view, so layout expressions can call its methods and reach its
 * listener. The caller's AcknowledgementListener is kept in a public final field for whoever
 * handles acceptance. showTranslatorsThanks shows a localized toast.
 */
package com.raldefen.lwp.music.apple.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.CoverViewBinding;
import com.raldefen.lwp.music.apple.manager.ToastHelper;

@SuppressLint("ViewConstructor")
public class AcknowledgementDialogView extends CoordinatorLayout {

  private final CoverViewBinding binding;

  public final AcknowledgementListener listener;

  public AcknowledgementDialogView(Context context, AcknowledgementListener listener) {
    super(context);

    // Passing this view as parent with attachToRoot true adds the inflated hierarchy as a child of
    // this CoordinatorLayout.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_acknowledgement_dialog_content_view, this, true);
    binding.setView(this);

    this.listener = listener;
  }

  public void showTranslatorsThanks() {
    ToastHelper.getInstance().show(getContext().getString(R.string.toast_translators_you_are_awesome), true);
  }

  public interface AcknowledgementListener {
    void onAccept();
  }
}
