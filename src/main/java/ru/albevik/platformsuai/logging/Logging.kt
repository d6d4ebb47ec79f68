/*
 * Builds tagged error and info messages, prints them and returns each as a DiagnosticLog, while
 * subclasses supply the log file storage. Every e and i overload narrows to the two-argument tag
 * form, filling in the default tag or prefixing the caller's class name on the way. The file
 * methods default their file name to the fileName property.
 */
package ru.albevik.platformsuai.logging

abstract class Logging {
    val TAG = "Diagnostics"
    val fileName = "logs"
    fun e(caller: Any, msg: String): DiagnosticLog {
        return e(caller, TAG, msg)
    }

    fun i(caller: Any, msg: String): DiagnosticLog {
        return i(caller, TAG, msg)
    }

    fun e(caller: Any, tag: String, msg: String): DiagnosticLog {
        // For a caller of class Repo and msg "load", this prints "Error Diagnostics: Repo.load".
        // An anonymous caller has no simpleName and prints "null" there.
        return e(tag, "${caller::class.simpleName}.$msg")
    }

    fun i(caller: Any, tag: String, msg: String): DiagnosticLog {
        return i(tag, "${caller::class.simpleName}.$msg")
    }

    fun e(msg: String): DiagnosticLog {
        return e(TAG, msg)
    }

    fun i(msg: String): DiagnosticLog {
        return i(TAG, msg)
    }

    fun e(tag: String, msg: String): DiagnosticLog {
        // apply prints the text to standard output and still returns the same DiagnosticLog, so
        // callers can log and keep the message.
        return DiagnosticLog("Error $tag: $msg").apply { println(this.msg) }
    }

    fun i(tag: String, msg: String): DiagnosticLog {
        return DiagnosticLog("Info $tag: $msg").apply { println(this.msg) }
    }

    /**
     * Defaults read this.fileName, so files default to "logs"; getNameFile adds ".log", the name Diagnostics writes under.
     */
    abstract fun appendLog(line: String?, startString: String? = null, filename: String = this.fileName)
    abstract fun createFile(fileName: String = this.fileName, startString: String? = null)
    abstract fun getFile(fileName: String = this.fileName): ByteArray
    fun getNameFile(): String = "$fileName.log"
}
