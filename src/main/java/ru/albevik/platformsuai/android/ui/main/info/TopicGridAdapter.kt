/*
 * Fills a fixed grid with the Topic enum constants, one item per constant in declaration order,
 * each showing its title and icon. The adapter position maps directly to the index in
 * Topic.values(), so no list is stored. A click calls the callback passed to the constructor with
 * that item's topic.
 */
package ru.albevik.platformsuai.android.ui.main.info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemHelpTopicBinding

class TopicGridAdapter(
    private val openDetailFragment: (Topic) -> Unit
) : RecyclerView.Adapter<TopicGridAdapter.TopicGridViewHolder>() {
    override fun onBindViewHolder(holder: TopicGridViewHolder, position: Int) {
        // The position is used as an index: 0 gives Study and 5 gives Division. It stays in range
        // because getItemCount returns the same values() size.
        holder.bind(Topic.values()[position])
    }

    enum class Topic(val title: String, @DrawableRes val image: Int) {
        Study("Учеба", R.drawable.ic_learn),
        Departments("Институты", R.drawable.ic_study),
        Administration("Администрация", R.drawable.ic_univer),
        Teachers("Преподаватели", R.drawable.ic_adminstration),
        ForStudents("Студентам", R.drawable.ic_theater),
        Division("Подразделения", R.drawable.ic_handshake);

        /**
         * Returns the display title instead of the constant name wherever a Topic is turned into
         * text.
         */
        override fun toString(): String {
            return title
        }
    }

    inner class TopicGridViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemHelpTopicBinding.bind(view)

        fun bind(topic: Topic) {
            with(binding) {
                titleTopic.text = topic.title
                imgTopic.setImageResource(topic.image)
                // The listener is set again on each bind, so a recycled holder reports the topic
                // it currently shows, not an earlier one.
                root.setOnClickListener { onTopicClick(topic, it) }
            }
        }

        private fun onTopicClick(topic: Topic, view: View) {
            openDetailFragment(topic)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicGridViewHolder = TopicGridViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_help_topic, parent, false))

    /**
     * Six constants give six grid items.
     */
    override fun getItemCount(): Int = Topic.values().size
}
