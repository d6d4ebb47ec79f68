/*
 * Fetches a teacher's images from the repository and pairs them with the teacher id.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.newtimetable.ImagesTeacher

internal suspend fun loadTeacherImagesPair(
    vm : NewTimetableViewModel,
    teacherId: Int
) : Pair<Int, ImagesTeacher> {
    // Missing data falls back to a default-constructed ImagesTeacher.
    return Pair(
        first = teacherId,
        second = vm.newTimetableRepository.getTeacherImages(
            teacherId = teacherId,
        ).data ?: ImagesTeacher()
    )
}
