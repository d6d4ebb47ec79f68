/*
 * Fetches the post for a position from the handbook repository, giving null when no data comes
 * back.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.handbook.teachers.PostTeacher

suspend fun HandbookViewModel.fetchPostTeacher(position: Int): PostTeacher? =
    handbookRepository.getPosition(position).data
