/*
 * Exposes sign-in, profile, logout and avatar-upload calls as suspend functions. Each one forwards
 * its arguments unchanged to the single AuthorizationService it holds and returns that service's
 * Resource as is. It keeps no state between calls, so the caller supplies every token.
 */
package ru.albevik.platformsuai.repository.authorization

import ru.albevik.platformsuai.data.authorization.Logout
import ru.albevik.platformsuai.data.authorization.ProGuapAuthentication
import ru.albevik.platformsuai.data.authorization.User
import ru.albevik.platformsuai.data.authorization.UserData
import ru.albevik.platformsuai.data.authorization.UserPhoto
import ru.albevik.platformsuai.util.Resource

class AuthorizationRepository(
    private val authorizationService: AuthorizationService
) {

    suspend fun authorizationUserFromPassword(userData: UserData): Resource<User> {
        return authorizationService.authorizationUserFromPassword(userData)
    }

    suspend fun authorizationUserFromProGuap(userData: UserData): Resource<ProGuapAuthentication> {
        return authorizationService.authorizationUserFromProGuap(userData)
    }

    suspend fun authorizationUserOnToken(token: String): Resource<User> {
        return authorizationService.authorizationUserOnToken(token)
    }

    suspend fun loadUser(token: String): Resource<User> {
        return authorizationService.loadUser(token)
    }

    /**
     * The repository name differs from the service's getUserWithPhoto; userId still goes first,
     * then token.
     */
    suspend fun loadUserWithPhoto(userId: String, token: String): Resource<UserPhoto> {
        return authorizationService.getUserWithPhoto(userId, token)
    }

    /**
     * The payload is nullable, so a successful Resource may carry no Logout.
     */
    suspend fun logout(token: String): Resource<Logout?> {
        return authorizationService.logout(token)
    }

    suspend fun putUserPhoto(
        userId: String,
        token: String,
        byteArray: ByteArray,
        filename: String
    ): Resource<String?> {
        // Named arguments keep the three String values userId, token and filename from being
        // swapped silently.
        return authorizationService.putUserPhoto(
            userId = userId,
            token = token,
            byteArray = byteArray,
            filename = filename
        )
    }
}
