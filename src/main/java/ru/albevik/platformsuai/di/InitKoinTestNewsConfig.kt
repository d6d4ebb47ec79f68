package ru.albevik.platformsuai.di

import org.koin.core.KoinApplication

// Конфигурация KoinApplication по умолчанию для тестового Koin новостей: ничего не меняет.
internal object InitKoinTestNewsConfig : (KoinApplication) -> Unit {
    /**
     * Does nothing to koinApplication; any setup added here runs on the application passed in.
     */
    override fun invoke(koinApplication: KoinApplication) {
        // default — без дополнительной конфигурации
    }
}
