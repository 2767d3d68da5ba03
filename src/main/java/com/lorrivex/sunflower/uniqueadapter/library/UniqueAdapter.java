/*
 * Adapts a list of BaseItem entries to a RecyclerView, using each item's layout id as its view
 * type, so rows with the same layout share recycled holders. A holder is just the inflated row,
 * and each bind call asks the item at that position to fill the row.
 */
package com.lorrivex.sunflower.uniqueadapter.library;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorrivex.sunflower.assistant.item.BaseItem;

import java.util.List;

/**
 * Shows a list of items, each in a row of its own layout, which is also its view type.
 */
public class UniqueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<? extends BaseItem> items;

    public UniqueAdapter(List<? extends BaseItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here viewType is a layout resource id, so it is inflated directly; the empty anonymous
        // subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bind(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
