/*
 * Fixed build values returned on every read, for injecting BuildConfigInterface in user-data
 * tests.
 */
package ru.albevik.platformsuai.di

import ru.albevik.platformsuai.postman.BuildConfigInterface

internal class UserDataModuleTestBuildConfig : BuildConfigInterface {
    override val buildType: String
        get() = "test"
    override val codeVersion: Int
        get() = 1
    override val nameVersion: String
        get() = "1.0"
}
