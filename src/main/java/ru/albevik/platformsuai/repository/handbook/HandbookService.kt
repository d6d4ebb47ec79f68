package ru.albevik.platformsuai.repository.handbook

import ru.albevik.platformsuai.postman.Postman

class HandbookService(private val postman: Postman) {
    /**
     * Base URLs end with "/" and no tag starts with one, so plain concatenation joins them without
     * doubling the slash.
     */
    private val proGuapUrl = "https://pro.university.example/"
    private val baseUrl = "https://mobile.university.example/"
    private val baseApiUrl = "https://api.university.example/"
    private val departmentsApiTag = "data/get-regsdeps/"
    private val teachersTag = "users/teacher/"
    private val positionTag = "position/"
    private val profileTag = "profile/"
    /**
     * Ends with "?page=", so the page number goes directly after it and nothing can follow as a
     * path.
     */
    private val teachersListTag = "list/?page="
    private val categoryTag = "handbook/category/"
    private val deanTag = "handbook/dean/"
    private val positionsTag = "position/classes/list/"
    private val subunitTag = "position/subunits/list/"
    private val departmentsTag = "position/subunits/parent/list/"
    private val departmentByCategoryTag = "handbook/category_related_object_by_category/"
    private val studyTag = "handbook/study/"
    private val forStudentsTag = "handbook/forstudents/"
    private val administrationTag = "handbook/administration/"
    private val educationTag = "users/education/list/"
    private val educationCategoryTag = "users/education/eduform/list/"
    private val publicationTag = "api/v1/user/publication"

    /**
     * Keyed by siteId, while subjectTag takes userId.
     */
    private fun achievementTag(siteId: Int) = "users/user/achievements/$siteId/list/"

    private fun subjectTag(userId: Int) = "users/teacher/profile/$userId/disciplines/list"

}
