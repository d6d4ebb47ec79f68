/*
 * Token supplier for the test Postman, returning a constant on each call.
 */
package ru.albevik.platformsuai.di

internal val testGetEmptyString: () -> String = {
    ""
}
