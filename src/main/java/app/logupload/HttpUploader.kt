/*
 * Sends a file plus form fields as a multipart/form-data POST and returns the response body as
 * text. postFile opens the connection through openUploadConnection, which sets the headers and the
 * boundary token. It then writes one part per parameter, the file part through writeFilePart and
 * the closing delimiter, and reads the reply with readResponse. Every delimiter line must use the
 * same token declared in the Content-Type header.
 */
package app.logupload

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object HttpUploader {

    fun postFile(filename: String, url: String, fileparam: String, file: File, params: Map<String,String>): String {
        log("UploadFile")

        var httpConn: HttpURLConnection? = null

        httpConn = openUploadConnection(url)

        log("UploadFilexxxxx")

        // Opening the output stream starts the request, so all headers must already be set, which
        // openUploadConnection does.
        var os= DataOutputStream(httpConn.getOutputStream());
        log("UploadFile3333")

        // One multipart section per form parameter
        for (entry in params.entries) {
            // DataOutputStream.writeBytes writes only the low eight bits of each character in keys
            // and values.
            os.writeBytes("--7d51e5840296\r\n")

            os.writeBytes("Content-Disposition: form-data; name=\"" + entry.key + "\";\r\n")

            os.writeBytes("\r\n")

            os.writeBytes(entry.value + "\r\n")
        }

        os.flush()

        // This delimiter opens the file part; writeFilePart writes its headers and body.
        os.writeBytes("--7d51e5840296\r\n")

        writeFilePart(filename, fileparam, file, os)

        // The trailing "--" marks the end of the multipart body.
        os.writeBytes("--7d51e5840296--\r\n")
        os.flush()
        os.close()

        log("UploadFile5555")
        // For error statuses, HttpURLConnection.getInputStream throws an IOException, so failures
        // reach the caller as exceptions.
        val stream = httpConn.getInputStream()
        return readResponse(stream);

    }

    fun openUploadConnection(url: String): HttpURLConnection {
        val reqUrl = URL(url)
        var httpConn=   reqUrl.openConnection() as HttpURLConnection
        log("UploadFile2222 $url")

        // Connect and read each time out after 10 seconds.
        httpConn.setConnectTimeout(10000)
        httpConn.setReadTimeout(10000)

        httpConn.setDoInput(true)
        httpConn.setDoOutput(true)

        httpConn.setUseCaches(false)
        httpConn.setRequestMethod("POST")
        httpConn.setRequestProperty("Connection", "Keep-Alive")
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=7d51e5840296")

        httpConn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;")
        return httpConn
    }


    fun writeFilePart(filename: String, fileparam: String, file: File, os: DataOutputStream) {
        var buf = ByteArray(1024);
        var len:Int

        os.writeBytes("Content-Disposition: form-data; name=\"" + fileparam
                + "\"; filename=\"" + filename + "\""
                + "\r\n")
        os.writeBytes("\r\n")
        os.flush()
        log("UploadFile4444")

        var inputStream = FileInputStream(file)
        try {
            // The file is copied in 1024-byte chunks until read returns -1. The finally block
            // closes the file even if a write throws.
            len = inputStream.read(buf, 0, buf.size)
            while (len > 0) {
                os.write(buf, 0, len)
                len = inputStream.read(buf, 0, buf.size)
            }
        } finally {
            inputStream.close()
        }
        // This CRLF ends the file body before the closing delimiter.
        os.writeBytes("\r\n")
    }

    fun readResponse(inputStream: InputStream): String {
        var reader = BufferedReader(
            InputStreamReader(
                inputStream
            )
        )
        val sb = StringBuilder()
        while (true) {
            // readLine strips line endings and each line is re-terminated with '\n', so CRLF
            // replies come back with LF endings.
            val temp = reader.readLine() ?: break
            sb.append(temp)
            sb.append('\n')
        }
        reader.close()

        return sb.toString()
    }
    fun log(message: String) {
        // Logging is disabled
    }

}
