/*
 * Compares two nullable lists of Resource<Pub> with ==, so two nulls count as equal.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.util.Resource

private val BookmarkListsEquality: (
        List<Resource<Pub>>?,
        List<Resource<Pub>>?
        ) -> Boolean = { t1, t2 ->
    t1 == t2
}
