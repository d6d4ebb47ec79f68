/*
 * Routes AsyncListDiffer list-change callbacks to a static handler on one of three adapters,
 * picked by an integer code fixed at construction, so one listener class serves several adapters,
 * each instance holding its own adapter and code.
 */
package pl.peltatro.searchablespinner;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.albevik.platformsuai.android.ui.main.detailinfo.DetailInfoAdapter;
import ru.albevik.platformsuai.android.ui.main.filter.FiltersAdapter;

public final class ListChangeForwarder implements AsyncListDiffer.ListListener {

    public final int type;
    public final RecyclerView.Adapter adapter;

    public ListChangeForwarder(int type, RecyclerView.Adapter adapter) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void onCurrentListChanged(List previousList, List currentList) {
        // Code 0 and code 1 pick fixed adapters and any other value falls to the FiltersAdapter
        // branch; the stored adapter must match the chosen branch, or the cast throws
        // ClassCastException on the first list change.
        switch (type) {
            case 0:
                FilterableListAdapter.onListChanged((FilterableListAdapter) adapter, previousList, currentList);
                break;
            case 1:
                DetailInfoAdapter.submitCurrentList((DetailInfoAdapter) adapter, previousList, currentList);
                break;
            default:
                FiltersAdapter.onListChanged((FiltersAdapter) adapter, previousList, currentList);
                break;
        }
    }
}
