/*
 * Holds the outcome of one HTTP call: status and error codes, messages, lengths and the stream
 * that receives the body. getOutputStream creates that stream on first use, a file stream when
 * responseFilePath is set or an in-memory buffer otherwise, and later calls reuse it. getData and
 * getBodyText read back a buffered body only once receivedLength has reached a positive
 * mContentLength, and closeStream releases the stream.
 */
package com.cmcm.cmhttp;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class CMHttpResponse {
    public long responseTimestamp = 0;

    public int mErrorCode = 0;

    public String errorMsg = null;

    public int mResponseCode = 0;

    /**
     * getData returns data only when mContentLength > 0 and receivedLength >= mContentLength.
     */
    public int mContentLength = 0;

    public int receivedLength = 0;

    public String responseMessage = null;

    public OutputStream responseStream = null;

    public String responseFilePath = null;

    /**
     * Close the added stream in this response.
     */
    public void closeStream() {
        // The field is nulled afterwards, so getData then returns null and the next
        // getOutputStream creates a new stream, which for a file path reopens and truncates the
        // file.
        if (responseStream == null)
            return;

        try {
            responseStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        responseStream = null;
    }

    /**
     * Return the body data.
     * @return the data in the HTTP message body.
     */
    public byte[] getData() {
        if (mContentLength <= 0)
            return null;

        if (receivedLength < mContentLength)
            return null;

        if (responseStream == null)
            return null;

        // A FileOutputStream fails this check, so a file-backed response yields null here and its
        // body is only in the file at responseFilePath.
        if (!responseStream.getClass().isAssignableFrom(ByteArrayOutputStream.class))
            return null;

        return ((ByteArrayOutputStream) responseStream).toByteArray();
    }

    /**
     * Return the instance string for the body data
     * @return UTF-8 string
     */
    public String getBodyText() {
        // Decodes as UTF-8; null when getData gives null or an empty array, or the decoding
        // throws.
        byte[] data = getData();

        if ((data == null) || (data.length <= 0))
            return null;

        String body = null;
        try {
            body = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return body;
    }

    /**
     * Return the stream to save response body to.
     *
     * If the responseFilePath is set, it will return a FileOutputStream instance.
     * Otherwise, a ByteArrayOutputStream instance will be return.
     *
     * @return OutputStream instance handle.
     */
    public OutputStream getOutputStream() {
        // Later calls return the cached stream even if responseFilePath has changed since.
        if (responseStream != null)
            return responseStream;

        if ((responseFilePath != null)
                && (responseFilePath.length() > 0)) {
            try {
                responseStream = new FileOutputStream(responseFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // When the file cannot be opened, for example because its directory is missing, null
            // is returned and nothing is cached, so the next call tries again.
            if (responseStream == null)
                return null;
        } else {
            responseStream = new ByteArrayOutputStream();
        }

        return responseStream;
    }

    @Override
    public String toString() {
        return "CMHttpResponse{"
                + "mResponseTimestamp=" + responseTimestamp
                + ", mErrorCode=" + mErrorCode
                + ", mErrorMsg='" + errorMsg + '\''
                + ", mResponseCode=" + mResponseCode
                + ", mContentLength=" + mContentLength
                + ", mReceivedLength=" + receivedLength
                + ", mResponseMessage='" + responseMessage + '\''
                + ", mResponseStream=" + responseStream
                + ", mResponseFilePath='" + responseFilePath + '\''
                + '}';
    }
}
