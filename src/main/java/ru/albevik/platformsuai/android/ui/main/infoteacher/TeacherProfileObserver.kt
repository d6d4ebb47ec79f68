/*
 * Observes the map of teacher profile results and updates the teacher info fragment for its own
 * teacher. A success hides the reload icon, loads the avatar, makes it open the image viewer, and
 * fills the contact adapter. An error shows the reload icon and a toast, and logs the failure.
 * Tapping reload asks the view model for the profile again, and the new result comes back through
 * this same observer.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import android.view.View
import android.widget.Toast
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.loadImageWithoutAnimation
import ru.albevik.platformsuai.data.handbook.teachers.TeacherProfile
import ru.albevik.platformsuai.util.Resource

internal class TeacherProfileObserver(private val fragment: InfoTeacherFragment) : (Map<Int, Resource<TeacherProfile>>) -> Unit {
    override fun invoke(teacherProfileMap: Map<Int, Resource<TeacherProfile>>) {
        // Only the entry for the fragment's teacherId is used; results for other teachers in the
        // map are ignored.
        teacherProfileMap[fragment.args.teacherId]?.let { teacherProfile ->
            when (teacherProfile) {
                is Resource.Success -> {
                    // фото и основная инфа
                    fragment.binding.imageReloadProfile.visibility = View.GONE

                    fragment.binding.imageTeacherInfo.loadImageWithoutAnimation(
                        teacherProfile.data.avatar_file,
                        teacherProfile.data.site_avatar_url
                    )
                    // The listener captures this result's avatar data, so a later success replaces
                    // it with fresh values.
                    fragment.binding.imageTeacherInfo.setOnClickListener {
                        fragment.diagnostics.appendLog(
                            fragment.diagnostics.i(
                                fragment,
                                "imageTeacherInfo.onClick"
                            ).msg
                        )
                        fragment.openViewer(
                            listOf(teacherProfile.data.avatar_file),
                            teacherProfile.data.site_avatar_url
                        )
                    }
                    // A null contact list leaves the adapter's previous data in place.
                    teacherProfile.data.contact?.let { contacts ->
                        fragment.contactAdapter.setData(contacts)
                    }
                }
                is Resource.Error -> {
                    fragment.binding.imageReloadProfile.visibility = View.VISIBLE
                    // The toast text comes from Utils.getMessage, built from the error's message
                    // and status.
                    Toast.makeText(fragment.requireContext(), Utils.getMessage(teacherProfile.message, teacherProfile.status), Toast.LENGTH_SHORT).show()
                    fragment.binding.imageReloadProfile.setOnClickListener {
                        fragment.diagnostics.appendLog(
                            fragment.diagnostics.i(
                                fragment,
                                "imageReloadProfile.onClick"
                            ).msg
                        )
                        // Reloads with the same teacherId and token; the result comes back through
                        // this observer's invoke.
                        fragment.viewModel.loadTeacherProfile(fragment.args.teacherId, fragment.token)
                    }
                    fragment.diagnostics.appendLog(
                        fragment.diagnostics.e(
                            fragment,
                            "loading teacher's profile status: ${teacherProfile.status} message: ${teacherProfile.message}"
                        ).msg
                    )
                }
                else -> {}
            }
        }
    }
}
