/*
 * Shows a mixed list of handbook entries (administration, divisions, study and student items,
 * teachers) plus loading and error rows in a RecyclerView, choosing a view type and stable id from
 * each item's runtime class. New lists go into `differ`, whose list listener hands each committed
 * list to the adapter's own submitList, so binding, view types and ids all read the adapter's
 * currentList. The shared itemCallback decides identity and contents per class and, for teachers,
 * builds a Bundle of changed fields that the payload bind applies. Filtering reads the differ's
 * list but submits only to the adapter, so the differ keeps the full list for the next search.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import kotlin.random.Random
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.tools.viewholders.ErrorViewHolder
import ru.albevik.platformsuai.android.tools.viewholders.FullScreenErrorViewHolder
import ru.albevik.platformsuai.android.tools.viewholders.LoadingViewHolder
import ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.AdministrationViewHolder
import ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.DivisionViewHolder
import ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.ForStudentViewHolder
import ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.StudyViewHolder
import ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo.TeachersViewHolder
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.FullScreenErrorItem
import ru.albevik.platformsuai.data.LoadingItem
import ru.albevik.platformsuai.data.handbook.administration.Administration
import ru.albevik.platformsuai.data.handbook.division.DeanDivision
import ru.albevik.platformsuai.data.handbook.division.Division
import ru.albevik.platformsuai.data.handbook.forstudent.ForStudent
import ru.albevik.platformsuai.data.handbook.study.Study
import ru.albevik.platformsuai.data.handbook.teachers.Teacher

/**
 * The constructor lambdas are handed to view holders when they are created, so reassigning
 * loadItems later does not reach holders that already exist.
 */
class DetailInfoAdapter(
    val scrollToPosition : (position : Int) -> Unit,
    val openInfoTeacherFragment : (Int, Int) -> Unit,
    val loadTeacherNextPage: () -> Unit,
    //Нужно понять как нужно передавать лямбду без вовзращаемого значения
    var loadItems : () -> Unit = {},
) : ListAdapter<Any, RecyclerView.ViewHolder>(itemCallback), Filterable {

    init {
        // With stable ids, RecyclerView keys holders by getItemId, so each item's id must stay the
        // same from one list to the next; this call sits in init because it must run before any
        // observer is registered.
        setHasStableIds(true)
    }

    // Every change of the differ's list is forwarded to the adapter's own list
    val differ: AsyncListDiffer<Any> = AsyncListDiffer<Any>(object : ListUpdateCallback {
        // These callbacks are empty because the differ never updates the RecyclerView directly;
        // only the list listener below has any effect.
        override fun onInserted(position: Int, count: Int) {}
        override fun onRemoved(position: Int, count: Int) {}
        override fun onMoved(fromPosition: Int, toPosition: Int) {}
        override fun onChanged(position: Int, count: Int, payload: Any?) {}
    }, AsyncDifferConfig.Builder<Any>(itemCallback).build()).apply {
        // The listener runs after the differ commits a list, and submitList then diffs that list
        // again against the adapter's currentList using the same itemCallback.
        addListListener { _, currentList -> this@DetailInfoAdapter.submitList(currentList) }
    }

    companion object {
        /**
         * Values returned by getItemViewType and switched on in onCreateViewHolder; they only need
         * to be distinct.
         */
        const val administrationViewType = 0
        const val divisionViewType = 1
        const val forStudentViewType = 2
        const val studyViewType = 3
        const val teachersViewType = 4
        const val loadingType = 5
        const val errorType = 6
        const val fullScreenErrorType = 7

        /**
         * Used both by the ListAdapter superclass and by the differ, so both diffs judge items the
         * same way.
         */
        val itemCallback = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(
                oldItem: Any,
                newItem: Any,
            ): Boolean {
                // Two items can be the same only if both are of one of the seven listed classes;
                // mixed classes reach the final false, so a Teacher replacing a Division at one
                // position counts as a removal plus an insertion.
                when {
                    oldItem is Teacher && newItem is Teacher -> {
                        if (oldItem.id == newItem.id)
                            return true
                    }
                    oldItem is Division && newItem is Division -> {
                        if (oldItem.itemId == newItem.itemId)
                            return true
                    }
                    oldItem is ForStudent && newItem is ForStudent -> {
                        if (oldItem.id == newItem.id)
                            return true
                    }
                    oldItem is Study && newItem is Study -> {
                        if (oldItem.id == newItem.id)
                            return true
                    }
                    oldItem is Administration && newItem is Administration -> {
                        if (oldItem.id == newItem.id)
                            return true
                    }
                    oldItem is LoadingItem && newItem is LoadingItem -> {
                        if (oldItem.id == newItem.id)
                            return true
                    }
                    oldItem is ErrorItem && newItem is ErrorItem -> {
                        // Error rows have no id, so the message is their identity: two ErrorItems
                        // with equal messages count as the same row.
                        if (oldItem.message == newItem.message) return true
                    }
                }
                return false
            }

            // The lint warning is suppressed because each branch compares two values already
            // smart-cast to one class, so the result depends on that class's own equals.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: Any,
                newItem: Any,
            ): Boolean {
                if (oldItem is Teacher && newItem is Teacher)
                    return oldItem == newItem
                if (oldItem is Division && newItem is Division)
                    return oldItem == newItem
                if (oldItem is ForStudent && newItem is ForStudent)
                    return oldItem == newItem
                if (oldItem is Study && newItem is Study)
                    return oldItem == newItem
                if (oldItem is Administration && newItem is Administration)
                    return oldItem == newItem
                if (oldItem is LoadingItem && newItem is LoadingItem)
                    return oldItem == newItem
                if (oldItem is ErrorItem && newItem is ErrorItem)
                    return oldItem == newItem
                return false
            }

            override fun getChangePayload(
                oldItem: Any,
                newItem: Any,
            ): Any? {
                // DiffUtil calls this only for pairs that are the same item but whose contents
                // differ, for example a Teacher with an unchanged id and a new fullname.
                if (newItem is Teacher && oldItem is Teacher) {
                    // Only the changed teacher fields go into the payload
                    return Bundle().also {
                        if (newItem.fullname != oldItem.fullname)
                            it.putString("fullname",  newItem.fullname)
                        if (newItem.thumb_url != oldItem.thumb_url)
                            it.putString("thumb_url", newItem.thumb_url)
                        if (newItem.postTeachers != oldItem.postTeachers)
                            // A Bundle cannot hold the list object directly, so it is stored as
                            // JSON text and must be decoded again by bindBundle.
                            it.putString("postTeachers", Json.encodeToString(newItem.postTeachers))
                        // This return exits getChangePayload itself. If none of the three fields
                        // changed, for example when only some other Teacher field differs, the
                        // result is null and RecyclerView does a full rebind instead of a partial
                        // one.
                        if (it.size() == 0) return null
                    }
                }
                return null
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder class is paired with the item class produced for the same position by
        // getItemViewType, so the casts match; LoadingViewHolder has no branch and keeps its
        // inflated layout.
        when(holder){
            is AdministrationViewHolder -> holder.bind(currentList[position] as Administration)
            is DivisionViewHolder -> holder.bind(currentList[position] as Division)
            is ForStudentViewHolder -> holder.bind(currentList[position] as ForStudent)
            is StudyViewHolder -> holder.bind(currentList[position] as Study)
            is TeachersViewHolder -> holder.bind(currentList[position] as Teacher)
            is ErrorViewHolder -> holder.bind()
            is FullScreenErrorViewHolder -> holder.bind()
        }
     }

    // viewType comes from getItemViewType. ForStudent and Study rows share the item_handbook_study
    // layout but use different holders.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            administrationViewType -> AdministrationViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_administration,
                    parent,
                    false
                )
            )
            divisionViewType -> DivisionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_division, parent, false)
            )
            forStudentViewType -> ForStudentViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_handbook_study,
                    parent,
                    false
                )
            )
            studyViewType -> StudyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_handbook_study,
                    parent,
                    false
                )
            )
            // The teacher holder gets a lambda that passes its two ints straight on to
            // openInfoTeacherFragment.
            teachersViewType -> TeachersViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_teacher, parent, false)
            ) { i, i1 ->
               openInfoTeacherFragment(i,i1)
            }
            loadingType -> LoadingViewHolder (LayoutInflater.from(parent.context)
                .inflate(R.layout.loading_unit, parent, false))
            // The inline error row retries through loadTeacherNextPage, tying it to teacher
            // paging.
            errorType -> ErrorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_error, parent, false), loadTeacherNextPage)
            // The value of loadItems at creation time is captured here.
            fullScreenErrorType -> FullScreenErrorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_error_full_screen, parent, false), loadItems)
            else -> super.createViewHolder(parent,viewType)
        }

    // Every payload is applied in order, and each must be the Bundle built in getChangePayload.
    // Non-empty payloads for other holders change nothing.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind, the same as the two-argument version, with an
        // explicit no-op for loading rows.
        if(payloads.isEmpty()){
            when(holder){
                is AdministrationViewHolder -> holder.bind(currentList[position] as Administration)
                is DivisionViewHolder -> holder.bind(currentList[position] as Division)
                is ForStudentViewHolder -> holder.bind(currentList[position] as ForStudent)
                is StudyViewHolder -> holder.bind(currentList[position] as Study)
                is TeachersViewHolder -> holder.bind(currentList[position] as Teacher)
                is ErrorViewHolder -> { holder.bind() }
                is FullScreenErrorViewHolder -> { holder.bind() }
                is LoadingViewHolder -> {}
            }
        } else if (holder is TeachersViewHolder) {
            // Several Bundles can arrive when updates are merged before a bind, so later values of
            // the same field overwrite earlier ones.
            payloads.forEach { holder.bindBundle(it as Bundle) }
        }
    }

    // The first branch matching the item's class decides the type. Any other class falls to the
    // default of 0, which equals administrationViewType.
    override fun getItemViewType(position: Int): Int {
        currentList[position].also { it ->
            when(it){
                is Administration -> {
                    return administrationViewType
                }
                is Division -> {
                    return divisionViewType
                }
                is ForStudent -> {
                    return forStudentViewType
                }
                is Study -> {
                    return studyViewType
                }
                is Teacher -> {
                    return teachersViewType
                }
                is LoadingItem -> {
                    return loadingType
                }
                is ErrorItem -> {
                    return errorType
                }
                is FullScreenErrorItem -> {
                    return fullScreenErrorType
                }
            }
        }
        return super.getItemViewType(position)
    }

    // Ids come from each item's own id field; ErrorItem and FullScreenErrorItem have no branch and
    // get the default RecyclerView.NO_ID.
    override fun getItemId(position: Int): Long {
        currentList[position].also { it ->
            when(it){
                is Administration -> {
                    return it.id.toLong()
                }
                is Division -> {
                    // Division is keyed by itemId here, the same field areItemsTheSame uses.
                    return it.itemId.toLong() // Not nullable
                }
                is ForStudent -> {
                    return it.id.toLong()
                }
                is Study -> {
                    return it.id.toLong()
                }
                is Teacher -> {
                    return it.id.toLong()
                }
                is LoadingItem -> {
                    return it.id.toLong()
                }
            }
        }
        return super.getItemId(position)
    }


    // Update and Filter pass only data to the base, so each instance gets a fresh random id. As
    // data classes they compare only data, so two Updates holding equal lists are equal even
    // though their ids differ.
    open class Source<out T>(open val data: List<T> = emptyList(), val id: Int = Random.nextInt()) {
        data class Update<out T>(override val data: List<T>) : Source<T>(data)
        data class Filter<out T>(override val data: List<T>) : Source<T>(data)
    }


    // Android's Filter runs performFiltering on a worker thread and publishResults on the main
    // thread.
    override fun getFilter() : Filter {
        return object: Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val result = FilterResults()
                // Results are grouped by class in this order: Division, Administration, Study,
                // ForStudent, DeanDivision, and not in list order; teachers, loading and error
                // rows are dropped. A null constraint becomes an empty string, which every title
                // contains. Matching ignores case, so "math" matches "Mathematics". Nullable short
                // titles count only when present and matching.
                val filtered = differ.currentList.filterIsInstance<Division>()
                    .filter {
                        it.title.contains(constraint ?: "", true) ||
                                it.shortTitle?.contains(constraint ?: "", true)==true ||
                                it.shortTitleAlt?.contains(constraint ?: "", true)==true
                    } +
                        differ.currentList.filterIsInstance<Administration>()
                            .filter { it.name.contains(constraint ?: "", true) } +
                        differ.currentList.filterIsInstance<Study>()
                            .filter { it.name_link.contains(constraint ?: "", true) } +
                        differ.currentList.filterIsInstance<ForStudent>()
                            .filter { it.name_link.contains(constraint ?: "", true) } +
                        differ.currentList.filterIsInstance<DeanDivision>()
                            .filter { it.titleAlt?.contains(constraint ?: "", true)==true }
                // The `+` chain yields a new list, so filtering never changes the differ's own
                // list.
                result.values = filtered
                return result
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                if (results != null) {
                    // The list goes to the adapter, not the differ, so the next search still
                    // starts from the full list; scrolling to the top waits until the new list is
                    // committed.
                    submitList(results.values as MutableList<Any>){scrollToPosition(0)}
                }
            }

        }
    }


}
