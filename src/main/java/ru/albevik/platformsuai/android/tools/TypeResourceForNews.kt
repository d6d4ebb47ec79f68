/*
 * Three constants naming kinds of news resource; the enum holds no data or behaviour.
 */
package ru.albevik.platformsuai.android.tools

enum class TypeResourceForNews {
    Pagination,
    Bookmarks,
    Home
}
