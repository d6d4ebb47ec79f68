package ru.albevik.platformsuai.android

import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates CalendarApplication, which starts Koin, for every test, while Koin's context is
 * static: stopped here before each test's Application is created (registered in META-INF/services).
 */
class StopKoinBeforeEachTest : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        stopKoin()
    }
}
