package ru.albevik.platformsuai.viewModels

import ru.albevik.platformsuai.util.Resource

suspend fun NewsViewModel.loadFilters() {
    // Each key doubles as its items' category, so key and category string must change together.
    _filtersFlow.emit(
        mapOf(
            "Глобальные категории" to newsRepository.getCategories().apply {
                // Failed results pass through unchanged and untagged.
                if (this is Resource.Success) {
                    data = data.map { it.apply { category = "Глобальные категории" } }
                }
            },
            "Целевая аудитория" to newsRepository.getTargets().apply {
                if (this is Resource.Success) {
                    data = data.map { it.apply { category = "Целевая аудитория" } }
                }
            },
            "Жизнь в учебе" to newsRepository.getNodes().apply {
                if (this is Resource.Success) {
                    // Drops nodes named old and nodes whose parentNodePtr is 0 before tagging.
                    data = data.filter {
                        it.name != "old" && it.parentNodePtr != 0
                    }.map { it.apply { category = "Жизнь в учебе" } }
                }
            },
            "Жизнь вуза" to newsRepository.getTags().apply {
                if (this is Resource.Success) {
                    data = data.map { it.apply { category = "Жизнь вуза" } }
                }
            },
        ),
    )
}
