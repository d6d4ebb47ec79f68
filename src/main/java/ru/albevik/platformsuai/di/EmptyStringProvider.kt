/*
 * A shared lambda that returns an empty string, handed to Postman by TestPostmanDefinition.
 */
package ru.albevik.platformsuai.di

internal val EmptyStringProvider: () -> String = { "" }
