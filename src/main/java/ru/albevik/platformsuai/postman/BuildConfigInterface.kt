/*
 * Describes a build's type, version name and version code.
 */
package ru.albevik.platformsuai.postman

interface BuildConfigInterface {
    val buildType: String
    val nameVersion: String
    val codeVersion: Int
}
