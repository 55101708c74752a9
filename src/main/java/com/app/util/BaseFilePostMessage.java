/*
 * Builds a multipart/form-data upload on top of a session HTTP message. Callers queue file parts
 * with addFile and text fields with addParam, and the request's start hook then assembles the
 * body. beforeRequestStart acts only after the superclass hook succeeds and only when at least one
 * file is queued: it generates a fresh 16-character boundary, switches the message to multipart
 * mode and stores the bytes from buildBody. collectParams merges the caller's fields with two
 * shared parameter maps. That same merged map feeds both the multipart text fields and the plain
 * query from getPostTextParam, so every file and field must be added before the request starts.
 */
package com.app.util;

import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import app.chat.common.CommonParams;
import app.chat.common.SignatureGen;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public abstract class BaseFilePostMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * File parts keyed by field tag; a second file added under the same tag replaces the first, so
     * each tag yields a single part in the body.
     */
    public HashMap<String, FilePart> mFiles = new HashMap<>();
    /**
     * Assigned only in beforeRequestStart, right before buildBody reads it, so those two steps
     * must stay in that order.
     */
    public String boundary = "";
    /**
     * Caller text fields; collectParams copies them first, so a shared parameter with the same key
     * overwrites the caller's value.
     */
    public HashMap<String, String> extraParams = new HashMap<>();

    public BaseFilePostMessage(boolean createSession) {
        super(createSession);
    }

    public static byte[] readFileBytes(File file) {
        // A null file, an empty file or a missing one (File.length reports 0 for a nonexistent
        // path) yields null, which addFile(File) treats as a file to skip.
        if (file == null || file.length() <= 0) {
            return null;
        }

        try {
            // The buffer is sized from the file length; any exception while opening or reading is
            // swallowed and reported as null.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(bytes);
            in.close();

            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * generate a boundary separator, will make a random string contains alphabet & numbers
     * and with length equals 16
     */
    public static String getBoundary() {
        Random r = new Random();
        int len = 16;
        String c = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // Each character comes from a random index taken modulo the 62-character alphabet, so
            // a new boundary is produced for every request.
            sb.append(c.charAt(Math.abs(r.nextInt()) % c.length()));
        }

        return sb.toString();
    }

    /**
     * Returns one text part: a leading newline, the dash-prefixed boundary line, a
     * Content-Disposition header naming the field, a blank line, then the value and a newline; for
     * boundary abc, name uid and value 7 the lines are --abc, the header, an empty line and 7.
     */
    public static byte[] buildFieldPart(String boundary, String name, String value) {
        String fieldPart = "\n";
        fieldPart += "--" + boundary + "\n";
        fieldPart += String.format(Locale.US, "Content-Disposition: form-data; name=\"%s\"", name) + "\n\n";
        fieldPart += value + "\n";

        return fieldPart.getBytes();
    }

    /**
     * Same layout as buildFieldPart plus a filename attribute and a Content-Type header; the
     * header text is encoded and the raw content is appended unchanged with no trailing newline,
     * because the next part or the closing boundary begins with one.
     */
    public static byte[] buildFilePart(String boundary, String name, byte[] content, String contentType, String fileName) {
        String filePart = "\n";
        filePart += "--" + boundary + "\n";
        filePart += String.format(Locale.US, "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"", name, fileName) + "\n";
        filePart += "Content-Type: " + contentType + "\n\n";

        byte[] headPart = filePart.getBytes();

        byte[] result = new byte[headPart.length + content.length];
        System.arraycopy(headPart, 0, result, 0, headPart.length);
        System.arraycopy(content, 0, result, headPart.length, content.length);

        return result;
    }

    @Override
    public boolean beforeRequestStart() {
        boolean ret = super.beforeRequestStart();
        // Multipart mode is switched on only when files are queued; a message with no files keeps
        // the text post built by getPostTextParam.
        if (ret && getFileCount() > 0) {
            boundary = getBoundary();
            enableMultipartMode(boundary);
            byte[] body = buildBody();
            setReqBinaryData(body);
        }

        return ret;
    }

    public BaseFilePostMessage addFile(String fileTag, String fileName, byte[] content) {
        FilePart part = new FilePart();
        part.name = fileTag;
        part.filename = fileName;
        part.contentType = "application/octet-stream";
        part.data = content;

        mFiles.put(fileTag, part);

        return this;
    }

    public BaseFilePostMessage addFile(String fileTag, String fileName, File file) {
        byte[] bytes = readFileBytes(file);
        // A file that can't be read is dropped silently and the builder chain still returns this.
        if (bytes != null) {
            addFile(fileTag, fileName, bytes);
        }

        return this;
    }

    @Override
    public String getPostTextParam() {
        // The same merged map that buildBody turns into fields is serialized here through
        // SignatureGen.buildQuery.
        HashMap<String, String> params = collectParams();
        final String query = SignatureGen.buildQuery(params);

        return query;
    }

    public BaseFilePostMessage addParam(String key, String value) {
        extraParams.put(key, value);

        return this;
    }

    /**
     * 构造multipart/form-data请求体，请求数据每个项目之间以一个boundary分割。
     * 一类是text field，其中包含了一个数据项的对应名字和值；一类是file field，包含了一个文件的表示名字、
     * 文件名和文件数据。最后以结束boundary收尾。
     */
    public final byte[] buildBody() {
        ArrayList<byte[]> buffers = new ArrayList<>();

        int contentLength = 0;
        HashMap<String, String> params = collectParams();
        // Text fields come first, in HashMap iteration order, which is unspecified, so field order
        // in the body is not fixed.
        for (String key : params.keySet()) {
            byte[] fieldPart = buildFieldPart(boundary, key, params.get(key));
            contentLength += fieldPart.length;
            buffers.add(fieldPart);
        }

        // File parts follow all text fields, one per entry in mFiles.
        for (FilePart filePart : mFiles.values()) {
            byte[] bytes = buildFilePart(boundary, filePart.name, filePart.data, filePart.contentType, filePart.filename);
            contentLength += bytes.length;
            buffers.add(bytes);
        }

        // The closing delimiter adds two dashes after the boundary, marking the end of the
        // multipart body.
        byte[] endPart = String.format(Locale.US, "\n--%s--\n", boundary).getBytes();
        buffers.add(endPart);
        contentLength += endPart.length;

        // contentLength was summed as each part was built, so this array fits every buffer exactly
        // and the copy loop fills it from offset 0 with no gaps.
        byte[] body = new byte[contentLength];
        int offset = 0;
        for (byte[] buffer : buffers) {
            System.arraycopy(buffer, 0, body, offset, buffer.length);
            offset += buffer.length;
        }

        return body;
    }

    public int getFileCount() {
        return mFiles.size();
    }

    public final HashMap<String, String> collectParams() {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(extraParams);

        // Merge order sets precedence: caller params, then AppUtil's map, then CommonParams, each
        // later putAll overwriting equal keys; a null map is skipped.
        HashMap<String, String> sigParams = AppUtil.getCommonParamMap();
        if (sigParams != null) {
            params.putAll(sigParams);
        }

        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (commonParams != null) {
            params.putAll(commonParams);
        }

        return params;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Supplies no GET parameters; everything this class gathers is sent through
        // getPostTextParam or buildBody.
        return null;
    }

    private static class FilePart {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;
    }
}
