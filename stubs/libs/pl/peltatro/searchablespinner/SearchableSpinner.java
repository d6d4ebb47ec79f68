// Stand-in for pl.peltatro:searchablespinner (no registry serves it): the members the app calls, written from its calls.
package pl.peltatro.searchablespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;

import pl.peltatro.searchablespinner.databinding.DialogLayoutBinding;

/**
 * A spinner that, once given a dialog adapter, opens a dialog in place of its drop-down: a search field
 * whose text filters that adapter's list, and the list; a tap on an item closes the dialog and reports the
 * item. With the hint shown, the closed spinner shows its StringHintArrayAdapter's hint until an item is
 * selected.
 */
public class SearchableSpinner extends AppCompatSpinner {

    private boolean showHint;
    private boolean selected;
    private FilterableListAdapter<? extends ItemSpinner, ?> dialogAdapter;
    private OnSearchableItemClick<? super ItemSpinner> onSearchableItemClick;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
        refreshHint();
    }

    public void setCustomDialogAdapter(FilterableListAdapter<? extends ItemSpinner, ?> adapter) {
        dialogAdapter = adapter;
    }

    public OnSearchableItemClick<? super ItemSpinner> getOnSearchableItemClick() {
        return onSearchableItemClick;
    }

    public void setOnSearchableItemClick(OnSearchableItemClick<? super ItemSpinner> onSearchableItemClick) {
        this.onSearchableItemClick = onSearchableItemClick;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (adapter instanceof StringHintArrayAdapter) {
            ((StringHintArrayAdapter) adapter).setShowingHint(showHint && !selected);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setSelection(int position) {
        select(position);
        super.setSelection(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        select(position);
        super.setSelection(position, animate);
    }

    private void select(int position) {
        selected = position >= 0;
        refreshHint();
    }

    /** When the hint comes or goes, sets the adapter again: that drops the closed spinner's old view. */
    private void refreshHint() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter instanceof StringHintArrayAdapter
                && ((StringHintArrayAdapter) adapter).getShowingHint() != (showHint && !selected)) {
            setAdapter(adapter);
        }
    }

    @Override
    public boolean performClick() {
        FilterableListAdapter<? extends ItemSpinner, ?> adapter = dialogAdapter;
        if (adapter == null) {
            return super.performClick();
        }
        DialogLayoutBinding binding = DialogLayoutBinding.inflate(LayoutInflater.from(getContext()));
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(binding.getRoot()).create();
        binding.textTitleCard.setText(getAdapter() instanceof StringHintArrayAdapter
                ? ((StringHintArrayAdapter) getAdapter()).getHint() : getPrompt());
        adapter.getFilter().filter(null);
        binding.listView.setAdapter(adapter);
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });
        adapter.setClickListener(position -> {
            ItemSpinner item = adapter.getDiffer().getCurrentList().get(position);
            dialog.dismiss();
            if (onSearchableItemClick != null) {
                onSearchableItemClick.onSearchableItemClicked(item, position);
            }
        });
        dialog.setOnDismissListener(d -> {
            binding.listView.setAdapter(null);
            adapter.setClickListener(null);
        });
        dialog.show();
        return true;
    }
}
