/*
 * Adapts a diffed list to data-binding rows: each row's layout is inflated from its view type, and
 * the item is set as the binding variable that getVariableId names. Subclasses supply the item
 * comparison, the variable id and the click handlers. Taps resolve the row's current position and
 * item before reaching onItemClicked or onItemLongClicked.
 */
package com.raldefen.lwp.music.apple.binding.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BindingListAdapter<T> extends ListAdapter<T, BindingViewHolder<T>> {
    public abstract void onItemClicked(int position, T item);

    public abstract void onItemLongClicked(int position, T item);

    public abstract int getVariableId();

    protected BindingListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    /**
     * getItemViewType must return a data binding layout resource id, because the view type is
     * inflated directly.
     */
    @Override
    public BindingViewHolder<T> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // the view type is used as the layout id
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), viewType, viewGroup, false);
        return new BindingViewHolder<>(viewDataBinding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<T> holder, int position) {
        holder.bind(getVariableId(), getItem(position));
        // The listeners below are set again on every bind, so a recycled row drops the handlers of
        // its earlier item.
        holder.getRoot().setLongClickable(true);
        // The position is read at the time of the tap, since the diff moves rows without rebinding.
        holder.getRoot().setOnClickListener(v -> handleClick(holder.getBindingAdapterPosition(), v));
        holder.getRoot().setOnLongClickListener(v -> handleLongClick(holder.getBindingAdapterPosition(), v));
    }

    private void handleClick(int position, View view) {
        // A row that is being removed has no position.
        if (position == RecyclerView.NO_POSITION) return;
        onItemClicked(position, getItem(position));
    }

    private boolean handleLongClick(int position, View view) {
        // The long press is reported as handled even for a row with no position, so no click
        // follows it.
        if (position == RecyclerView.NO_POSITION) return true;
        onItemLongClicked(position, getItem(position));
        return true;
    }
}
