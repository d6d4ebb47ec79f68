package ru.albevik.platformsuai.util

/**
 * Only two categories exist, so code branching on this must handle both.
 */
enum class ErrorType {
    UI, //Любые ошибки связаные с выбрасыванием исключений
    Request
}
