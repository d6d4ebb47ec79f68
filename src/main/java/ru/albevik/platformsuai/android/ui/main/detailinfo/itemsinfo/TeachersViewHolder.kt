/*
 * Renders one teacher row in a RecyclerView. bind fills the avatar, the name and a multi-line list
 * of posts from a Teacher, and sets a click that passes the teacher's id and user_site_id to
 * openInfoTeacherFragment. bindBundle applies a partial update from a Bundle keyed by field name,
 * with postTeachers arriving as a JSON string that kotlinx.serialization decodes. Both paths use
 * convertPostsToString, so an empty posts list shows the loading placeholder either way.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import ru.albevik.platformsuai.android.databinding.ItemTeacherBinding
import ru.albevik.platformsuai.android.tools.Utils.loadImageWithoutAnimation
import ru.albevik.platformsuai.data.handbook.teachers.PostTeacher
import ru.albevik.platformsuai.data.handbook.teachers.Teacher

class TeachersViewHolder(
    view: View,
    val openInfoTeacherFragment: (Int, Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    private val binding = ItemTeacherBinding.bind(view)

    /**
     * Each post becomes "position name, subunit code" and posts are joined by newlines, so two
     * posts give two lines. An empty list gives the loading placeholder instead of blank text.
     */
    private fun convertPostsToString(postTeacher: List<PostTeacher>): String =
        if (postTeacher.isNotEmpty()) {
            postTeacher.joinToString(
                separator = "\n",
                transform = { "${it.position.name}, ${it.subunit.code}" }
            )
        } else {
            "Загружается..."
        }

    fun bind(teacher: Teacher) {
        binding.textNameTeacherHandbook.text = ""
        binding.imageTeacherHandbook.loadImageWithoutAnimation(teacher.thumb_url)
        binding.textNameTeacherHandbook.text = teacher.fullname
        binding.textDescTeacher.text = convertPostsToString(teacher.postTeachers)

        // The listener is set again on every bind, so a recycled holder reports the teacher it
        // currently shows, not an earlier one.
        binding.root.setOnClickListener {
            openInfoTeacherFragment(teacher.id, teacher.user_site_id)
        }
    }

    fun bindBundle(bundle: Bundle) {
        // Only the keys present in the bundle are applied and any other key is ignored, so a
        // payload can carry just the changed fields.
        for (key in bundle.keySet()) {
            when (key) {
                "thumb_url" -> {
                    binding.imageTeacherHandbook.loadImageWithoutAnimation(
                        bundle.getString("thumb_url") ?: ""
                    )
                }

                "fullname" -> {
                    binding.textNameTeacherHandbook.text = bundle.getString("fullname", "")
                }

                "postTeachers" -> {
                    // The decoded posts are formatted and compared with the text on screen, and
                    // the text is only reassigned when it differs. The JSON is decoded a second
                    // time for the assignment.
                    if (binding.textDescTeacher.text !=
                        convertPostsToString(
                            Json.decodeFromString<List<PostTeacher>>(
                                bundle.getString("postTeachers") ?: ""
                            )
                        )
                    ) {
                        binding.textDescTeacher.text = convertPostsToString(
                            Json.decodeFromString<List<PostTeacher>>(
                                bundle.getString("postTeachers") ?: ""
                            )
                        )
                    }
                }
            }
        }
    }
}
