/*
 * Fixed build metadata for tests: each getter returns the same constant on every read.
 */
package ru.albevik.platformsuai.di

import ru.albevik.platformsuai.postman.BuildConfigInterface

class TestBuildConfig : BuildConfigInterface {
    override val buildType: String get() = "test"
    override val codeVersion: Int get() = 1
    override val nameVersion: String get() = "1.0"
}
