/*
 * Keeps the handbook's divisions and members in a local database and loads members from a remote
 * API. The local-storage methods pass straight through to handbookDao, and reads come back as a
 * Flow. The API methods each build a query map, empty headers and a JSON content type, then hand
 * them to the generic sender with the postman's semaphore. Results come back wrapped in Resource.
 */
package ru.albevik.platformsuai.repository.handbook

import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import ru.albevik.platformsuai.data.handbook.division.Division
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.util.Resource

/**
 * Request URLs are made by joining baseApiUrl and a tag directly, so any slash between them must
 * already be part of one of the strings.
 */
class HandbookService(
    private val postman: Postman,
    private val handbookDatabase: HandbookDatabase,
    private val baseApiUrl : String,
    private val departmentsApiTag: String,
    private val usersApiTag: String
) {

    /** Удаление списка подразделений */
    suspend fun removeDivisionsFromLocalStorage() = handbookDatabase.handbookDao.    removeDivisionsFromLocalStorage()
    /** Выгрузка списка подразделений */
    suspend fun getDivisionsFromLocalStorage(): Flow<List<Division>> =
        handbookDatabase.handbookDao.getDivisionsFromLocalStorage()
    /** Сохранение списка подразделений */
    suspend fun insertDivisionsToLocalStorage(divisions: List<Division>) =
        handbookDatabase.handbookDao.insertDivisionsToLocalStorage(divisions)

    /**
     * Removing stored members goes straight to the DAO, in the same way as removing divisions
     * above.
     */
    suspend fun removeMembersFromLocalStorage() = handbookDatabase.handbookDao.    removeMembersFromLocalStorage()
    /** Выгрузка списка сотрудников */
    suspend fun getMembersFromLocalStorage(): Flow<List<Members>> =
        handbookDatabase.handbookDao.getMembersFromLocalStorage()
    /** Сохранение списка сотрудников */
    suspend fun insertMembersToLocalStorage(members: List<Members>) =
        handbookDatabase.handbookDao.insertMembersToLocalStorage(members)


    /**
     * Sends a GET to the users endpoint with divisionId passed under the "departmentId" argument,
     * and returns what sender produces.
     */
    suspend fun getMembersFromApi(divisionId: String) : Resource<List<Members>> {
        val args: Map<String, Any?> = mapOf(
            Pair("departmentId", divisionId)
        )
        // No extra headers are added beyond what sender or postman supply.
        val headers: Map<String, Any> = emptyMap()
        val postType: ContentType = ContentType.Application.Json
        // Uses the postman's own semaphore, so these calls are limited together with every other
        // request made through that postman.
        val semaphore = postman.semaphore
        // block sender
        return sender<List<Members>>(
            postman = postman,
            args = args,
            headers = headers,
            postType = postType,
            semaphore = semaphore,
            descTag = this::class.java.simpleName,
            method = HttpMethod.Get,
            url = "$baseApiUrl$usersApiTag"
        )
    }

    /**
     * Builds exactly the same request as getMembersFromApi: memberId goes under the "departmentId"
     * key, and the result is a list.
     */
    suspend fun getMemberFromApi(memberId: String) : Resource<List<Members>> {
        val args: Map<String, Any?> = mapOf(
            Pair("departmentId", memberId)
        )
        val headers: Map<String, Any> = emptyMap()
        val postType: ContentType = ContentType.Application.Json
        val semaphore = postman.semaphore
        // block sender
        return sender<List<Members>>(
            postman = postman,
            args = args,
            headers = headers,
            postType = postType,
            semaphore = semaphore,
            descTag = this::class.java.simpleName,
            method = HttpMethod.Get,
            url = "$baseApiUrl$usersApiTag"
        )
    }
}
