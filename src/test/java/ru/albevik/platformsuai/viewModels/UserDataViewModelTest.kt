/*
 * Tests UserDataViewModel's sign-in, logout and user loading against StandInServer. The local
 * signIn authorises with a login and password and returns that result. Only on success does it
 * first load the user with a token built from token_type and access_token.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.albevik.platformsuai.android.idleUntil
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.data.authorization.UserData
import ru.albevik.platformsuai.util.Resource
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class UserDataViewModelTest {
    @Test
    fun signIn_givesTheUserOfTheRightPairOnly_andLogoutEndsTheToken() = StandInServer().use {
        val vm = GlobalContext.get().get<UserDataViewModel>()
        fun signIn(password: String) = runBlocking {
            val auth = vm.authorizationUserFromProGuap(UserData("petrova", password))
            if (auth is Resource.Success) vm.authorizationUserOnToken("${auth.data.token_type} ${auth.data.access_token}")
            auth
        }
        val wrong = signIn("ivanov-pass-1")
        // A password that does not belong to this login must be refused as ERROR_USER_CREDENTIALS.
        assertEquals(Resource.ErrorsRequest.ERROR_USER_CREDENTIALS, Utils.getResourceErrorMessage(wrong.message!!))
        signIn("petrova-pass-2")
        val user = (vm.dataUserLiveData.value as Resource.Success).data
        assertEquals(listOf(202, 4031), listOf(user.userId, user.userAccounts.single().timetableId))

        // After logout, the old token must load with status 400. A fresh sign-in then makes the
        // same token load an identical user again.
        vm.logout(user.token.token)
        idleUntil { vm.dataUserLiveData.value is Resource.Loading }
        vm.loadUser(user.token.token)
        idleUntil { vm.dataUserLiveData.value !is Resource.Loading }
        assertEquals(400, vm.dataUserLiveData.value.status)
        // signing in again makes the token work again
        signIn("petrova-pass-2")
        vm.clearUser()
        vm.loadUser(user.token.token)
        idleUntil { vm.dataUserLiveData.value is Resource.Success }
        assertEquals(user, vm.dataUserLiveData.value.data)
    }
}
