/*
 * Fixed BuildConfigInterface values: by default a release build, code version 1, name 1.0.1.
 */
package ru.albevik.platformsuai.android.buildconfig

import ru.albevik.platformsuai.postman.BuildConfigInterface

class BuildConfigImpl(
    override val buildType: String = "release",
    override val codeVersion: Int = 1,
    override val nameVersion: String = "1.0.1"
) : BuildConfigInterface {
}
