/*
 * Returns the SIM operator's numeric id and name as a pair. They are read from TelephonyManager
 * and, if that throws, from the gsm.operator system properties through a shell getprop call. Shell
 * output is read line by line, trimmed, and cut to its first comma-separated field.
 */
package com.cmcm.http.check

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object OperatorUtils {

    private const val TAG = "OperatorUtils"

    private fun execCommand(command: String, isError: Boolean = false): String {
        val process = Runtime.getRuntime().exec(command)
        try {
            val stream = if (isError) process.errorStream else process.inputStream

            return stream.use { readStream(it) }
        } finally {
            // The process is destroyed even if reading fails. exec itself throws before the try if
            // the command cannot start.
            process.destroy()
        }
    }

    private fun getOperatorInfo(): Pair<String, String> {
        val rawOperatorId = execCommand("getprop gsm.operator.numeric").trim()
        Log.d(TAG, "getOperatorInfoByShell id: $rawOperatorId")
        val id = firstField(rawOperatorId)

        val rawOperatorName = execCommand("getprop gsm.operator.alpha").trim()
        Log.d(TAG, "getOperatorInfoByShell name: $rawOperatorName")
        val name = firstField(rawOperatorName)

        Log.d(TAG, "getOperatorInfoByShell $id $name")
        return id to name
    }

    private fun readStream(stream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(stream))
        val content = StringBuilder()
        var line: String?
        do {
            line = reader.readLine()

            if (line != null) {
                content.append(line)
                // Each line gets a trailing newline, which the callers' trim removes.
                content.append('\n')
            }
        } while (line != null)

        return content.toString()
    }

    private fun firstField(raw: String): String {
        if (raw.isEmpty()) {
            return ""
        }

        if (!raw.contains(',')) {
            return raw
        }

        // For "a,b" this returns "a". A leading comma, as in ",b", gives an empty string.
        val list = raw.split(',')
        if (list.isEmpty()) {
            return ""
        }

        return list[0]
    }

    fun getSimOperatorInfo(context: Context): Pair<String, String> {
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.simOperator to telephonyManager.simOperatorName
        } catch (exception: Exception) {
            // Any exception, such as a failed cast or a missing permission, falls back to the
            // shell. Exceptions thrown there propagate to the caller.
            getOperatorInfo()
        }
    }
}
