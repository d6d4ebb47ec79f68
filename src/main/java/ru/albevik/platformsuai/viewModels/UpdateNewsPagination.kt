/*
 * Compares the currently selected tag filters with the stored node, category, target and tag id
 * lists. If any list differs, it saves all four new lists and restarts news pagination from the
 * first page.
 */
package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.data.news.tags.Category
import ru.albevik.platformsuai.data.news.tags.Node
import ru.albevik.platformsuai.data.news.tags.Tag
import ru.albevik.platformsuai.data.news.tags.Target

internal fun NewsViewModel.updateNewsPagination() {
    // Lists are compared in order after dropping duplicates, so the same ids in a new order still
    // count as a change. A null LiveData value throws here.
    isChanged = nodesIds != selectedTagFiltersLiveData.value!!.second.filterIsInstance<Node>().map { it.nodeId }.distinct() ||
            categoriesIds != selectedTagFiltersLiveData.value!!.second.filterIsInstance<Category>().map { it.categoryId }.distinct() ||
            targetsIds != selectedTagFiltersLiveData.value!!.second.filterIsInstance<Target>().map { it.targetId }.distinct() ||
            tagsIds != selectedTagFiltersLiveData.value!!.second.filterIsInstance<Tag>().map { it.tagId }.distinct()
    if (isChanged) {
        nodesIds = selectedTagFiltersLiveData.value!!.second.filterIsInstance<Node>().map { it.nodeId }.distinct()
        categoriesIds = selectedTagFiltersLiveData.value!!.second.filterIsInstance<Category>().map { it.categoryId }.distinct()
        targetsIds = selectedTagFiltersLiveData.value!!.second.filterIsInstance<Target>().map { it.targetId }.distinct()
        tagsIds = selectedTagFiltersLiveData.value!!.second.filterIsInstance<Tag>().map { it.tagId }.distinct()
        // The first page is requested only after all four id fields hold the new filters.
        newsPagination.loadFirstPage()
    }
}
