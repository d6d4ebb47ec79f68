package ru.albevik.platformsuai.data.newtimetable

/**
 * Loaded teachers' photos by tid; addImages gives a new instance, equal when nothing changed.
 */
data class ImagesTeachers(
    val imagesTeachers: Map<Int, ImagesTeacher> = emptyMap()
) {
    fun addImages(images: Map<Int, ImagesTeacher>) = ImagesTeachers(imagesTeachers + images)
}
