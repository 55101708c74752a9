/*
 * Builds zip archives from a single path or from a list of files, and extracts a zip stream into a
 * directory. zipPath opens the output archive and passes the source's parent folder and name to
 * addToZip. addToZip recurses through directories using the PathOperFunc listing and names each
 * entry relative to that parent. zipFiles instead stores each file flat under its bare name and
 * reports success as a boolean, while the other methods throw. unzipStream rejects any entry whose
 * canonical path leaves the target directory, then creates folders and copies bytes.
 */
package com.app.debug;

import com.app.crash.PathOperFunc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipHelper {
    
    /**
     * Null arguments make it return without creating anything; otherwise the archive is closed in
     * finally even when adding entries throws.
     */
    public static void zipPath(String strPath, String zipFile) throws Exception {
        if (strPath == null || zipFile == null) {
            return;
        }
        
        File srcFile;
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            srcFile = new File(strPath);

            // Splitting the source into parent and name makes entry names relative to the parent:
            // for /data/logs the base is /data/ and every entry starts with logs.
            addToZip(srcFile.getParent() + File.separator, srcFile.getName(), zos);
            zos.flush();
        } finally {
            zos.close();
        }
    }
    
    /**
     * Returns true only after every existing file was written and the archive closed; any I/O
     * failure is printed and gives false.
     */
    public static boolean zipFiles(File[] files, File outputFile) {
        boolean bRet = false;
        FileInputStream in = null;
        ZipOutputStream out = null;
        try {
            byte[] buf = new byte[1024];
            in = null;
            out = new ZipOutputStream(new FileOutputStream(outputFile));
            int len = 0;
            for (int i = 0; i < files.length; ++i) {
                // Missing files are skipped instead of failing the whole archive.
                if(files[i].exists() == false)
                    continue;
                in = new FileInputStream(files[i]);
                // Entries use only the file name, so two inputs with the same name in different
                // folders collide; ZipOutputStream then throws a ZipException, which the
                // IOException handler turns into false.
                out.putNextEntry(new ZipEntry(files[i].getName()));

                while ((len = in.read(buf, 0, 1024)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
            }
            out.flush();
            // Closing before bRet is set means a failure while finishing the archive still yields
            // false; the close in finally covers the paths that never reach this line.
            out.close();
            bRet = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }
    
    /**
     * A null stream is ignored. A null outputDirectory resolves entries against the working
     * directory, which then also serves as the containment base.
     */
    public static void unzipStream(InputStream is, File outputDirectory) throws IOException {
        if (is == null) {
            return;  
        }
 
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(is));  
        try {  
            ZipEntry entry;  
            String name;  
            File file;  
            FileOutputStream out;  
            byte[] buffer = new byte[8192];  
            int read;  
            // entries must stay inside the output directory
            String basePath = (outputDirectory != null ? outputDirectory : new File("")).getCanonicalPath();
  
            while ((entry = in.getNextEntry()) != null) {  
                name = entry.getName();  
  
                file = new File(outputDirectory, name);  
                String entryPath = file.getCanonicalPath();
                // Appending a separator to the base also rejects siblings that share a prefix:
                // with base /out, an entry ../x resolves to /x and ../outer/y to /outer/y, and
                // neither starts with /out/, so both throw.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " + name);
                }
                // For a file entry its parent folder is created, so archives that omit directory
                // entries still extract.
                file = entry.isDirectory() ? file : file.getParentFile();  
                if (!file.isDirectory() && !file.mkdirs()) {  
                    throw new FileNotFoundException("Failed to ensure directory: " +  
                    file.getAbsolutePath());  
                }  
  
                if (entry.isDirectory()) {  
                    continue;  
                }  
  
                out = new FileOutputStream(new File(outputDirectory, name));  
                try {  
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((read = in.read(buffer)) != -1) {  
                        out.write(buffer, 0, read);  
                    }  
                } finally {  
                    out.close();  
                }  
            }  
        } finally {  
            in.close();  
        }
    }  
    
    /**
     * path must end with a separator because it is joined to srcFile by plain concatenation;
     * srcFile becomes the entry name.
     */
    public static void addToZip(String path, String srcFile, ZipOutputStream zos) throws Exception {

        if(zos == null)
            return;
        File file = new File(path + srcFile);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(srcFile);
            FileInputStream in = new FileInputStream(file);
            try {
                zos.putNextEntry(zipEntry);

                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = in.read(buf, 0, buf.length)) != -1) {
                    zos.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
        } else {
            String filePath = file.getPath();
            // A null listing ends this branch without adding anything, so an unlistable directory
            // is skipped.
            PathOperFunc.IKStringList stringList = PathOperFunc.listDir(filePath);

            if (stringList == null) {
                if (stringList != null) {
                    stringList.release();
                }
                return;
            }

            try {
                // 如果是目录
                int len = stringList.size();
                // An empty directory still gets an entry, named with a trailing separator, so it
                // is kept in the archive.
                if(0 >= len){
                    ZipEntry entry = new ZipEntry(srcFile + File.separator);
                    zos.putNextEntry(entry);
                }
                
                for (int i = 0; i < len; i++) {
                    // Recursion keeps path fixed and extends srcFile, so a nested file becomes
                    // logs/2/a.txt relative to the original parent.
                    addToZip(path, srcFile + File.separator + stringList.get(i), zos);
                }
            } finally {
                // release() runs on every exit from the listing branch, including when a nested
                // call throws.
                if (stringList != null) {
                    stringList.release();
                }
            }
        }
    }
}
