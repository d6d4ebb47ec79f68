/*
 * Attaches each of a user's education records to its matching form, then groups the records by
 * category.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.handbook.teachers.CategoryEducation
import ru.albevik.platformsuai.data.handbook.teachers.Education
import ru.albevik.platformsuai.data.handbook.teachers.EducationForm
import ru.albevik.platformsuai.util.Resource

internal fun groupEducationsUser(
    userSiteId: Int,
    educationsMap: Map<Int, Resource<ResponseData<Education>>>,
    educationForms: Resource<ResponseData<EducationForm>>
): Map<CategoryEducation, List<Education>>? {

    // A missing map entry or null data makes the whole result null.
    return educationsMap[userSiteId]?.data?.let { response ->

        // Находим и присваиваем форму обучения каждой записи
        response.results.forEach { education ->
            val form = educationForms.data?.results?.find { form ->
                form.id == education.eduForm.id
            }
            // Set in place; null when no form id matches or forms are unloaded.
            education.educationForm = form
        }

        // Группируем записи по категориям и возвращаем
        response.results?.groupBy {
            // Categories keep first-seen order; records keep response order.
            it.category
        }
    }

}
