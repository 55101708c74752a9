/*
 * Wraps basic file IO: it writes and reads whole text files, deletes files, and builds parent
 * folders from a path string. Read and write errors are logged through Timber and swallowed, so
 * callers get an empty or partial result rather than an exception. Each stream is closed in a
 * finally block through closeQuietly.
 */
package com.quarenor.disk;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class FileManager {

    @Inject public FileManager() {
    }

    // recursively create the parent folders of a file path
    public static boolean makeDirs(String filePath) {
        // For "a/b/c.txt" with "/" as the separator this yields "a/b"; a bare "c.txt" yields ""
        // and the method returns false without creating anything.
        String folderName = getFolderName(filePath);

        if (folderName == null || folderName.length() == 0) {
            return false;
        }

        File folder = new File(folderName);

        // An existing directory counts as success; otherwise mkdirs creates every missing parent
        // and returns false if it fails or if the path is an existing non-directory file.
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }

    public static String getFolderName(final String filePath) {
        if (filePath != null && filePath.length() != 0) {
            // Only the platform separator is searched, so on a system using "/" a path written
            // with "\" counts as having no folder.
            int filePosi = filePath.lastIndexOf(File.separator);
            return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
        }

        // A null or empty path is returned unchanged, and makeDirs then treats it as having no
        // folder.
        return filePath;
    }

    public void writeToFile(File file, String fileContent) {
        FileWriter writer = null;

        try {
            writer = new FileWriter(file);
            writer.write(fileContent);
            // Closing here flushes the content; the finally call closes again, which also covers
            // the case where write throws first.
            writer.close();
        } catch (Exception exception) {
            Timber.e(exception, "Exception while writing to file.");
        } finally {
            closeQuietly(writer);
        }
    }

    public String readFileContent(File file){
        StringBuilder fileContentBuilder = new StringBuilder();

        if (file.exists()) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;

            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                String stringLine;

                while ((stringLine = bufferedReader.readLine()) != null) {
                    // readLine strips line endings and each line gets a "\n" back, so a non-empty
                    // file's result ends with a newline and "\r\n" endings come back as "\n".
                    fileContentBuilder.append(stringLine + "\n");
                }
            } catch (Exception e) {
                // On a read failure the lines read before it are still returned.
                Timber.e(e, "Exception while reading file contents.");
            } finally {
                closeQuietly(fileReader);
                closeQuietly(bufferedReader);
            }
        }

        // A missing file gives an empty string, the same as an empty file.
        return fileContentBuilder.toString();
    }

    private void closeQuietly(Closeable closeable){
        if (closeable != null) {
            try {
                // Close failures are dropped so cleanup never throws out of a finally block.
                closeable.close();
            } catch (IOException e) { // ignore
            }
        }
    }

    public boolean exists(File file) {
        return file.exists();
    }

    public void clearDirectory(File directory) {
        if (directory.exists()) {
            // Only direct children are deleted; a subfolder that still holds files stays, and
            // delete results are ignored. listFiles returns null when the path is not a readable
            // directory.
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public void clearFile(File file) {
        if (file.exists()) {
            // The delete result is ignored.
            file.delete();
        }
    }
}
