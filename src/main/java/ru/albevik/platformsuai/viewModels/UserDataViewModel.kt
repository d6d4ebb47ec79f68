/*
 * Holds the signed-in user, the posts of that user's teachers and the user's photo as state flows
 * that the UI observes. Each login or load call gets a Resource<User> from the authorization
 * repository and emits it. On success it also starts loading its teachers' position posts from the
 * handbook repository in the background. userFlow merges the user and the posts, so posts that
 * arrive after the user are still attached to each teacher. The photo is kept in its own flow, and
 * a successful upload reloads it.
 */
package ru.albevik.platformsuai.viewModels

import dev.icerock.moko.mvvm.viewmodel.ViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import ru.albevik.platformsuai.data.authorization.ProGuapAuthentication
import ru.albevik.platformsuai.data.authorization.User
import ru.albevik.platformsuai.data.authorization.UserData
import ru.albevik.platformsuai.data.authorization.UserPhoto
import ru.albevik.platformsuai.data.handbook.teachers.PostsTeachers
import ru.albevik.platformsuai.data.handbook.teachers.Teacher
import ru.albevik.platformsuai.dispatchers.ioDispatcher
import ru.albevik.platformsuai.repository.authorization.AuthorizationRepository
import ru.albevik.platformsuai.repository.handbook.HandbookRepository
import ru.albevik.platformsuai.util.Resource

class UserDataViewModel(
    private val authorizationRepository: AuthorizationRepository,
    private val handbookRepository: HandbookRepository
) : ViewModel() {

    /**
     * Coroutines launched here use ioDispatcher and are separate from viewModelScope.
     */
    private val coroutineScope = CoroutineScope(ioDispatcher)

    /**
     * Starts empty and grows through addPostTeachers each time a batch of positions is fetched.
     */
    private val _postTeachersLiveData: MutableStateFlow<PostsTeachers> =
        MutableStateFlow(PostsTeachers())
    val postTeachersLiveData: StateFlow<PostsTeachers> = _postTeachersLiveData.asStateFlow()

    /**
     * Starts as Loading, so observers see loading until the first login or load result is emitted.
     */
    private val _dataUserLiveData: MutableStateFlow<Resource<User>> =
        MutableStateFlow(Resource.Loading())
    val dataUserLiveData: StateFlow<Resource<User>> = _dataUserLiveData.asStateFlow()

    private val _dataUserWithPhotoData: MutableStateFlow<Resource<UserPhoto>> =
        MutableStateFlow(Resource.Loading())
    val dataUserWithPhotoData: StateFlow<Resource<UserPhoto>> =
        _dataUserWithPhotoData.asStateFlow()


    /**
     * The post load is only launched, not awaited, so the user is emitted right away and the posts
     * reach userFlow whenever they finish.
     */
    suspend fun authorizationUserFromPassword(userData: UserData) = withContext(ioDispatcher) {
        val dataUser = authorizationRepository.authorizationUserFromPassword(userData)
        if (dataUser is Resource.Success) loadPostTeacher(dataUser.data.teachers)
        _dataUserLiveData.emit(dataUser)
    }

    /**
     * Returns the repository result directly and leaves every state flow unchanged.
     */
    suspend fun authorizationUserFromProGuap(userData: UserData): Resource<ProGuapAuthentication> {
        return authorizationRepository.authorizationUserFromProGuap(userData)
    }


    suspend fun authorizationUserOnToken(token: String) = withContext(ioDispatcher) {
        val dataUser = authorizationRepository.authorizationUserOnToken(token)
        if (dataUser is Resource.Success) loadPostTeacher(dataUser.data.teachers)
        _dataUserLiveData.emit(dataUser)
    }

    // Resets only a failed user state back to loading
    fun clearUser() {
        coroutineScope.launch(ioDispatcher) {
            // update reapplies the lambda to the latest value, so a Success emitted at the same
            // moment is kept and not replaced by Loading.
            _dataUserLiveData.update { value ->
                if (value is Resource.Error) Resource.Loading() else value
            }
        }
    }

    inline fun <reified T, reified R, reified E : Any> combineStateFlow(
        firstFlows: StateFlow<T>,
        secondFlows: StateFlow<R>,
        scope: CoroutineScope = MainScope(),
        sharingStarted: SharingStarted = SharingStarted.Eagerly,
        crossinline transform: (T, R) -> E
    ): StateFlow<E> {
        // The first value is computed synchronously from both current values, so the returned
        // StateFlow holds a result before combine has collected anything.
        return combine(firstFlows, secondFlows) { a, b -> transform(a, b) }.stateIn(
            scope,
            sharingStarted,
            transform(firstFlows.value, secondFlows.value)
        )
    }
    /**
     * Built once and shared by every getUser() call. Its first value is computed at once from the
     * current user and posts, and it recomputes whenever either changes, so posts that arrive later
     * are merged into an already emitted user.
     */
    private val userFlow: StateFlow<Resource<User>> = combineStateFlow(
        dataUserLiveData,
        postTeachersLiveData
    ) { data, postTeacher ->
        when (data) {
            is Resource.Error -> Resource.Error(data.message, data.status)
            is Resource.Loading -> Resource.Loading(data.data)
            is Resource.Success -> {
                // data.data is the same object held in dataUserLiveData, so assigning teachers
                // here also changes the user stored there.
                val user = data.data
                // Each teacher is copied with the posts looked up by its id and its position list;
                // the other teacher fields stay the same.
                user.teachers = user.teachers.map { teacher ->
                    teacher.copy(
                        postTeachers = postTeacher.getPostsTeachers(
                            teacher.id,
                            teacher.positions.toMutableList()
                        )
                    )
                }
                Resource.Success(user)

            }
        }
    }

    fun getUser(): StateFlow<Resource<User>> = userFlow

    /**
     * Flattens the position ids of all teachers; teachers with positions [1, 2] and [3] give [1,
     * 2, 3]. The load runs in coroutineScope, so the caller does not wait for it.
     */
    fun loadPostTeacher(positionIds: List<Teacher>) {
        coroutineScope.launch {
            loadPostTeacherSuspend(positionIds.map { it.positions }.flatten())
        }
    }

    suspend fun loadPostTeacherSuspend(positionIds: List<Int>) = withContext(ioDispatcher) {
        _postTeachersLiveData.update {
            // Every id is fetched at the same time with async. Results whose data is null are
            // dropped before they are added.
            postTeachersLiveData.value.addPostTeachers(positionIds.map { number ->
                async {
                    handbookRepository.getPosition(number).data
                }
            }.awaitAll().filterNotNull())
        }
    }

    fun loadUser(token: String) {
        MainScope().launch(ioDispatcher) {
            loadUserSuspend(token)
        }
    }

    /**
     * Runs the repository call and the emit in MainScope's context, not in ioDispatcher.
     */
    suspend fun loadUserSuspend(token: String) = withContext(MainScope().coroutineContext) {
        val user = authorizationRepository.loadUser(token)
        if (user is Resource.Success) loadPostTeacher(user.data.teachers)
        _dataUserLiveData.emit(user)
    }

    fun loadUserWithPhoto(userId: String, token: String) {
        MainScope().launch(ioDispatcher) {
            loadUserWithPhotoSuspend(userId, token)
        }
    }

    /**
     * The result goes only to dataUserWithPhotoData and does not affect userFlow.
     */
    suspend fun loadUserWithPhotoSuspend(userId: String, token: String) =
        withContext(MainScope().coroutineContext) {
            val user = authorizationRepository.loadUserWithPhoto(userId, token)
            _dataUserWithPhotoData.emit(user)
        }

    fun logout(token: String) {
        MainScope().launch {
            val user = authorizationRepository.logout(token)
            println("LOGOUT RESPONSE CODE: ${user.data}")
            // Whatever the logout response is, the user state is reset to Loading afterwards.
            _dataUserLiveData.emit(Resource.Loading())
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    fun updateUserPhoto(userId: String, token: String, byteArray: ByteArray, filename: String) {
        MainScope().launch(ioDispatcher) {
            withContext(ioDispatcher) {
                val response = authorizationRepository.putUserPhoto(
                    userId = userId,
                    token = token,
                    byteArray = byteArray,
                    filename = filename
                )
                // Only a successful upload reloads the photo flow; on failure the old photo state
                // stays as it is.
                if (response is Resource.Success) loadUserWithPhoto(userId, token)
            }
        }
    }

}
