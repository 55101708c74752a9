/*
 * Reads the SIM operator's numeric id and name from TelephonyManager, and falls back to running
 * getprop commands only if that throws. Shell output is read in full, trimmed, and cut down to its
 * first comma-separated value.
 */
package app.hostcheck

import android.content.Context
import android.telephony.TelephonyManager
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

internal object OperatorInfoReader {
    @Throws(Exception::class)
    fun getOperatorInfo(context: Context): Pair<String?, String?> {
        var id: String? = null
        var name: String? = null
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            id = tm.simOperator
            name = tm.simOperatorName
        } catch (e: Exception) {
            // Null or empty values from TelephonyManager are returned as they are; only an
            // exception triggers the shell path, whose own failures propagate to the caller.
            return getOperatorInfoFromShell()
        }

        return Pair(id, name)
    }

    fun readStream(input: InputStream): String {
        val reader = BufferedReader(InputStreamReader(input))
        val str = StringBuilder()
        do {
            val line = reader.readLine()
            if (line != null) {
                // Each line gets a trailing newline, so nonempty output ends with one; the callers
                // trim it.
                str.append(line).append('\n')
            }
        } while (line != null)
        return str.toString()
    }

    @Throws(Exception::class)
    fun runShellCommand(cmdString: String, canSeeError: Boolean = false): String {
        val process = Runtime.getRuntime().exec(cmdString)
        try {
            // Only one of the two output streams is read; the finally block closes all streams and
            // destroys the process even if reading fails.
            return readStream(if (canSeeError) process.errorStream else process.inputStream)
        } finally {
            process.outputStream.close()
            process.inputStream.close()
            process.errorStream.close()
            process.destroy()
        }
    }

    // Returns the part before the first comma, or the value itself when it has none
    fun firstOperatorValue(value: String): String =
            if (value.isNotEmpty() && value.contains(",")) {
                // For "123,456" this gives "123"; for ",456" it gives an empty string.
                val l = value.split(",")
                if (l.isNotEmpty()) l[0] else ""
            } else value

    @Throws(Exception::class)
    fun getOperatorInfoFromShell(): Pair<String?, String?> {
        var id = runShellCommand("getprop gsm.operator.numeric").trim()
        id = firstOperatorValue(id)

        var name = runShellCommand("getprop gsm.operator.alpha").trim()
        name = firstOperatorValue(name)

        return Pair(id, name)
    }
}
