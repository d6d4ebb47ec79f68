/*
 * Writes text logs into the app cache directory, one file per name with a .log suffix. appendLog
 * queues each timestamped line on an IO coroutine, and a missing file first gets a header.
 * createFile starts a log afresh, and getFile returns its raw bytes. Writes are serialised by
 * locking the Diagnostics instance.
 */
package ru.albevik.platformsuai.android.tools.logging

import android.content.Context
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.dispatchers.ioDispatcher
import ru.albevik.platformsuai.logging.Logging

class Diagnostics(val context: Context) : Logging() {
    private val diagnosticsScope = CoroutineScope(ioDispatcher)

    private fun getLogFile(filename: String) = File(context.cacheDir, "$filename.log")

    override fun appendLog(line: String?, startString: String?, filename: String) {
        diagnosticsScope.launch(ioDispatcher) {
            withContext(Dispatchers.IO) {
                // Locking on the instance keeps lines from concurrent appends whole. It also stops
                // another append from running between the exists check and the write.
                synchronized(this@Diagnostics) {
                    val log = getLogFile(filename)
                    // A new log gets its header written first, in the same write as the line.
                    val isNew = !log.exists()
                    try {
                        val buf = BufferedWriter(FileWriter(log, true))
                        if (isNew) {
                            buf.write("${DataTime.getTime()}: ${header(startString)}")
                            buf.newLine()
                        }
                        buf.write("${DataTime.getTime()}: $line")
                        buf.newLine()
                        buf.flush()
                        buf.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun createFile(fileName: String, startString: String?) {
        val log = getLogFile(fileName)
        // The file exists again before appendLog runs, so appendLog skips its own header branch
        // and writes the header text as a plain line.
        if (log.exists()) log.delete()
        try {
            log.createNewFile()
            // createFile returns before the header is written, because appendLog only launches the
            // write.
            appendLog(header(startString), filename = fileName)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /** A new log's first line: when it was created, then startString if there is one. */
    private fun header(startString: String?) =
        "Created at " + DataTime.getTime() + if (!startString.isNullOrEmpty()) "\n$startString" else ""

    override fun getFile(fileName: String): ByteArray {
        return getLogFile(fileName).readBytes()
    }
}
