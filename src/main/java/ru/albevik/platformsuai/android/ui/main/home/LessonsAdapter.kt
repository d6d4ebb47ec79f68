/*
 * Shows a list of lessons as cards and highlights the one lesson whose index the foundClosedLesson
 * callback picks from the current time. submitList passes each new list and the current time to
 * that callback and stores the result in closedPosition. It then notifies the old and new
 * positions, so bind repaints them through setColors. Each card click reports its adapter position
 * through openDetail. The differ and the stable ids both key lessons on the subject together with
 * the schedule string.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemEventBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn
import ru.albevik.platformsuai.data.newtimetable.Lesson
import ru.albevik.platformsuai.data.time.DataTime

/**
 * openDetail receives the clicked card's adapter position. foundClosedLesson gets the time and the
 * list and returns the index to highlight, with -1 meaning none.
 */
class LessonsAdapter(val openDetail: (Int) -> Unit, val foundClosedLesson: (DataTime, List<Lesson>) -> Int) :
    ListAdapter<Lesson, LessonsAdapter.LessonViewHolder>(differ) {
    /**
     * Index into the last submitted list of the highlighted lesson, or -1 when there is none;
     * every bind compares its own position against it.
     */
    private var closedPosition: Int = -1
    inner class LessonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemEventBinding.bind(view)

        /**
         * Loads a fresh copy of the location icon on every call, tints it and sets it as the left
         * compound drawable; if the drawable cannot be loaded, the TextView keeps its current
         * icon.
         */
        private fun setTextViewDrawableColor(textView: TextView, color: Int) {
            val drawable = ResourcesCompat.getDrawable(textView.context.resources, R.drawable.ic_location, textView.context.theme)
            drawable?.let {
                it.setTint(color)
                it.setTintMode(PorterDuff.Mode.SRC_IN)
                // The filter resolves the color resource through the context, so the icon matches
                // the text color chosen in setColors.
                it.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(textView.context, color), PorterDuff.Mode.SRC_IN)
                textView.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            }
        }

        fun bind(lesson: Lesson) {
            // Colors are reapplied on every bind because holders are recycled; otherwise a holder
            // that last showed the highlighted card would keep its white-on-button look.
            setColors(closedPosition == absoluteAdapterPosition)
            // Keeps the text before the first "Z"; split always returns at least one element, so
            // first() cannot throw, and a string without "Z" is parsed whole.
            val date = lesson.dateTimeSchedule.split("Z").first()
            val dateTime = DataTime.parse(date)
            val location = lesson.rooms.joinToString { "${it.buildingName}, ${it.name}" }
            binding.textNameEvent.text = lesson.subject.disc
            binding.textTypeLesson.text = lesson.subject.typeShort
            binding.textLocation.text = location
            binding.textStartTime.text = dateTime.time
            // The end time is derived from the start time by DataTime.endPair, not read from the
            // lesson.
            binding.textEndTime.text = dateTime.endPair().time
            binding.root.setOnClickListener {
                // The position is read when the click happens rather than at bind time, so it
                // follows any moves made after binding.
                openDetail(adapterPosition)
            }
        }

        /**
         * There are three looks: a highlighted card gets white text on color_button, a dark theme
         * gets white text on back_light, and a light theme gets text_color text on main_color.
         */
        fun setColors(isClose: Boolean){
            if (isClose) {
                binding.textNameEvent.setTextColor(Color.WHITE)
                binding.textTypeLesson.setTextColor(Color.WHITE)
                binding.textLocation.setTextColor(Color.WHITE)
                setTextViewDrawableColor(binding.textLocation, R.color.white)
                binding.cardEvent.setCardBackgroundColor(
                    ResourcesCompat.getColor(itemView.context.resources, R.color.color_button, itemView.context.theme)
                )
            } else {
                if (itemView.context.isDarkThemeOn()) {
                    binding.textNameEvent.setTextColor(Color.WHITE)
                    binding.textTypeLesson.setTextColor(Color.WHITE)
                    binding.textLocation.setTextColor(Color.WHITE)
                    setTextViewDrawableColor(binding.textLocation, R.color.white)
                    binding.cardEvent.setCardBackgroundColor(
                        ResourcesCompat.getColor(itemView.context.resources, R.color.back_light, itemView.context.theme)
                    )
                } else {
                    val textColor =
                        ResourcesCompat.getColor(itemView.context.resources, R.color.text_color, itemView.context.theme)

                    binding.textNameEvent.setTextColor(textColor)
                    binding.textTypeLesson.setTextColor(textColor)
                    binding.textLocation.setTextColor(textColor)
                    setTextViewDrawableColor(binding.textLocation, R.color.text_color)
                    binding.cardEvent.setCardBackgroundColor(
                        ResourcesCompat.getColor(itemView.context.resources, R.color.main_color, itemView.context.theme)
                    )

                }
            }
        }

    }

    companion object {
        val differ = object : DiffUtil.ItemCallback<Lesson>() {
            override fun areItemsTheSame(oldItem: Lesson, newItem: Lesson): Boolean {
                // Two lessons with the same subject and the same schedule string count as one
                // item, even if their rooms differ; those differences surface only through
                // areContentsTheSame.
                return oldItem.dateTimeSchedule == newItem.dateTimeSchedule &&
                        oldItem.subject == newItem.subject
            }

            override fun areContentsTheSame(oldItem: Lesson, newItem: Lesson): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        return LessonViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false)
        )
    }

    init {
        // Stable ids must be enabled before observers attach, so this is done in init.
        setHasStableIds(true)
    }

    /**
     * The id is the hash of the discipline name concatenated with the schedule string, so a lesson
     * keeps its id across list updates while those two values stay the same.
     */
    override fun getItemId(position: Int): Long = (getItem(position).subject.disc + getItem(position).dateTimeSchedule).hashCode().toLong()

    // Recomputes the highlighted (closest) lesson and refreshes the old and new positions
    override fun submitList(list: List<Lesson>?, commitCallback: Runnable?) {
        super.submitList(list, commitCallback)
        // On the first computation only the new position needs repainting, because no card was
        // highlighted before.
        if(closedPosition == -1) {
            // A null list is passed to the callback as an empty list.
            closedPosition = foundClosedLesson(DataTime.now(), list ?: listOf())
            if (closedPosition != -1) {
                notifyItemChanged(closedPosition)
            }
        }else{
            // The old index is kept so that the card losing the highlight is redrawn in normal
            // colors; for example, a move from 2 to 3 refreshes both items 2 and 3.
            val oldClosedPosition = closedPosition
            closedPosition = foundClosedLesson(DataTime.now(), list ?: listOf())
            notifyItemChanged(oldClosedPosition)
            if(closedPosition != -1){
                notifyItemChanged(closedPosition)
            }
        }
    }
}
