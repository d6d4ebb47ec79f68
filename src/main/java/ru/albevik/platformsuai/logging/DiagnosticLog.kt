/*
 * Holds one formatted log message, which may be null.
 */
package ru.albevik.platformsuai.logging

data class DiagnosticLog(val msg: String?)
