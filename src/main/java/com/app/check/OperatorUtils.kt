/*
 * Returns the SIM operator's numeric id and name. It asks TelephonyManager first, and if that
 * throws any exception it reads the gsm.operator properties through a getprop shell command. Shell
 * output is trimmed, and if it holds a comma only the text before the first comma is kept.
 * execShell blocks until the process output ends, so the fallback path blocks the calling thread.
 */
package com.app.check

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader

object OperatorUtils {

    fun getOperatorInfo(context: Context): Pair<String,String>{
        try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val id = manager.simOperator
            val name = manager.simOperatorName
            return Pair(id, name)
        }catch (exception: Exception){
            // Any exception from getting the service, including a failed cast, leads to this path.
            return getOperatorInfoByShell()
        }
    }

    private fun getOperatorInfoByShell():Pair<String,String>{
        val id = execShell("getprop gsm.operator.numeric")
        val s = id.trim()
        Log.d("OperatorUtils","getOperatorInfoByShell id: $s")

        // For example, "46000,46001" becomes "46000", and blank output becomes "".
        val cId = if (s.isEmpty()) "" else if (s.contains(',')) {
            s.split(',').getOrNull(0)
        } else {
            s
        } ?: ""
        val sName = execShell("getprop gsm.operator.alpha")
        val s1 = sName.trim()
        Log.d("OperatorUtils","getOperatorInfoByShell name: $s1")
        val cName = if (s1.isEmpty()) "" else if (s1.contains(',')) {
            s1.split(',').getOrNull(0)
        } else {
            s1
        } ?: ""

        Log.d("OperatorUtils","getOperatorInfoByShell $cId $cName")
        return Pair(cId,cName)
    }

    /**
     * 注意，非主线程中使用
     */
    private fun execShell(cmd:String,isError:Boolean = false):String{
        // An exception thrown by exec is not caught here or in the fallback, so it escapes
        // getOperatorInfo.
        val process = Runtime.getRuntime().exec(cmd)
        val reader = BufferedReader(InputStreamReader( if (isError)process.errorStream else process.inputStream))
        val strBuilder = StringBuilder()
        try {
            while (true) {
                val line = reader.readLine()
                if (line != null) {
                    // Every line gets a newline appended; the callers' trim removes the last one.
                    strBuilder.append(line).append('\n')
                    continue
                }
                break
            }
        } finally {
            // The reader is closed and the process destroyed even if reading throws.
            reader.close()
            process.destroy()
        }
        return strBuilder.toString()
    }
}
