/*
 * Builds the handbook paging list: success attaches post data to each teacher and appends at most
 * one footer row, error or loading; other states pass through, with failures reduced to their
 * message.
 */
package ru.albevik.platformsuai.viewModels

import dev.icerock.moko.mvvm.ResourceState
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.LoadingItem
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.handbook.teachers.PostsTeachers
import ru.albevik.platformsuai.data.handbook.teachers.Teacher

internal fun combineHandbookState(
    state: ResourceState<List<Teacher>, Throwable>,
    hasMore: Boolean,
    updateTeachers: PostsTeachers,
    errorState: ResourceState<String?, String>
): ResourceState<List<PagingItem>, String> = when (state) {
    is ResourceState.Success -> {
        // Each teacher is copied with postTeachers looked up by its id and a mutable copy of its
        // positions.
        val updatedList = state.data.map { teacher ->
            teacher.copy(
                postTeachers = updateTeachers.getPostsTeachers(teacher.id, teacher.positions.toMutableList())
            )
        }
        val items = when {
            // A pagination error takes precedence over hasMore, so the footer shows the error
            // instead of a loading row.
            errorState is ResourceState.Failed -> updatedList + ErrorItem(errorState.errorValue() ?: "")
            hasMore -> updatedList + LoadingItem()
            else -> updatedList
        }
        ResourceState.Success(items)
    }

    is ResourceState.Failed -> ResourceState.Failed(state.error.message ?: "")
    is ResourceState.Loading -> ResourceState.Loading<List<PagingItem>, String>()
    is ResourceState.Empty -> ResourceState.Empty<List<PagingItem>, String>()
}
