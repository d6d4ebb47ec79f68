/*
 * Loads and holds the data behind a university handbook screen: administration, student info,
 * study, department categories with their divisions, a filtered teacher list and per-teacher
 * profiles, publications, educations, subjects and achievements. Each public or private loadX
 * starts a coroutine that runs the matching suspend loadXSuspend, which asks HandbookRepository
 * and writes the Resource into a moko MutableLiveData or a MutableStateFlow exposed read-only.
 * Division lists are fetched only after categories arrive, through the observer that
 * requestDepartments attaches to categoriesLiveData. Teacher paging reads committed filter fields
 * that updateTeacherPagination or clearTeacherPagination copy from the public ones before
 * reloading, and state merges pager output, fetched posts and the last error. Per-teacher data
 * lives in maps keyed by id, where a first call loads page 1 and later calls add the next page.
 */
package ru.albevik.platformsuai.viewModels

import dev.icerock.moko.mvvm.ResourceState
import dev.icerock.moko.mvvm.livedata.Closeable
import dev.icerock.moko.mvvm.livedata.LiveData
import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.addCloseableObserver
import dev.icerock.moko.mvvm.livedata.asLiveData
import dev.icerock.moko.mvvm.livedata.distinct
import dev.icerock.moko.mvvm.livedata.postValue
import dev.icerock.moko.mvvm.livedata.readOnly
import dev.icerock.moko.mvvm.viewmodel.ViewModel
import dev.icerock.moko.paging.LambdaPagedListDataSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.handbook.administration.Administration
import ru.albevik.platformsuai.data.handbook.category.CategoryDepartment
import ru.albevik.platformsuai.data.handbook.division.DeanDivision
import ru.albevik.platformsuai.data.handbook.division.Division
import ru.albevik.platformsuai.data.handbook.forstudent.ForStudent
import ru.albevik.platformsuai.data.handbook.study.Study
import ru.albevik.platformsuai.data.handbook.teachers.Achievement
import ru.albevik.platformsuai.data.handbook.teachers.CategoryEducation
import ru.albevik.platformsuai.data.handbook.teachers.DepartmentFilter
import ru.albevik.platformsuai.data.handbook.teachers.Education
import ru.albevik.platformsuai.data.handbook.teachers.EducationForm
import ru.albevik.platformsuai.data.handbook.teachers.Position
import ru.albevik.platformsuai.data.handbook.teachers.PostTeacher
import ru.albevik.platformsuai.data.handbook.teachers.PostsTeachers
import ru.albevik.platformsuai.data.handbook.teachers.PublicationsData
import ru.albevik.platformsuai.data.handbook.teachers.Subject
import ru.albevik.platformsuai.data.handbook.teachers.Subunit
import ru.albevik.platformsuai.data.handbook.teachers.Teacher
import ru.albevik.platformsuai.data.handbook.teachers.TeacherProfile
import ru.albevik.platformsuai.dispatchers.ioDispatcher
import ru.albevik.platformsuai.postman.AsyncFlowPagination
import ru.albevik.platformsuai.repository.handbook.HandbookRepository
import ru.albevik.platformsuai.util.Resource

class HandbookViewModel(
    internal val handbookRepository: HandbookRepository,
) : ViewModel() {
    /**
     * Scope used only by loadPostTeacher to run position lookups off the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Pending teacher filters written by the setters; the pager does not see them until
     * updateTeacherPagination commits them.
     */
    var subParentId: Int? = null
    var subunitId: Int? = null
    var positionId: Int? = null
    var searchFullName: String? = null
    /**
     * Handle of the categories observer from requestDepartments, closed in onCleared.
     */
    private var observer: Closeable? = null

    /**
     * Committed filters that the pager's data source sends to getTeachersList; only updateBadge
     * writes them.
     */
    private var _subParentId: Int? = null
    private var _subunitId: Int? = null
    private var _positionId: Int? = null
    private var _searchFullName: String? = null

    /**
     * Display names stored next to the pending ids by the setters.
     */
    var namePosition: String? = null
    var nameSubParent: String? = null
    var nameSubunit: String? = null

    private val _administrationLiveData: MutableLiveData<Resource<ResponseData<Administration>>> =
        MutableLiveData(Resource.Loading())
    val administrationLiveData = _administrationLiveData.readOnly()

    private val _forStudentLiveData: MutableLiveData<Resource<ResponseData<ForStudent>>> =
        MutableLiveData(Resource.Loading())
    val forStudentsLiveData = _forStudentLiveData.readOnly()

    private val _studyLiveData: MutableLiveData<Resource<ResponseData<Study>>> =
        MutableLiveData(Resource.Loading())
    val studyLiveData = _studyLiveData.readOnly()

    private val _categoriesLiveData: MutableLiveData<Resource<ResponseData<CategoryDepartment>>> =
        MutableLiveData(Resource.Loading())
    val categoriesLiveData = _categoriesLiveData.readOnly()

    /**
     * Division lists keyed by category id; key 1 holds the dean divisions built by
     * loadDeansSuspend, every other key a category's departments.
     */
    private val _departmentsLiveData: MutableLiveData<MutableMap<Int, Resource<List<Division>>>> =
        MutableLiveData(mutableMapOf())
    val departmentsLiveData = _departmentsLiveData.readOnly()

    private val _positionsFiltersLiveData: MutableStateFlow<Resource<ResponseData<Position>>> =
        MutableStateFlow(Resource.Loading())
    val positionsFiltersLiveData = _positionsFiltersLiveData.asStateFlow()

    private val _subunitsFiltersLiveData: MutableStateFlow<Resource<ResponseData<Subunit>>> =
        MutableStateFlow(Resource.Loading())
    val subunitsFiltersLiveData = _subunitsFiltersLiveData.asStateFlow()

    private val _departmentsFilterLiveData: MutableStateFlow<Resource<ResponseData<DepartmentFilter>>> =
        MutableStateFlow(Resource.Loading())
    val departmentsFilterLiveData = _departmentsFilterLiveData.asStateFlow()

    /**
     * Post data gathered by position id from loadPostTeacherSuspend and merged into state.
     */
    private val _postTeachersLiveData: MutableStateFlow<PostsTeachers> =
        MutableStateFlow(PostsTeachers())
    val postTeachersLiveData = _postTeachersLiveData.asStateFlow()

    /**
     * Profiles keyed by teacherId, one entry per loaded teacher.
     */
    private val _teachersProfileLiveData: MutableLiveData<Map<Int, Resource<TeacherProfile>>> =
        MutableLiveData(mapOf())
    val teachersProfileLiveData = _teachersProfileLiveData.readOnly()

    /**
     * Keyed by siteId; the same per-id map scheme is used for educations, subjects and
     * publications.
     */
    private val _achievementsLiveData: MutableStateFlow<Map<Int, Resource<ResponseData<Achievement>>>> =
        MutableStateFlow(mapOf())
    val achievementsLiveData = _achievementsLiveData.asStateFlow()

    private val _educationsLiveData: MutableStateFlow<Map<Int, Resource<ResponseData<Education>>>> =
        MutableStateFlow(mapOf())
    val educationsLiveData = _educationsLiveData.asStateFlow()

    private val _educationFormLiveData: MutableStateFlow<Resource<ResponseData<EducationForm>>> =
        MutableStateFlow(Resource.Loading())
    val educationFormLiveData = _educationFormLiveData.asStateFlow()

    private val _subjectsLiveData: MutableLiveData<Map<Int, Resource<ResponseData<Subject>>>> =
        MutableLiveData(emptyMap())
    val subjectsLiveData = _subjectsLiveData.readOnly()

    private val _publicationsLiveData: MutableLiveData<Map<Int, Resource<PublicationsData>>> =
        MutableLiveData(mapOf())
    val publicationsLiveData = _publicationsLiveData.readOnly()

    /**
     * Runs loadEducationFormSuspend on ioDispatcher inside a new MainScope.
     */
    private fun loadEducationForm() {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadEducationFormSuspend()
            }
        }
    }

    /**
     * Fetches page 1, then requests page 2, 3 and so on while the merged result is Success and its
     * links.next is not null; since the check reads the merged data, the loop stops only when plus
     * leaves links.next null. An Error page stops the loop and emits what was merged so far, and a
     * Loading page is skipped because page was already advanced.
     */
    suspend fun loadEducationFormSuspend() {
        var result: Resource<ResponseData<EducationForm>> = handbookRepository.getEducationCategory(1)
        var page = 1
        while (result is Resource.Success && result.data.links.next != null) {
            page++
            val resultOther = handbookRepository.getEducationCategory(page)
            when (resultOther) {
                is Resource.Error -> {
                    break
                }

                is Resource.Success -> {
                    result.data = result.data.plus(resultOther.data)
                }

                is Resource.Loading -> {}
            }
        }
        // Emits even when page 1 failed, so collectors leave the initial Loading state in every
        // case.
        _educationFormLiveData.emit(result)
    }

    private fun loadPositions() {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadPositionsSuspend()
            }
        }
    }

    private fun loadSubunits() {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadSubunitsSuspend()
            }
        }
    }

    private fun loadDepartmentsFilter() {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadDepartmentsFilterSuspend()
            }
        }
    }


    /**
     * Same paging loop as the education forms: page 1 first, each Success merged through plus, an
     * Error page ends the loop with the pages merged so far, any other result skipped.
     */
    suspend fun loadDepartmentsFilterSuspend() {
        var result = handbookRepository.getDepartmentFilterList(1)
        var page = 1
        while (result is Resource.Success && result.data.links.next != null) {
            page++
            val subunitResource = handbookRepository.getDepartmentFilterList(page)
            if (subunitResource is Resource.Success) {
                result.data = result.data.plus(subunitResource.data)
            } else if (subunitResource is Resource.Error) {
                break
            }
        }

        // The stored value is replaced by the merged result without looking at the previous value.
        _departmentsFilterLiveData.update { result }
    }


    /**
     * The setters change only the pending fields and names; a null id means that filter is unset,
     * and nothing reloads until updateTeacherPagination runs.
     */
    fun setSubParent(id: Int? = null, name: String? = null) {
        subParentId = id
        nameSubParent = name
    }

    fun setPosition(id: Int? = null, name: String? = null) {
        positionId = id
        namePosition = name
    }

    fun setSubunit(id: Int? = null, name: String? = null) {
        subunitId = id
        nameSubunit = name
    }

    /**
     * Unlike the other filter loaders, page starts at 2 and is advanced after the request, so a
     * Loading response requests the same page number again on the next pass.
     */
    suspend fun loadPositionsSuspend() {
        var result = handbookRepository.getPositionsList(1)
        var page = 2
        // the page number only advances after a successful response
        while (result is Resource.Success && result.data.links.next != null) {
            val subunitResource = handbookRepository.getPositionsList(page)
            if (subunitResource is Resource.Success) {
                result.data = result.data.plus(subunitResource.data)
                page++
            } else if (subunitResource is Resource.Error) {
                break
            }
        }

        _positionsFiltersLiveData.update { result }
    }

    /**
     * Same loop as loadDepartmentsFilterSuspend, applied to the subunit filter list.
     */
    suspend fun loadSubunitsSuspend() {
        var result = handbookRepository.getSubunitList(1)
        var page = 1
        while (result is Resource.Success && result.data.links.next != null) {
            page++
            val subunitResource = handbookRepository.getSubunitList(page)
            if (subunitResource is Resource.Success) {
                result.data = result.data.plus(subunitResource.data)
            } else if (subunitResource is Resource.Error) {
                break
            }
        }

        _subunitsFiltersLiveData.update { result }
    }


    /**
     * Public entry for the study section; the suspend variant can be awaited instead.
     */
    fun loadStudy() {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadStudySuspend()
            }
        }
    }

    suspend fun loadStudySuspend() {
        // postValue is used because this runs on the IO dispatcher, not the main thread.
        _studyLiveData.postValue(handbookRepository.getStudy())
    }

    fun loadForStudents() {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadForStudentsSuspend()
            }
        }
    }

    suspend fun loadForStudentsSuspend() {
        _forStudentLiveData.postValue(handbookRepository.getForStudent())
    }

    fun loadAdministration() {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadAdministrationSuspend()
            }
        }
    }

    suspend fun loadAdministrationSuspend() {
        _administrationLiveData.postValue(handbookRepository.getAdministrationInfo())
    }

    fun loadCategories() {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadCategoriesSuspend()
            }
        }
    }

    suspend fun loadCategoriesSuspend() {
        _categoriesLiveData.postValue(handbookRepository.getCategories())
    }

    /**
     * Full division list shared by the dean and department loads; it is fetched again only while
     * it is not Success, so one good response serves every category.
     */
    private var divisionsApi: Resource<List<Division>> = Resource.Loading()

    /**
     * Builds one DeanDivision per dean from getDean by finding the cached division whose itemId
     * equals dean.id; a dean with no match gets an empty Division(). The matched division object
     * is changed in place: it gets the category and a titleAlt taken from its parent division.
     * Example: a parent with title "Institute" and shortTitle "I" gives titleAlt "Institute\n(I)".
     * If the division list is not Success, key 1 is left unchanged.
     */
    suspend fun loadDeansSuspend(category: CategoryDepartment) {
        if (divisionsApi !is Resource.Success) {
            divisionsApi = handbookRepository.getDivisionsFromApi()
        }

        val result = handbookRepository.getDean()
        if (divisionsApi is Resource.Success) {
            // The map is changed in place and the same instance is posted below, so observers get
            // the mutated map rather than a copy.
            _departmentsLiveData.value.set(
                1,
                convert(result, (result.data?.results)?.map { dean ->
                    DeanDivision(
                        divisionsApi.data!!.firstOrNull { dean.id == it.itemId }?.apply {
                            // Inside apply, itemParentPtr belongs to the matched division and it
                            // is the candidate parent; a null itemParentPtr or a missing parent
                            // makes titleAlt null.
                            titleAlt = divisionsApi.data!!.firstOrNull {
                                itemParentPtr != null && it.itemId == itemParentPtr
                            }?.let { departmentParent ->
                                departmentParent.title + "\n(" + departmentParent.shortTitle + ")"
                            }
                            this.category = category
                        } ?: Division(),
                        dean.address_small_dean,
                        dean.director_institute_name,
                        dean.director_institute_photo,
                        dean.phone_small_dean,
                    )
                } ?: emptyList())
            )
            _departmentsLiveData.postValue(_departmentsLiveData.value)
        }
    }

    /**
     * Keeps only departments that match a cached division (mapNotNull drops the rest), tags each
     * with the category and stores them under category.category_id; when the division list failed,
     * that Error is stored under the key instead.
     */
    suspend fun loadDepartmentsSuspend(category: CategoryDepartment) {
        if (divisionsApi !is Resource.Success) {
            divisionsApi = handbookRepository.getDivisionsFromApi()
        }

        // The departments request is made whatever the state of divisionsApi; its result is used
        // only in the Success branch.
        val result = handbookRepository.getDepartments(category.category_id)
        if (divisionsApi is Resource.Success) {
            _departmentsLiveData.value.set(
                category.category_id,
                convert(result, (result.data?.results)?.mapNotNull { department ->
                    divisionsApi.data!!.firstOrNull { department.id == it.itemId }?.apply {
                        this.category = category
                    }
                } ?: emptyList())
            )
            _departmentsLiveData.postValue(_departmentsLiveData.value)
        } else if (divisionsApi is Resource.Error) {
            _departmentsLiveData.value.set(
                category.category_id,
                divisionsApi
            )
            _departmentsLiveData.postValue(_departmentsLiveData.value)
        }
    }

    /**
     * Each change of categoriesLiveData launches requestDepartmentsSuspend, which does nothing
     * until the categories are Success.
     */
    fun requestDepartments() {
        observer = categoriesLiveData.addCloseableObserver {
            MainScope().launch(ioDispatcher) {
                requestDepartmentsSuspend()
            }
        }
    }

    /**
     * Categories are handled one after another: category_id 1 goes to the dean loader, every other
     * id to the department loader.
     */
    suspend fun requestDepartmentsSuspend() {
        categoriesLiveData.value.takeIf { it is Resource.Success }
            ?.data
            ?.results
            ?.forEach {
                if (it.category_id == 1) {
                    loadDeansSuspend(it)
                } else {
                    loadDepartmentsSuspend(it)
                }
            }
    }

    /**
     * Keeps the state of resource and replaces its payload with data; an Error keeps its message
     * and status. Example: Error("timeout", s, x) with data d becomes Error("timeout", s, d).
     */
    fun <T, R> convert(resource: Resource<T>, data: R): Resource<R> {
        return when (resource) {
            is Resource.Error -> Resource.Error(resource.message, resource.status, data)
            is Resource.Loading -> Resource.Loading(data)
            is Resource.Success -> Resource.Success(data)
        }
    }


    /**
     * Starts loadTeacherProfileSuspend on ioDispatcher.
     */
    fun loadTeacherProfile(teacherId: Int, token: String) {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadTeacherProfileSuspend(teacherId, token)
            }
        }
    }


    /**
     * Adds or replaces the entry for teacherId in a new map built from the value current at this
     * moment.
     */
    suspend fun loadTeacherProfileSuspend(teacherId: Int, token: String) {
        _teachersProfileLiveData.postValue(
            _teachersProfileLiveData.value + (teacherId to handbookRepository.getTeacherProfile(teacherId, token))
        )
    }


    /**
     * Collects the position ids of teachers whose postTeachers list is empty into one flat list; a
     * teacher with positions [3, 7] adds 3 and 7, while a teacher whose posts are already known
     * adds nothing.
     */
    @Suppress("KotlinConstantConditions", "DEPRECATION")
    fun loadPostTeacher(positionIds: List<Teacher>) {
        coroutineScope.launch {
            val postPositionIds = positionIds.filter {
                it.postTeachers.isEmpty()
            }.map { it.positions }.flatten()
            loadPostTeacherSuspend(postPositionIds)
        }
    }

    /**
     * Asks the pager for the page after the items it already holds.
     */
    fun loadNextTeachers() {
        teacherPagination.loadNextPage()
    }

    /**
     * Starts one async lookup per position id, waits for all of them, drops null data from failed
     * lookups and hands the rest to addPostTeachers. The update lambda ignores its argument and
     * reads postTeachersLiveData.value directly.
     */
    suspend fun loadPostTeacherSuspend(positionIds: List<Int>) {
        withContext(ioDispatcher) {
            _postTeachersLiveData.update {
                postTeachersLiveData.value.addPostTeachers(
                    positionIds.map { id -> async { handbookRepository.getPosition(id).data } }.awaitAll()
                        .filterNotNull()
                )
            }
        }
    }

    /**
     * Merges posts that share both position and subunit into the first one seen, summing their
     * rates; rates 0.5 and 0.25 become one entry with 0.75. A missing rate on the later post
     * counts as 0.0, but a null rate on the first post stays null. The first post object from the
     * input is itself changed.
     */
    fun groupPositions(list: List<PostTeacher>): List<PostTeacher> {
        val groupedPositions = mutableListOf<PostTeacher>()

        for (position in list) {
            val existingPosition =
                groupedPositions.find { it.position == position.position && it.subunit == position.subunit }
            if (existingPosition == null) {
                groupedPositions.add(position)
            } else {
                // This finds the same object as existingPosition, so the rate is written onto it.
                groupedPositions.find { it.position == position.position && it.subunit == position.subunit }?.rate =
                    existingPosition.rate?.plus(position.rate ?: 0.0)
            }
        }
        return groupedPositions
    }


    /**
     * Starts loadPublicationsSuspend on ioDispatcher.
     */
    @Suppress("KotlinConstantConditions", "DEPRECATION")
    fun loadPublications(siteId: Int) {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadPublicationsSuspend(siteId)
            }
        }
    }


    /**
     * Page 1 with 10 items is loaded while the site has no entry or no Success; later calls load
     * pageNextLink, at least 1. An empty page leaves the stored data unchanged.
     */
    suspend fun loadPublicationsSuspend(siteId: Int) {
        if (!publicationsLiveData.value.containsKey(siteId) || publicationsLiveData.value[siteId] !is Resource.Success) {
            _publicationsLiveData.postValue(
                _publicationsLiveData.value + (siteId to handbookRepository.getPublicationUser(siteId, 1, 10))
            )
        } else {
            // A pageNextLink that is null, 0 or negative becomes page 1; a value of 3 requests
            // page 3.
            val pageNumber = (_publicationsLiveData.value[siteId]?.data?.pageNextLink ?: 1).coerceAtLeast(1)
            val result = handbookRepository.getPublicationUser(siteId, pageNumber, 10)
            // A failed page posts nothing either, so the stored entry stays as it was.
            if (result is Resource.Success && result.data.publications.isNotEmpty()) {
                val publications = _publicationsLiveData.value
                // appends the new page to the stored data in place
                publications[siteId]?.data?.plus(result.data)
                // The same map instance is posted, so observers are notified even though no new
                // map was built.
                _publicationsLiveData.postValue(publications)
            }
        }
    }


    @Suppress("KotlinConstantConditions", "DEPRECATION")
    fun loadEducations(siteId: Int, token: String) {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadEducationsSuspend(siteId, token)
            }
        }
    }

    /**
     * Page 1 is loaded while the entry is absent or not Success; later pages are fetched only
     * while pageNextLink is not -1, so -1 ends paging for that site.
     */
    suspend fun loadEducationsSuspend(siteId: Int, token: String) {
        if (!educationsLiveData.value.containsKey(siteId) || educationsLiveData.value[siteId] !is Resource.Success) {
            _educationsLiveData.update {
                _educationsLiveData.value + (siteId to handbookRepository.getEducationUser(
                    siteId,
                    1,
                    10,
                    token
                ))
            }
        } else if (educationsLiveData.value[siteId]?.data?.pageNextLink != -1) {
            // The page is added to a copy of the stored data, so the new map differs and is emitted.
            _educationsLiveData.update {
                val educations = _educationsLiveData.value
                educations[siteId]?.data?.let { data ->
                    val pageNumber = (educations[siteId]?.data?.pageNextLink ?: 1).coerceAtLeast(1)
                    // The rebuilt entry is always Success whatever state the fetched page had, and
                    // plus receives that page's data, which can be null.
                    educations + (siteId to Resource.Success(ResponseData(data.links, data.count, data.results) +
                            handbookRepository.getEducationUser(siteId, pageNumber, 10, token).data))
                } ?: educations
            }
        }
    }

    /**
     * Recomputes when either educations or forms change: each education gets its form, and they are
     * grouped by their category.
     */
    fun getEducationsUser(userSiteId: Int): Flow<Map<CategoryEducation, List<Education>>> =
        educationsLiveData.combine(educationFormLiveData) { educations, educationForms ->
            groupEducationsUser(userSiteId, educations, educationForms).orEmpty()
        }


    @Suppress("KotlinConstantConditions", "DEPRECATION")
    fun loadSubjects(userId: Int, token: String) {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadSubjectsSuspend(userId, token)
            }
        }
    }

    /**
     * Starts from page 1 with 10 items per page, like the other per-teacher lists.
     */
    suspend fun loadSubjectsSuspend(userId: Int, token: String) {
        // Page 1 is loaded while the entry is absent or not Success. Later calls append
        // pageNextLink, at least 1, into the stored data in place and post the same map.
        if (!subjectsLiveData.value.containsKey(userId) || subjectsLiveData.value[userId] !is Resource.Success) {
            _subjectsLiveData.postValue(
                _subjectsLiveData.value + (userId to handbookRepository.getSubjectTeacher(
                    userId,
                    1,
                    10,
                    token
                ))
            )
        } else {
            val subjects = _subjectsLiveData.value
            subjects[userId]?.data?.let { data ->
                val pageNumber = (subjects[userId]?.data?.pageNextLink ?: 1).coerceAtLeast(1)
                val result = handbookRepository.getSubjectTeacher(userId, pageNumber, 10, token)
                data.plus(result.data)
            }
            _subjectsLiveData.postValue(subjects)
        }
    }


    @Suppress("KotlinConstantConditions", "DEPRECATION")
    fun loadAchievements(siteId: Int, token: String) {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                loadAchievementsSuspend(siteId, token)
            }
        }
    }


    suspend fun loadAchievementsSuspend(siteId: Int, token: String) {
        // Page 1 is loaded while the entry is absent or not Success. Later calls add the next page
        // to a copy of the entry, so the new map differs and is emitted.
        if (!achievementsLiveData.value.containsKey(siteId) || achievementsLiveData.value[siteId] !is Resource.Success) {
            _achievementsLiveData.update {
                _achievementsLiveData.value + (siteId to handbookRepository.getAchievementUser(
                    siteId,
                    1,
                    10,
                    token
                ))
            }
        } else {
            _achievementsLiveData.update {
                val achievements = _achievementsLiveData.value
                achievements[siteId]?.data?.let { data ->
                    val pageNumber = (achievements[siteId]?.data?.pageNextLink ?: 1).coerceAtLeast(1)
                    val result = handbookRepository.getAchievementUser(siteId, pageNumber, 10, token)
                    // Unlike loadEducationsSuspend there is no check for pageNextLink -1, so a
                    // call after the last page still sends a request for a page of at least 1.
                    achievements + (siteId to Resource.Success(ResponseData(data.links, data.count, data.results) + result.data))
                } ?: achievements
            }
        }
    }

    /**
     * Resets the pending filters to null, then reloads only if the committed ones were not all
     * null already. Example: with subunit 4 committed, updated is true, so the nulls are
     * committed, the badge drops to 0 and page 1 is reloaded.
     */
    fun clearTeacherPagination(){
        subParentId = null
        subunitId = null
        positionId = null
        searchFullName = null

        val updated = !(_subParentId == null &&
                _subunitId == subunitId &&
                _positionId == positionId &&
                searchFullName == _searchFullName)
        println("update?: $updated")
        if(updated){
            updateBadge()
            teacherPagination.loadFirstPage()
        }
    }

    /**
     * Reloads from page 1 only when a pending filter differs from its committed value; calling it
     * again with no setter change does nothing.
     */
    fun updateTeacherPagination(){
        val updated = _subParentId != subParentId ||
                _subunitId != subunitId ||
                _positionId != positionId ||
                searchFullName != _searchFullName
        println("update?: $updated")
       if(updated) {
           // updateBadge has to run before loadFirstPage, because the data source reads the
           // committed fields it writes.
           updateBadge()
           println("updateTeacherPagination")
           teacherPagination.loadFirstPage()
       }
    }

    /**
     * Commits the pending filters and posts how many are non-null. Example: subunit and search
     * set, subParent and position null gives 2.
     */
    private fun updateBadge(){
        _subParentId = subParentId
        _subunitId = subunitId
        _positionId = positionId
        _searchFullName = searchFullName

       val list = listOfNotNull(
            _subParentId,
            _subunitId,
            _positionId, _searchFullName
        )

        filtersMutableLiveData.postValue(list.size)
    }

    /**
     * Number of active filters for the badge; 0 until a filter is committed.
     */
    val filtersMutableLiveData = MutableLiveData(0)

    /**
     * Page number comes from the count of loaded items: null items give 1/30 + 1 = 1, 30 items
     * give 2, 60 give 3, and a partial 45 gives 2 again. Teachers are ordered by id through the
     * comparator. A Success starts post lookups for the page and resets the error flow to Loading,
     * and anything else emits Failed with the message. When data is null, !! throws a
     * NullPointerException instead of returning a page.
     */
    private val teacherPagination: AsyncFlowPagination<Teacher> = AsyncFlowPagination(
        ioDispatcher,
        LambdaPagedListDataSource { currentItems: List<Teacher>? ->
            val result = handbookRepository.getTeachersList(
                ((currentItems?.size ?: 1) / 30 + 1).coerceAtLeast(1),
                _subParentId,
                _subunitId,
                _positionId,
                _searchFullName,
                30
            )

            if (result is Resource.Success) {
                loadPostTeacher(result.data.results)
                teacherPaginationErrorLiveData.emit(ResourceState.Loading())
            } else {
                teacherPaginationErrorLiveData.emit(ResourceState.Failed(result.message.orEmpty()))
                println("teachers error: ${result.message} ${result.status}")
            }
            result.data?.results!!
        },
        Comparator { first: Teacher, second: Teacher -> first.id.compareTo(second.id) },
        { loadResult ->
            if (loadResult.isSuccess) {
                println("Next page successful loaded")
            } else {
                // emit suspends and this result callback is not a coroutine, so the Failed state
                // is sent from a new MainScope coroutine.
                MainScope().launch {
                    teacherPaginationErrorLiveData.emit(ResourceState.Failed(loadResult.exceptionOrNull()?.message.orEmpty()))
                }
                println(loadResult.exceptionOrNull()?.message)
                println("Next page loading failed")
            }
        },
        { },
        emptyList()
    )

    /**
     * Reloads page 1 with the committed filters without comparing them to the pending ones.
     */
    fun loadFirstPageTeachers(){
        teacherPagination.loadFirstPage()
    }

    /**
     * Last pagination error; Loading means no error after the most recent Success.
     */
    val teacherPaginationErrorLiveData: MutableStateFlow<ResourceState<String?, String>> = MutableStateFlow(ResourceState.Loading())
    /**
     * Built by combineHandbookState from the pager's state, whether a next page is loading, the
     * loaded posts and the last pagination error. The result only emits when it differs from the
     * previous value.
     */
    val state: LiveData<ResourceState<List<PagingItem>, String>> =
        combine(
            teacherPagination.state,
            teacherPagination.nextPageLoading,
            postTeachersLiveData,
            teacherPaginationErrorLiveData
        ) { paginationState, nextPageLoading, postTeachers, paginationError ->
            combineHandbookState(paginationState, nextPageLoading, postTeachers, paginationError)
        }.asLiveData(MainScope(), ResourceState.Loading()).distinct()

    override fun onCleared() {
        super.onCleared()
        // Closing the handle stops further department reloads when categories change.
        observer?.close()
    }

    /**
     * This block comes after every property, so teacherPagination, the flows and the LiveData
     * already exist when the loads start; if it were placed above them, it would read properties
     * that are not yet initialized.
     */
    init {
        loadCategories()
        requestDepartments()
        loadAdministration()
        loadForStudents()
        loadStudy()

        // The first teacher page is requested with all committed filters still null, so it lists
        // teachers with no filtering.
        teacherPagination.loadFirstPage()
        loadPositions()
        loadSubunits()
        loadDepartmentsFilter()
        // Education forms are loaded once here; getEducationsUser combines them with each
        // teacher's educations whenever either one changes.
        loadEducationForm()
    }
}
