/*
 * Long-click listener shared by administration rows and department rows. It stores a view holder
 * and a data item as loose types, and on long click casts both to what the selector's handler
 * expects, then returns that handler's consumed flag. Selectors 0 to 5 call copy handlers on
 * AdministrationViewHolder with an Administration, and any other value goes to the department
 * row's root handler with a Division. A holder or item of the wrong type is only caught as a
 * ClassCastException when the long click happens.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.albevik.platformsuai.android.ui.main.detaildepartments.DepartmentsDetailAdapter;
import ru.albevik.platformsuai.data.handbook.administration.Administration;
import ru.albevik.platformsuai.data.handbook.division.Division;

public final class ItemsInfoLongClickListener implements View.OnLongClickListener {
    // Chooses which handler this listener forwards to and how the holder and item are cast.
    public final int selector;
    /**
     * This must be an AdministrationViewHolder for selectors 0 to 5 and a
     * DepartmentsDetailViewHolder for any other value.
     */
    public final RecyclerView.ViewHolder holder;
    /**
     * This is an Administration for selectors 0 to 5 and a Division for every other value.
     */
    public final Object item;

    public ItemsInfoLongClickListener(RecyclerView.ViewHolder viewHolder, Object item, int i) {
        this.selector = i;
        this.holder = viewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.selector;
        Object item = this.item;
        RecyclerView.ViewHolder viewHolder = this.holder;
        if (i == 0) {
            return ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.AdministrationViewHolder.copyEmailOnLongClick((AdministrationViewHolder) viewHolder, (Administration) item, view);
        }
        if (i == 1) {
            return ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.AdministrationViewHolder.copyPhoneOnLongClick((AdministrationViewHolder) viewHolder, (Administration) item, view);
        }
        if (i == 2) {
            return ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.AdministrationViewHolder.copyAddressReception((AdministrationViewHolder) viewHolder, (Administration) item, view);
        }
        if (i == 3) {
            return ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.AdministrationViewHolder.copyTimetable((AdministrationViewHolder) viewHolder, (Administration) item, view);
        }
        if (i == 4) {
            return ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.AdministrationViewHolder.copyAssistantInfo((AdministrationViewHolder) viewHolder, (Administration) item, view);
        }
        // Selector 5 is tested after this catch-all, so values of 6 and up, and negative values,
        // reach the department handler, while 5 does not.
        if (i != 5) {
            return ru.albevik.platformsuai.android.ui.main.detaildepartments.DepartmentsDetailAdapter.DepartmentsDetailViewHolder.onRootLongClick((DepartmentsDetailAdapter.DepartmentsDetailViewHolder) viewHolder, (Division) item, view);
        }
        return ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.AdministrationViewHolder.copyAllData((AdministrationViewHolder) viewHolder, (Administration) item, view);
    }
}
