/*
 * Posts one file to a server URL as a multipart/form-data request, optionally through an HTTP
 * proxy, and reports whether the server's first response line signals success. The body is written
 * by hand: an opening boundary, a part header naming the file after srcPath, the bytes of logFile,
 * then the closing boundary. Any exception is printed and gives false, and streams and the
 * connection are closed in the finally block.
 */
package com.cm.crash;

import android.text.TextUtils;

import com.app.common.io.IoUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class UploadFile {

	public static boolean upload(String srcPath, String serverUrl,
			File logFile, String proxyServer) {

		NewsLog.Log("UploadFile1111");
		final String BOUNDARY = "7d51e5840296";
		DataOutputStream dos = null;
		DataInputStream dis = null;
		String end = "\r\n";
		String lineEnd = "--";
		int bytesRead;
		int maxBufferSize = 1024;
		byte[] buffer = new byte[maxBufferSize];
		boolean bRet = false;
		FileInputStream fis = null;
		HttpURLConnection con = null;

		try {
			URL url = null;

			url = new URL(serverUrl);
			if (!TextUtils.isEmpty(proxyServer)) {
				// A non-empty proxyServer is used as a host name on port 80.
				con = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(proxyServer, 80)));
			} else {
				con = (HttpURLConnection) url.openConnection();
			}

			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);

			NewsLog.Log("UploadFile2222 " + serverUrl);

			con.setDoInput(true);
			con.setDoOutput(true);

			con.setUseCaches(false); // Don't use a cached copy.
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ " boundary=" + BOUNDARY);
			con.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible;" + " MSIE 6.0;"
							+ " Windows NT 5.1; SV1; .NET CLR 1.1.4322;");
			NewsLog.Log("UploadFilexxxxx");

			dos = new DataOutputStream(con.getOutputStream());
			NewsLog.Log("UploadFile3333");
			// Delimiters are "--" plus BOUNDARY; each header line ends with CRLF, and a blank line
			// separates the part headers from the file bytes.
			dos.writeBytes(lineEnd + BOUNDARY + end);
			dos.writeBytes("Content-Disposition: form-data; name=\"filename\";"
					+ " filename=\"" + srcPath + "\"" + end);
			dos.writeBytes(end);
			dos.flush();
			NewsLog.Log("UploadFile4444");
			fis = new FileInputStream(logFile);

			try {
				// Read file
				while ((bytesRead = fis.read(buffer, 0, maxBufferSize)) > 0) {
					dos.write(buffer, 0, bytesRead);
				}
			} catch (Exception e) {
				// Closes the request stream before rethrowing; the outer catch then turns the
				// failure into false.
				dos.close();
				throw e;
			} finally {
				fis.close();
			}

			dos.writeBytes(end);
			// The closing delimiter is "--", BOUNDARY, "--", then CRLF.
			dos.writeBytes(lineEnd + BOUNDARY + lineEnd + end);
			dos.flush();
			dos.close();
			NewsLog.Log("UploadFile5555");
			dis = new DataInputStream(con.getInputStream());

			String responeMsg = dis.readLine();
			if (responeMsg != null) {
				responeMsg = responeMsg.trim();

				// Success means a first line of exactly "0", or a line that contains both
				// "success" and the character 0.
				if (responeMsg.equals("0")
						|| (responeMsg.contains("success")
								&& responeMsg
										.contains("0"))) {
					bRet = true;
				}
			}

			NewsLog.Log("UploadFile6666");

			dis.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(fis);
			IoUtils.closeQuietly(dos);
			IoUtils.closeQuietly(dis);
			if (con != null) {
				con.disconnect();
			}
		}

		return bRet;

	}

}
