/*
 * Sends one file to a server as a multipart/form-data POST and reports whether the server's first
 * response line signals success. Any exception while connecting, writing or reading is caught, so
 * callers just get false.
 */
package com.app.crash;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class UploadFile {

    /**
     * 上传文件
     *
     * @param saveName ：上传后的文件名
     * @param postUrl  ：上传路径
     * @param file     ：需要上传的文件
     * @param postIp   ：HTTP 代理地址，为空则直连
     * @return 服务器返回成功时为 true
     */
    static public boolean UploadFile(String saveName, String postUrl, File file, String postIp) {

        NewsLog.Log("UploadFile1111");
        boolean bsuccess = false;
        HttpURLConnection conn = null;
        try {
            byte[] bytes = new byte[1024];
            URL url = new URL(postUrl);


            if (TextUtils.isEmpty(postIp) == false) {
                // A non-empty postIp is used as an HTTP proxy on port 80, while the request URL
                // stays postUrl.
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(postIp, 80));
                conn = (HttpURLConnection) url.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            NewsLog.Log("UploadFile2222 " + postUrl);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The body must use this same boundary: parts open with "--" plus the boundary, and
            // the body closes with "--" plus the boundary plus "--".
            String boundary = "7d51e5840296";
            String BOUNDARY = "--" + boundary; // 分界线
            String MULTIPART_FROM_DATA = "multipart/form-data; boundary="
                    + boundary;
            String CONTENT_TYPE = "Content-Type";
            String CONTENT_DISPOSITION = "Content-Disposition";
            String NEWLINE = "\r\n";
            String PREFIX = "--";
            conn.setRequestProperty(CONTENT_TYPE, MULTIPART_FROM_DATA);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;");
            NewsLog.Log("UploadFilexxxxx");

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            NewsLog.Log("UploadFile3333");
            out.writeBytes(BOUNDARY + NEWLINE);
            // The single part's field name is "filename", and saveName becomes the file name the
            // server stores.
            out.writeBytes(CONTENT_DISPOSITION + ": form-data; name=\"" + "filename"
                    + "\"; filename=\"" + saveName + "\"" + NEWLINE);
            out.writeBytes(NEWLINE);
            out.flush();

            NewsLog.Log("UploadFile4444");
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(file);

                int length = -1;
                // Copies the file in 1024-byte chunks; a read failure closes the output stream and
                // rethrows, which the outer catch turns into a false result.
                while ((length = fin.read(bytes, 0, bytes.length)) > 0) {
                    out.write(bytes, 0, length);
                }
            } catch (Exception e) {
                out.close();
                throw e;
            } finally {
                //读写完成，关闭流
                if (fin != null) {
                    fin.close();
                }
            }

            // The CRLF ends the file data before the closing boundary line.
            out.writeBytes(NEWLINE);
            out.writeBytes(PREFIX + boundary + PREFIX + NEWLINE);

            out.flush();
            out.close();

            NewsLog.Log("UploadFile5555");
            DataInputStream in = new DataInputStream(conn.getInputStream());
            // Only the first response line is read and checked.
            String result = in.readLine();
            if (result != null) {
                result = result.trim();
                // Success means the trimmed line is exactly "0", or it contains both "success" and
                // "0"; for example, a line containing ret 0 and "success" counts as success.
                if (result.equals("0") ||
                        (result.contains("success") && result.contains("0"))) {
                    bsuccess = true;
                }
            }

            NewsLog.Log("UploadFile6666");
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs on both success and failure, so the connection is always released.
                conn.disconnect();
            }
        }

        return bsuccess;
    }
}
