/*
 * Koin definition that constructs TimetableModuleTestBuildConfig; wrapped in single, it runs once
 * per container.
 */
package ru.albevik.platformsuai.di

import org.koin.core.definition.Definition
import ru.albevik.platformsuai.postman.BuildConfigInterface

internal val testBuildConfigDefinition: Definition<BuildConfigInterface> = {
    TimetableModuleTestBuildConfig()
}
