/*
 * Gives callers one entry point to HandbookService. Each suspend function forwards its arguments
 * to a single service call and returns the Resource as is, holding no state of its own. Fourteen
 * of the eighteen calls wrap their results in ResponseData; getPosition, getPublicationUser,
 * getTeacherProfile and getDivisionsFromApi return other types. Some calls need a token and paging
 * values and others take none, so the caller must supply whatever each call declares.
 */
package ru.albevik.platformsuai.repository.handbook

import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.handbook.administration.Administration
import ru.albevik.platformsuai.data.handbook.category.CategoryDepartment
import ru.albevik.platformsuai.data.handbook.dean.Dean
import ru.albevik.platformsuai.data.handbook.department.Department
import ru.albevik.platformsuai.data.handbook.division.Division
import ru.albevik.platformsuai.data.handbook.forstudent.ForStudent
import ru.albevik.platformsuai.data.handbook.study.Study
import ru.albevik.platformsuai.data.handbook.teachers.Achievement
import ru.albevik.platformsuai.data.handbook.teachers.DepartmentFilter
import ru.albevik.platformsuai.data.handbook.teachers.Education
import ru.albevik.platformsuai.data.handbook.teachers.EducationForm
import ru.albevik.platformsuai.data.handbook.teachers.Position
import ru.albevik.platformsuai.data.handbook.teachers.PostTeacher
import ru.albevik.platformsuai.data.handbook.teachers.PublicationsData
import ru.albevik.platformsuai.data.handbook.teachers.Subject
import ru.albevik.platformsuai.data.handbook.teachers.Subunit
import ru.albevik.platformsuai.data.handbook.teachers.Teacher
import ru.albevik.platformsuai.data.handbook.teachers.TeacherProfile
import ru.albevik.platformsuai.util.Resource

class HandbookRepository(
    private val handbookService: HandbookService
) {

    /**
     * Calls the service's plural getDeans, with no arguments and no token.
     */
    suspend fun getDean(): Resource<ResponseData<Dean>> {
        return handbookService.getDeans()
    }

    /**
     * The result is nullable, so a success may carry no PostTeacher for the given id.
     */
    suspend fun getPosition(positionId: Int): Resource<PostTeacher?> {
        return handbookService.getPosition(positionId = positionId)
    }

    suspend fun getSubjectTeacher(
        siteId: Int,
        page: Int,
        pageSize: Int,
        token: String
    ): Resource<ResponseData<Subject>> {
        // siteId is handed over as the service's userId. Page and pageSize pass through as they
        // are; for example, page 2 and pageSize 20 reach the service unchanged.
        return handbookService.getSubjectTeacher(
            userId = siteId,
            page = page,
            pageSize = pageSize,
            token = token
        )
    }

    /**
     * Unlike the other teacher-detail calls, this one sends no token, and it returns
     * PublicationsData rather than a ResponseData.
     */
    suspend fun getPublicationUser(
        teacherSiteId: Int,
        page: Int,
        pageSize: Int
    ): Resource<PublicationsData> {
        return handbookService.getPublication(
            teacherSiteId = teacherSiteId,
            page = page,
            pageSize = pageSize
        )
    }

    suspend fun getAchievementUser(
        siteId: Int,
        page: Int,
        pageSize: Int,
        token: String
    ): Resource<ResponseData<Achievement>> {
        return handbookService.getAchievementUser(
            siteId = siteId,
            page = page,
            pageSize = pageSize,
            token = token
        )
    }

    suspend fun getEducationUser(
        siteId: Int,
        page: Int,
        pageSize: Int,
        token: String
    ): Resource<ResponseData<Education>> {
        return handbookService.getEducationUser(
            siteId = siteId,
            page = page,
            pageSize = pageSize,
            token = token
        )
    }

    suspend fun getAdministrationInfo(): Resource<ResponseData<Administration>> {
        return handbookService.getAdministration()
    }

    suspend fun getCategories(): Resource<ResponseData<CategoryDepartment>> {
        return handbookService.getCategories()
    }

    suspend fun getDepartments(category: Int): Resource<ResponseData<Department>> {
        return handbookService.getDepartments(category = category)
    }

    /**
     * Both paging values default to null and are forwarded as null when omitted, so a bare call
     * sends neither value. The target is the service's getEducationList.
     */
    suspend fun getEducationCategory(
        page: Int? = null,
        pageSize: Int? = null
    ): Resource<ResponseData<EducationForm>> {
        return handbookService.getEducationList(
            page = page,
            pageSize = pageSize
        )
    }

    suspend fun getStudy(): Resource<ResponseData<Study>> {
        return handbookService.getStudy()
    }

    suspend fun getForStudent(): Resource<ResponseData<ForStudent>> {
        return handbookService.getForStudent()
    }

    /**
     * This call identifies the teacher by teacherId, not by the siteId used by the subject,
     * achievement and education calls.
     */
    suspend fun getTeacherProfile(teacherId: Int, token: String): Resource<TeacherProfile> {
        return handbookService.getTeacherProfile(teacherId = teacherId, token = token)
    }

    /**
     * Only page is forwarded; this call and the next two take no page size or token.
     */
    suspend fun getSubunitList(page: Int): Resource<ResponseData<Subunit>> {
        return handbookService.getSubunitsList(page = page)
    }

    suspend fun getPositionsList(page: Int): Resource<ResponseData<Position>> {
        return handbookService.getPositionsList(page = page)
    }

    /**
     * Routes to getDepartmentsList, a different service call from getDepartments(category), and
     * yields DepartmentFilter items.
     */
    suspend fun getDepartmentFilterList(page: Int): Resource<ResponseData<DepartmentFilter>> {
        return handbookService.getDepartmentsList(page = page)
    }

    /**
     * Only page is required. The five filters default to null, and all six values are forwarded by
     * name, so any omitted filter reaches the service as null.
     */
    suspend fun getTeachersList(
        page: Int,
        subParentId: Int? = null,
        subunitId: Int? = null,
        positionId: Int? = null,
        searchFullName: String? = null,
        pageSize: Int? = null
    ): Resource<ResponseData<Teacher>> {
        return handbookService.getTeachersList(
            page = page,
            subParentId = subParentId,
            subunitId = subunitId,
            positionId = positionId,
            searchFullName = searchFullName,
            pageSize = pageSize
        )
    }

    /**
     * Returns a plain List of Division rather than a ResponseData wrapper.
     */
    suspend fun getDivisionsFromApi(): Resource<List<Division>> {
        return handbookService.getDivisionsFromApi()
    }
}
