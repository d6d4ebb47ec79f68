package ru.albevik.platformsuai.util

/**
 * Result of a request: the data with the HTTP status, an error message, or loading (with cached
 * data, if any). status is 0 where no HTTP status was received.
 */
sealed class Resource<out T> {
    abstract val data: T?
    abstract val status: Int
    open val message: String? get() = null

    data class Success<T>(override var data: T, val statusCode: Int = 200) : Resource<T>() {
        override val status: Int get() = statusCode
    }

    data class Error<T>(override val message: String, val statusCode: Int = 0, override val data: T? = null) :
        Resource<T>() {
        override val status: Int get() = statusCode
    }

    data class Loading<T>(override val data: T? = null) : Resource<T>() {
        override val status: Int get() = 0
    }

    /**
     * The start of an Error's message tells the kind of failure (Utils.getResourceErrorMessage);
     * no desc is part of another.
     */
    enum class ErrorsRequest(val desc: String) {
        ERROR_USER_CREDENTIALS("Неверные учётные данные"),
        ERROR_NOT_VALID_TOKEN("Недействительный запрос или токен"),
        ERROR_NOT_FOUND("Не найдено"),
        ERROR_UNKNOWN("Неизвестная ошибка сервера"),
        ERROR_SERIALIZATION("Ошибка разбора ответа"),
        ERROR_TIMEOUT("Превышено время ожидания"),
    }
}
