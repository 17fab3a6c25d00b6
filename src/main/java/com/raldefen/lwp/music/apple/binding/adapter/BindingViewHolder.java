package com.raldefen.lwp.music.apple.binding.adapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BindingViewHolder<T> extends RecyclerView.ViewHolder {
    private ViewDataBinding binding;

    public BindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * If the layout does not declare the variable variableId, setVariable
     * ignores the value.
     */
    public void bind(int variableId, T object) {
        // set the item as the binding variable
        binding.setVariable(variableId, object);
        binding.executePendingBindings();
    }

    public View getRoot() {
        return binding.getRoot();
    }
}
