// Stand-in for pl.peltatro:searchablespinner (no registry serves it): the members the app calls, written from its calls.
package pl.peltatro.searchablespinner

import android.widget.Filter
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that holds the whole list in [differ] and shows the part of it that [filter] submits;
 * a new whole list is shown whole. Its rows report taps to [clickListener].
 */
abstract class FilterableListAdapter<T, VH : RecyclerView.ViewHolder>(itemCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(itemCallback) {

    val differ = AsyncListDiffer(object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = Unit
        override fun onRemoved(position: Int, count: Int) = Unit
        override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
        override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
    }, AsyncDifferConfig.Builder(itemCallback).build())

    var clickListener: OnClickListener? = null

    abstract val filter: Filter

    init {
        differ.addListListener { previousList, currentList -> onListChanged(this, previousList, currentList) }
    }

    companion object {
        @JvmStatic
        fun <T> onListChanged(adapter: FilterableListAdapter<T, *>, previousList: List<T>, currentList: List<T>) =
            adapter.submitList(currentList)
    }
}
