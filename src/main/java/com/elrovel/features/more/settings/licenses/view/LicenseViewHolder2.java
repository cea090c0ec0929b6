/*
 * Wraps one inflated action item as a RecyclerView holder: the binding's root view becomes the
 * item view, and the binding is kept so its views stay reachable.
 */
package com.elrovel.features.more.settings.licenses.view;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemActionBinding;

public final class LicenseViewHolder2 extends RecyclerView.ViewHolder {
    public final ItemActionBinding binding;

    public LicenseViewHolder2(ItemActionBinding itemActionBinding) {
        super(itemActionBinding.root);
        this.binding = itemActionBinding;
    }
}
