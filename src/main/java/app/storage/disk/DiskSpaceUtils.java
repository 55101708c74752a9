/*
 * Measures the total and free bytes of the filesystem that holds a directory, using StatFs, with
 * StatFsUtils reading the block counts and the block size.
 */
package app.storage.disk;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class DiskSpaceUtils {
    
    public static DiskSpaceInfo getDataDirSpace() {
        File f = Environment.getDataDirectory();
        return getSpace(f);
    }
    
    /** Get free/total space at the dir */
    @SuppressWarnings("deprecation")
    public static DiskSpaceInfo getSpace(File dir) {
        // A null directory or a failed StatFs construction returns null, so callers must handle
        // null.
        if (dir == null) {
            return null;
        }
        
        StatFs memoryStatFs = null;
        try {
            memoryStatFs = new StatFs(dir.getPath());
        } catch (Exception e) {
            return null;
        }
        
        long availableBlocks = StatFsUtils.getAvailableBlockCount(memoryStatFs);
        long totalBlocks = StatFsUtils.getTotalBlockCount(memoryStatFs);
        long blockSize = StatFsUtils.getBlockSizeBytes(memoryStatFs);
        
        DiskSpaceInfo info = new DiskSpaceInfo();
        // Bytes are blocks times block size: 1,000 blocks of 4,096 bytes give 4,096,000.
        info.totalBytes = totalBlocks * blockSize;
        info.freeBytes = availableBlocks * blockSize;
        // Caps free bytes so they are never reported above the total.
        if (info.totalBytes < info.freeBytes) {
            info.freeBytes = info.totalBytes;
        }

        return info;
    }
    
}
