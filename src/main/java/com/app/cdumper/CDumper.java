/*
 * Installs a native crash dumper through JNI and later ships its dump files. setDefaultPath picks
 * a cache directory and must run first, because mDumpPath and mDumpZipPath are only set there.
 * install then points the native side at a numbered subdirectory of that path. report schedules
 * reportDumpFile on the main thread, which zips each .dmp in the numeric version subdirectories
 * into the dzips folder, with a .info entry beside each dump, and hands each zip to the registered
 * listener for upload or data reporting. Files are deleted once handled, when older than 15 days
 * or when unreadable, and failed rounds are retried with growing delays.
 */
package com.app.cdumper;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import app.prefs.FileUtils;
import app.prefs.ProcessCheck;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CDumper {
    static {
        // A failed load is only printed, so later calls to the native methods below throw
        // UnsatisfiedLinkError instead of the class failing to load.
        try {
            System.loadLibrary("cdumper");
        }catch(UnsatisfiedLinkError e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Receives the directory for native dumps and an extra info string; the Java install below
     * passes null for the info.
     */
    public static native int install(String log_save_path, String log_info);
    public static native int uninstall();
    public static native int getCpuFamilyID();
    public static native int getRuntimeArchBit();
    public static native void test(int sig);

    public static final int CPU_FAMILY_UNKNOW = 0;
    public static final int CPU_FAMILY_ARM = 1;
    public static final int CPU_FAMILY_X86 = 2;
    public static final int CPU_FAMILY_MIPS = 3;
    public static final int CPU_FAMILY_ARM64 = 4;
    public static final int CPU_FAMILY_X86_64 = 5;
    public static final int CPU_FAMILY_MIPS64 = 6;
    public static final int CPU_FAMILY_MAX = 7;

    /**
     * Set by each report call and read by the retries and upload callbacks, so the latest listener
     * wins.
     */
    private static CDumperReportListener mReportListener = null;

    /**
     * Boolean results drive retries: a false from uploadJniCrashFile or reportJniCrashToDataReport
     * makes reportDumpFile stop, and report then schedules another round.
     */
    public interface CDumperReportListener {
        public boolean reportJniCrashToDataReport(long last_modify,long file_size,long check_sum,String zip_file_path);
        public boolean uploadJniCrashFile(String file_path,long last_modify,long file_size,long check_sum,CDumperUploadListener listener);
        public boolean isNeedReportToDataReport();
        public boolean isNeedUploadDumpFile();
    };

    /**
     * Called when an upload finishes; error_code 0 means success and lets the zip be deleted.
     */
    public interface CDumperUploadListener {
        public void onCDumperUploadCallback(int error_code,long last_modify,long file_size,long check_sum,String zip_file_path);
    };

    /**
     * Returns null for a missing, empty or non-directory path. Otherwise returns a possibly empty
     * list of the subdirectories whose names are all digits, such as 12 for dump_path/12; the
     * dzips folder parses to 0 and is skipped.
     */
    public static List<Long> getDumpPathVersionList(String dump_path){
        if((dump_path == null) || dump_path.isEmpty()){
            return null;
        }

        File dump_path_file = new File(dump_path);
        if(!dump_path_file.exists()){
            return null;
        }

        if(!dump_path_file.isDirectory()){
            return null;
        }

        final List<Long> version_path_list = new ArrayList();

        // Only collects the numeric sub directory names; nothing is returned by the filter itself
        dump_path_file.listFiles(new FileFilter(){

            public boolean accept(File f) {
                if((f != null) && f.isDirectory()){
                    long version_code = splitDumpFilePathVersion(f.getAbsolutePath(),1);
                    if(version_code > 0){
                        version_path_list.add(version_code);
                    }
                }

                return false;
            }
        });

        return version_path_list;
    }

    /**
     * Uses the external cache directory only when external storage is mounted, is not removable
     * and the directory exists; otherwise it uses the internal cache directory, and it returns -10
     * if neither exists. For a cache dir /x/cache this sets mDumpPath to /x/cache/cdump and
     * mDumpZipPath to /x/cache/cdump/dzips.
     */
    public static int setDefaultPath(Application application){
        String path = null;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            if(!Environment.isExternalStorageRemovable()){
                File file = application.getExternalCacheDir();
                if(file != null){
                    path = file.getPath();
                }

                if((path != null) && !path.isEmpty()){
                    File path_file = new File(path);
                    if(!path_file.exists()){
                        path = null;
                    }
                }
            }
        }

        if((path == null) || path.isEmpty()){
            File file = application.getCacheDir();
            if(file != null){
                path = file.getPath();
            }

            if((path != null) && !path.isEmpty()){
                File path_file = new File(path);
                if(!path_file.exists()){
                    path = null;
                }
            }
        }

        if((path == null) || path.isEmpty()){
            return -10;
        }

        mDumpPath = path + "/cdump";
        mDumpZipPath = mDumpPath + "/dzips";
        return 0;
    }

    /**
     * Returns the CRC32 of the whole file as an int, read in 8 KB chunks. 0 stands for a missing,
     * empty or unreadable file, so callers treat a zero checksum as failure.
     */
    private static int getFileCrc32(File file){
        if(file == null){
            return 0;
        }

        if(!file.exists()){
            return 0;
        }

        if(!file.isFile()){
            return 0;
        }

        if(file.length() <= 0){
            return 0;
        }

        FileInputStream instream = null;
        try {
            instream = new FileInputStream(file);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(instream == null){
            return 0;
        }

        int read_result = 0;
        boolean read_error = false;
        byte[] buffer = new byte[8192];
        CRC32 crc32 = new CRC32();
        while (true) {
            try {
                read_result = instream.read(buffer);
            }catch (IOException e){
                read_error = true;
                e.printStackTrace();
            }catch (Exception e){
                read_error = true;
                e.printStackTrace();
            }

            if(read_error || (read_result < 0)){
                break;
            }

            if(read_result == 0){
                continue;
            }

            crc32.update(buffer,0,read_result);
        }

        try {
            instream.close();
        }catch (IOException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(read_error){
            return 0;
        }

        // The cast keeps the low 32 bits, so a checksum above Integer.MAX_VALUE comes back
        // negative.
        return (int)crc32.getValue();
    }

    /**
     * Returns the text after the last dot, so x.tar.zip gives zip. A name with no dot returns the
     * whole name, and a trailing dot is ignored because split drops trailing empty strings, so a.
     * gives a.
     */
    public static String getFileNameSuffix(String file_name){
        if((file_name == null) || file_name.isEmpty()){
            return null;
        }

        String[] file_name_split = file_name.split("\\.");
        if((file_name_split == null) || (file_name_split.length <= 0)){
            return null;
        }

        String suffix = file_name_split[file_name_split.length - 1];
        if((suffix == null) || suffix.isEmpty()){
            return null;
        }

        return suffix;
    }

    /**
     * version_index 1 takes the last path segment and 2 the one before it; any other index, a
     * missing segment or a non-digit character gives 0.
     */
    public static long splitDumpFilePathVersion(String file_path,int version_index){
        if((file_path == null) || file_path.isEmpty()){
            return 0;
        }

        if((version_index <= 0) || (version_index > 2)){
            return 0;
        }

        String[] split_result = file_path.split("/");
        if((split_result == null) || (split_result.length < version_index)){
            return 0;
        }

        // For /d/cdump/12/a.dmp, index 1 picks a.dmp, which holds non-digits and yields 0, while
        // index 2 picks 12.
        String version_string = split_result[(split_result.length - version_index)];
        if((version_string == null) || version_string.isEmpty()){
            return 0;
        }

        byte[] version_string_buffer = null;
        try {
            version_string_buffer = version_string.getBytes("UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }catch (Throwable e){
            e.printStackTrace();
        }

        if((version_string_buffer == null) || (version_string_buffer.length <= 0)){
            return 0;
        }

        // Parses the path segment as a decimal number; any non-digit yields 0
        long code_result = 0;
        for(int index = 0;index < version_string_buffer.length;index ++){
            if((version_string_buffer[index] < 0x30) || (version_string_buffer[index] > 0x39)){
                return 0;
            }

            // Example: 305 gives ((0*10+3)*10+0)*10+5 = 305.
            code_result = (code_result * 10) + (version_string_buffer[index] - 0x30);
        }

        return code_result;
    }

    /**
     * Writes two entries into the open zip stream: name.info, holding mDumpInfo plus a
     * crash_dump_vcode line, then the dump bytes. Returns 0 on success, -1 if the file is missing
     * or cannot be opened, -2 if it is not a regular file and -3 if it is empty (the empty file is
     * deleted). Returns -20 if the dump entry cannot be started and -30 if fewer bytes were copied
     * than the length read up front. The stream is left open for the caller to close.
     */
    private static int zipDumpFile(String file_path,long version_code,ZipOutputStream outputstream,boolean delete_result){
        File file = new File(file_path);
        if(!file.exists()){
            return -1;
        }

        if(!file.isFile()){
            return -2;
        }

        long file_length = file.length();
        if(file_length <= 0){
            file.delete();
            return -3;
        }

        FileInputStream instream = null;
        try {
            instream = new FileInputStream(file);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }catch (Throwable e){
            e.printStackTrace();
        }

        if(instream == null){
            return -1;
        }

        String file_name = file.getName();
        if((file_name == null) || file_name.isEmpty()){
            file_name = "UNKNOW.dmp";
        }

        boolean upload_error = false;
        String info_text = "\n" + "crash_dump_vcode=" + version_code;

        try {
            outputstream.putNextEntry(new ZipEntry(file_name + ".info"));
            // The .info entry stays empty when mDumpInfo is unset; an IOException here is only
            // printed and does not abort the archive.
            if((mDumpInfo != null) && (mDumpInfo.length() > 0)){
                byte[] dump_info_buffer = mDumpInfo.getBytes("UTF-8");
                if((dump_info_buffer != null) && (dump_info_buffer.length > 0)){
                    outputstream.write(dump_info_buffer);
                }

                byte[] info_text_buffer = info_text.getBytes("UTF-8");
                if((info_text_buffer != null) && (info_text_buffer.length > 0)){
                    outputstream.write(info_text_buffer);
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }catch (Exception e){
            upload_error = true;
            e.printStackTrace();
        }catch (Throwable e){
            upload_error = true;
            e.printStackTrace();
        }

        try {
            outputstream.putNextEntry(new ZipEntry(file_name));
        }catch (IOException e){
            upload_error = true;
            e.printStackTrace();
        }catch (Exception e){
            upload_error = true;
            e.printStackTrace();
        }catch (Throwable e){
            upload_error = true;
            e.printStackTrace();
        }

        if(upload_error){
            try {
                instream.close();
            }catch (IOException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }catch (Throwable e){
                e.printStackTrace();
            }

            return -20;
        }

        int read_result = 0;
        byte[] buffer = new byte[65536];
        long copy_length = 0;
        // Copies until the length measured above is reached; a failed write breaks out early and
        // surfaces as -30 below.
        while (copy_length < file_length) {
            try {
                read_result = instream.read(buffer);
            }catch(IOException e){
                upload_error = true;
                e.printStackTrace();
            }catch(Exception e){
                upload_error = true;
                e.printStackTrace();
            }catch (Throwable e){
                upload_error = true;
                e.printStackTrace();
            }

            if(upload_error || (read_result < 0)){
                break;
            }

            if(read_result == 0){
                continue;
            }

            try {
                outputstream.write(buffer,0,read_result);
            }catch (Throwable e){
                e.printStackTrace();
                break;
            }
            copy_length += read_result;
        }

        try {
            instream.close();
        }catch(IOException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }catch (Throwable e){
            e.printStackTrace();
        }

        if(file_length != copy_length){
            return -30;
        }

        // The source is deleted only after a complete copy, so a failed zip leaves the dump for a
        // later round.
        if(delete_result){
            file.delete();
        }

        return 0;
    }

    /**
     * Zips file_path into mDumpZipPath as name.zip and returns that path, or null on any failure.
     * A non-empty zip of that name already present counts as done, so the method returns null
     * without touching it; an empty file or a directory at that path is deleted first. Nonzero
     * codes from the private overload are shifted by -1000, so -3 becomes -1003, and any nonzero
     * result deletes the partial zip.
     */
    public static String zipDumpFile(String file_path,long version_code,boolean delete_result){
        if((file_path == null) || file_path.isEmpty()){
            return null;
        }

        File dzips_path = new File(mDumpZipPath);
        // A plain file occupying the zip folder's path is removed so that mkdirs can create the
        // directory.
        if(dzips_path.exists() && !dzips_path.isDirectory()){
            dzips_path.delete();
        }

        if(!dzips_path.exists()){
            if(!dzips_path.mkdirs()){
                return null;
            }
        }

        File source_file = new File(file_path);
        String zip_file_name = mDumpZipPath + "/" + source_file.getName() + ".zip";
        File zip_file = new File(zip_file_name);
        if(zip_file.exists()){
            if(zip_file.isFile() && (zip_file.length() > 0)){
                return null;
            }

            if(!zip_file.delete()){
                return null;
            }
        }

        FileOutputStream fileoutputstream = null;
        try {
            fileoutputstream = new FileOutputStream(zip_file_name);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }catch (Throwable e){
            e.printStackTrace();
        }

        ZipOutputStream zipoutputstream = null;

        int zip_result = -20;
        if((fileoutputstream != null)){
            zipoutputstream = new ZipOutputStream(fileoutputstream);
        }

        if((fileoutputstream != null) && (zipoutputstream != null)) {
            zip_result = zipDumpFile(file_path,version_code,zipoutputstream, delete_result);
            if(zip_result != 0){
                zip_result += -1000;
            }
        }

        // The zip stream is closed before the file stream so the zip's closing directory is
        // written to the file.
        if(zipoutputstream != null) {
            try {
                zipoutputstream.close();
            }catch (IOException e){
                e.printStackTrace();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        if(fileoutputstream != null) {
            try {
                fileoutputstream.close();
            }catch (IOException e){
                e.printStackTrace();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        if(zip_result != 0){
            zip_file.delete();
            return null;
        }

        return zip_file_name;
    }

    /**
     * Needs setDefaultPath first. Creates the fixed numbered subdirectory that scanAndZipDumpFile
     * later treats as a version directory, and returns the native install result.
     */
    public static int install(){
        String dump_file_path = mDumpPath + "/43651215";
        File dump_path_file = new File(dump_file_path);
        if(!dump_path_file.exists()){
            dump_path_file.mkdirs();
        }

        return CDumper.install(dump_file_path,null);
    }

    private static String mDumpPath = null;
    private static String mDumpInfo = null;
    private static String mDumpZipPath = null;

    /**
     * Runs only in the main process and ignores a null listener. The posted task keeps its own
     * delay; if reportDumpFile returns false, the task calls report again, which stores the
     * listener anew and posts another task.
     */
    public static void report(final long delay_time,final CDumperReportListener listener){
        if(listener == null){
            return;
        }

        if(!ProcessCheck.isMainProcess()){
            String debug_trace = "NO REPORT PID " + android.os.Process.myPid();
            return;
        }

        String debug_trace = "START REPORT PID " + android.os.Process.myPid();
        Handler handler = new Handler(Looper.getMainLooper());
        mReportListener = listener;
        handler.postDelayed(new Runnable() {
            long cur_delay_time = delay_time;

            public void run() {
                if((mDumpPath != null) && !mDumpPath.isEmpty()){
                    boolean report_result = reportDumpFile();
                    // On failure retry with a doubled delay, capped at five minutes
                    if(!report_result){
                        // Example: if a try with a 10 s delay fails, the next comes after 20 s;
                        // from 200 s, doubling would give 400 s, so 300 s is used.
                        if((cur_delay_time * 2) > (300 * 1000)){
                            report(300 * 1000,listener);
                        }else{
                            report(cur_delay_time * 2,listener);
                        }
                    }
                }
            }
        }, delay_time);
    }

    /**
     * Returns true when there is nothing to retry. Returns false as soon as one upload or data
     * report call refuses a file, leaving the remaining zips for the next round.
     */
    private static boolean reportDumpFile(){
        if((mDumpPath == null) || mDumpPath.isEmpty()){
            return true;
        }

        // Fills the info text lazily from the base directory before any zip writes its .info
        // entry.
        if((mDumpInfo == null) || (mDumpInfo.length() <= 0)){
            mDumpInfo = FileUtils.getBaseDirectory();
        }

        String dump_file_path = mDumpPath + "/43651215";
        File dump_file_path_file = new File(dump_file_path);
        if(!dump_file_path_file.exists()){
            dump_file_path_file.mkdirs();
        }

        // Zipping runs before the listing below, so dumps written since the last round are sent in
        // this one.
        scanAndZipDumpFile();

        File dzips_path = new File(mDumpZipPath);
        if(!dzips_path.exists()){
            return true;
        }

        if(!dzips_path.isDirectory()){
            return true;
        }

        // Accepts zip files only; files older than 15 days are deleted
        File[] scan_result = dzips_path.listFiles(new FileFilter(){
            public boolean accept(File pathname) {
                if((pathname == null) || !pathname.exists()){
                    return false;
                }

                if(!pathname.isFile()){
                    return false;
                }

                // Age is counted in whole days by integer division: a file 16 days old gives 16
                // and is deleted, while one 15 days 23 hours old gives 15 and is kept.
                long last_modify = pathname.lastModified();
                long cur_time = System.currentTimeMillis();
                long diff_time = cur_time - last_modify;
                diff_time = diff_time / 1000;
                diff_time = diff_time / 24 / 3600;

                if(diff_time > 15){
                    pathname.delete();
                    return false;
                }

                String suffix = getFileNameSuffix(pathname.getName());
                if((suffix == null) || suffix.isEmpty()){
                    return false;
                }

                if(suffix.equalsIgnoreCase("zip")){
                    return true;
                }

                return false;
            }
        });

        if((scan_result != null) && (scan_result.length > 0)){
            for(int index = 0;index < scan_result.length;index ++){
                File cur_file = scan_result[index];
                if((cur_file == null) || !cur_file.exists()){
                    continue;
                }

                String cur_file_name = cur_file.getName();
                if((cur_file_name == null) || cur_file_name.isEmpty()){
                    if(!cur_file.delete()){
                        cur_file.deleteOnExit();
                    }

                    continue;
                }

                // A zero checksum is treated as unreadable and the zip is discarded, with
                // deleteOnExit used if delete fails.
                int file_crc32 = getFileCrc32(cur_file);
                if(file_crc32 == 0){
                    if(!cur_file.delete()){
                        cur_file.deleteOnExit();
                    }

                    continue;
                }

                long file_last_modify = cur_file.lastModified();
                long file_size = cur_file.length();
                final int crc32 = file_crc32;
                final long lastModify = file_last_modify;
                final File uploaded_file = cur_file;

                // Without a listener the loop ends as a success, so no retry is scheduled.
                if(mReportListener == null){
                    return true;
                }

                String zip_file_path = cur_file.getAbsolutePath();
                // Runs once per uploaded zip. On success it deletes the zip, after a data report
                // if one is needed, and it keeps the zip when the upload or the report failed. It
                // reports the checksum computed here, not the check_sum argument.
                CDumperUploadListener upload_listener = new CDumperUploadListener() {
                    public void onCDumperUploadCallback(int error_code, long last_modify, long file_size, long check_sum, String zip_file_path) {
                        if(error_code != 0){
                            return;
                        }

                        boolean report_result = false;
                        if(mReportListener.isNeedReportToDataReport()){
                            report_result = mReportListener.reportJniCrashToDataReport(last_modify,file_size,crc32,zip_file_path);
                            if(!report_result){
                                return;
                            }
                        }

                        uploaded_file.delete();
                    }
                };

                // With upload on, the data report happens in the callback, so a successful
                // hand-off moves straight to the next file.
                if(mReportListener.isNeedUploadDumpFile()){
                    boolean upload_result = mReportListener.uploadJniCrashFile(zip_file_path,lastModify,file_size,crc32,upload_listener);
                    if(!upload_result){
                        return false;
                    }else{
                        continue;
                    }
                }

                // Without upload, the report carries an empty zip path and the zip is deleted once
                // the report succeeds; if neither flag is set, the zip stays in place.
                if(mReportListener.isNeedReportToDataReport()){
                    boolean report_result = mReportListener.reportJniCrashToDataReport(lastModify,file_size,crc32,"");
                    if(!report_result){
                        return false;
                    }

                    cur_file.delete();
                }
            }
        }

        return true;
    }

    /**
     * Walks every numeric version directory under mDumpPath and zips its .dmp files, passing the
     * directory's number as the version code. The filter always returns false, so listFiles is
     * used only for the filter's side effects.
     */
    private static void scanAndZipDumpFile(){
        List<Long> version_code_list = getDumpPathVersionList(mDumpPath);
        if((version_code_list == null) || version_code_list.isEmpty()){
            return;
        }

        File cur_version_file = null;
        for(int index = 0;index < version_code_list.size();index ++){
            cur_version_file = new File(mDumpPath + "/" + version_code_list.get(index));

            final long version_code = version_code_list.get(index);
            // Zips every dmp file of this version directory; files older than 15 days are deleted
            cur_version_file.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    if((pathname == null) || !pathname.exists()){
                        return false;
                    }

                    if(!pathname.isFile()){
                        return false;
                    }

                    long last_modify = pathname.lastModified();
                    long cur_time = System.currentTimeMillis();
                    long diff_time = cur_time - last_modify;
                    diff_time = diff_time / 1000;
                    diff_time = diff_time / 24 / 3600;

                    if(diff_time > 15){
                        pathname.delete();
                        return false;
                    }

                    String suffix = getFileNameSuffix(pathname.getName());
                    if((suffix == null) || suffix.isEmpty()){
                        return false;
                    }

                    if(suffix.equalsIgnoreCase("dmp")){
                        // delete_result true removes the .dmp once it is zipped. A null return,
                        // such as when the zip already exists, leaves the dump to be retried next
                        // round.
                        String zip_file_name = zipDumpFile(pathname.getAbsolutePath(),version_code,true);
                        if((zip_file_name != null) && zip_file_name.isEmpty()){
                            return false;
                        }

                    }

                    return false;
                }
            });
        }
    }
}
