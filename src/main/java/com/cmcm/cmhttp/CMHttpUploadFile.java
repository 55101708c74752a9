/*
 * Streams one file as a multipart form-data part. prepare builds the part header and sets
 * totalLength to the header bytes plus the file size plus a trailing CRLF. open checks the file
 * again and opens a stream and a 64 KB buffer. Repeated upload calls write the header, the file
 * bytes and the CRLF, resuming from sentLength each time and reporting progress to the listener.
 * Failures record failTime and return a negative code, reaching totalLength triggers complete, and
 * the calls must go prepare, open, upload until isComplete, then close.
 */
package com.cmcm.cmhttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class CMHttpUploadFile {

    /**
     * Timestamps come from System.currentTimeMillis; start resets the three end times to zero, so
     * a zero means that event has not happened in the current attempt.
     */
    public long        startTime  = 0; // milliseconds since Jan. 1, 1970 UTC
    public long          failTime = 0; // milliseconds since Jan. 1, 1970 UTC
    public long        finishTime = 0; // milliseconds since Jan. 1, 1970 UTC
    public long           endTime = 0; // milliseconds since Jan. 1, 1970 UTC
    public long       elapsedTime = 0; // milliseconds

    public String            filePath = null;
    public String formName = "file";
    public String fileNameKey = "filename";
    public String fileName = null;

    /**
     * header holds the UTF-8 part header from prepare; sentLength counts header, file and CRLF
     * bytes together, so it is compared with header.length and totalLength, not with fileSize.
     */
    public byte[]  header      = null;
    public long    fileSize    = 0; // bytes
    public long    totalLength = 0; // bytes
    public long    sentLength  = 0; // bytes

    public byte[]          buffer = null;
    public FileInputStream inputStream  = null;

    public CMHttpUploadFileListener mListener = null;

    // CONSTRUCTORS --- BEGIN

    public CMHttpUploadFile() {
        super();
    }

    // CONSTRUCTORS --- END

    // METTHODS --- BEGIN

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isInvalid() {
        return (formName == null || formName.isEmpty() || fileName == null || fileName.isEmpty() || filePath == null || filePath.isEmpty());
    }

    /**
     * Both fields are set by a successful open and cleared by close, so this is true only between
     * the two.
     */
    public boolean isOpen() {
        if (this.inputStream == null) return false;
        return (this.buffer != null);
    }

    /**
     * Also true before prepare, when both lengths are still zero.
     */
    public boolean isComplete() {
        return (this.sentLength >= this.totalLength);
    }

    /**
     * Returns false on an empty boundary, invalid names or path, a missing path or a path that is
     * not a regular file. The fileSize taken here is checked again by open.
     */
    public boolean prepare(final String boundary) {
        if (boundary == null || boundary.isEmpty()) {
            return false;
        }
        if (isInvalid()) {
            return false;
        }
        final File file = new File(filePath);
        if (file.exists() == false) {
            return false; // File does not exists.
        }
        if (file.isFile() == false) {
            return false; // Not a file.
        }
        this.fileSize = file.length();
        // With boundary b, form name file and file name a.txt, the lines are --b, then the
        // Content-Disposition line naming file and a.txt, then the octet-stream Content-Type and a
        // blank line, each ended by CRLF.
        String headerUTF8 = "--" + boundary + "\r\n";
        headerUTF8 += "Content-Disposition:form-data; ";
        headerUTF8 += "name=\"" + this.formName + "\"; ";
        headerUTF8 += this.fileNameKey + "=\"" + this.fileName + "\"\r\n";
        headerUTF8 += "Content-Type: application/octet-stream\r\n\r\n";
        try {
            this.header = headerUTF8.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (this.header == null || this.header.length <= 0) {
            return false;
        }
        // For a 100-byte header and a 1000-byte file, totalLength is 100 + 1000 + 2 = 1102.
        this.totalLength  = this.header.length;
        this.totalLength += this.fileSize;
        this.totalLength += 2; // "\r\n".length;
        return true;
    }

    /**
     * close reports an end only if a stream was open: when the upload neither completed nor
     * failed, finish gives onUploadEnd the elapsed time.
     */
    public void close() {
        this.buffer = null;
        if (this.inputStream != null) {
            try {
                this.inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            this.inputStream = null;
            // Closed before completion and without a failure:
            if (!isComplete() && 0 == this.failTime) {
                finish();
            }
        }
    }

    public final void start() {
        this.startTime  = System.currentTimeMillis();
        this.failTime   = 0;
        this.finishTime = 0;
        this.endTime    = 0;
        this.elapsedTime= 0;
        if (this.mListener != null) {
            this.mListener.onUploadStart(this);
        }
    }

    /**
     * elapsedTime is recomputed only if start ran; otherwise the listener gets the stored value.
     */
    public final void finish() {
        if (0 != this.startTime) {
            this.endTime     = System.currentTimeMillis();
            this.elapsedTime = this.endTime - this.startTime;
        }
        if (this.mListener != null) {
            this.mListener.onUploadEnd(this, this.elapsedTime);
        }
    }

    /**
     * time is measured again from startTime on every call.
     */
    public final void notifyProgress() {
        final long time = System.currentTimeMillis() - this.startTime;
        if (this.mListener != null) {
            this.mListener.onUploadProgress(this, (int) this.sentLength, (int) this.totalLength, time);
        }
    }

    public final void complete() {
        this.finishTime  = System.currentTimeMillis();
        this.elapsedTime = this.finishTime - this.startTime;
        if (this.mListener != null) {
            this.mListener.onUploadComplete(this, this.elapsedTime);
        }
    }

    /**
     * Returns code unchanged, so callers can write return fail(x).
     */
    public final int fail(final int code) {
        this.failTime    = System.currentTimeMillis();
        this.elapsedTime = this.failTime - this.startTime;
        if (this.mListener != null) {
            this.mListener.onUploadFail(this, code, this.elapsedTime);
        }
        return code;
    }

    // METTHODS --- END

    /**
     * Opens the file for reading and starts the upload.
     * @param openListener listener notified about the upload
     * @return true if the file was opened
     */
    public boolean open(final CMHttpUploadFileListener openListener) {
        // Needs a successful prepare (totalLength > 0), no stream already open, and a file whose
        // size still equals fileSize, so a file that changed after prepare is rejected. Resetting
        // sentLength makes each open restart from the header.
        if (isInvalid()) {
            return false;
        }
        if (this.totalLength <= 0)    {
            return false;
        }
        if (this.inputStream != null) {
            return false;
        }
        this.sentLength = 0;
        final File file = new File(filePath);
        if (file.exists()==false || file.isFile()==false) {
            return false;
        }
        if (this.fileSize != file.length()) {
            return false;
        }
        try {
            this.inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (inputStream == null) {
            return false;
        }
        this.buffer = new byte[1024 * 64];
        // The listener is set before start so that onUploadStart reaches it.
        this.mListener = openListener;
        this.start();
        return true;
    }

    /**
     * Writes only the header bytes past sentLength; e.g. with a 100-byte header and sentLength 0
     * it writes all 100 and sets sentLength to 100, and later calls write nothing.
     */
    public final int writeHeader(final OutputStream outStream) {
        if ((long) this.header.length <= this.sentLength) {
            return 0;
        }
        final long length = (long) this.header.length - this.sentLength;
        if (length <= 0) {
            return 0;
        }
        try {
            outStream.write(this.header, (int)this.sentLength, (int) length); // The last parameter of write should NOT be negative integer!
        } catch (IOException e) {
            e.printStackTrace();
            return fail(-100);
        } catch (Exception e) {
            e.printStackTrace();
            return fail(-101);
        } catch (Throwable e) {
            e.printStackTrace();
            return fail(-102);
        }
        this.sentLength += length;
        notifyProgress();
        return 0;
    }

    /**
     * Copies buffered reads for about 333 ms per call at most, then returns 0 so the caller can
     * call upload again. Progress is kept in sentLength. A zero-byte read retries, and end of
     * stream before fileSize bytes returns fail(-203).
     */
    public final int writeFileContent(final OutputStream outStream) {

        long localSentLength = this.sentLength;
        long length = -1;
        final int headerLength = this.header.length;
        final long endTime = System.currentTimeMillis() + 333; // milliseconds
        // Example: with a 100-byte header, a 153600-byte file and sentLength 100, reads of 65536,
        // 65536 and 22528 bytes end the loop with sentLength 153700.
        while ((localSentLength - (long) headerLength) < this.fileSize) {
            if (System.currentTimeMillis() >= endTime) {
                break;
            }
            try {
                length = this.inputStream.read(this.buffer);
            } catch (IOException e) {
                e.printStackTrace();
                return fail(-200);
            } catch (Exception e) {
                e.printStackTrace();
                return fail(-201);
            } catch (Throwable e) {
                e.printStackTrace();
                return fail(-202);
            }
            if (length < 0) {
                return fail(-203);
            }
            if (length == 0) {
                continue;
            }
            try {
                outStream.write(this.buffer, 0, (int) length); // The last parameter of write should NOT be negative integer!
            } catch (IOException e) {
                e.printStackTrace();
                return fail(-204);
            } catch (Exception e) {
                e.printStackTrace();
                return fail(-205);
            } catch (Throwable e) {
                e.printStackTrace();
                return fail(-206);
            }
            localSentLength += length;
            this.sentLength  = localSentLength;
            notifyProgress();
        }
        return 0;
    }

    /**
     * Writes the CRLF only once sentLength has reached totalLength minus 2 but not totalLength,
     * that is, after the header and the whole file; earlier calls return 0 and write nothing.
     */
    public int writeCrlf(final OutputStream outStream) {
        if (this.sentLength >= this.totalLength) {
            return 0;
        }
        if (this.sentLength < this.totalLength - 2) {
            return 0;
        }
        byte[] crlf = {(byte) 0x0D, (byte) 0x0A};
        try {
            outStream.write(crlf, 0, crlf.length); // The last parameter of write should NOT be negative integer!
        } catch (IOException e) {
            e.printStackTrace();
            return fail(-30);
        } catch (Exception e) {
            e.printStackTrace();
            return fail(-31);
        } catch (Throwable e) {
            e.printStackTrace();
            return fail(-32);
        }
        this.sentLength += 2; // "\r\n".length()
        notifyProgress();
        return 0;
    }

    /**
     * Each step returns 0 both when it wrote and when it had nothing to write, so one call may end
     * partway through the file. A nonzero result is a fail code and stops the sequence. -3 for an
     * unopened file does not go through fail. complete fires only on the call that reaches
     * totalLength, since later calls return at the isComplete check.
     */
    public int upload(final OutputStream outStream) {
        if (outStream == null) {
            return fail(-1);
        }
        if (isInvalid()) {
            return fail(-2);
        }
        if (!isOpen()) {
            return -3;
        }
        if (isComplete()) {
            return 0;
        }
        int result = writeHeader(outStream);
        if (result != 0) {
            return result;
        }
        result = writeFileContent(outStream);
        if (result != 0) {
            return result;
        }
        result = writeCrlf(outStream);
        if (result != 0) {
            return result;
        }
        if (isComplete()) {
            complete();
        }
        return 0;
    }

    /**
     * onUploadProgress receives sentLength and totalLength as ints and the milliseconds since
     * startTime; the long in the other callbacks is elapsedTime.
     */
    public static interface CMHttpUploadFileListener {
        public abstract void onUploadStart(CMHttpUploadFile paramCMHttpFileNew);
        public abstract void onUploadEnd(CMHttpUploadFile paramCMHttpFileNew, long paramLong);
        public abstract void onUploadFail(CMHttpUploadFile paramCMHttpFileNew, int paramInt, long paramLong);
        public abstract void onUploadComplete(CMHttpUploadFile paramCMHttpFileNew, long paramLong);
        public abstract void onUploadProgress(CMHttpUploadFile paramCMHttpFileNew, int paramInt1, int paramInt2, long paramLong);
    }
}
