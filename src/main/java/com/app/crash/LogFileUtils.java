/*
 * Finds, sorts, prunes and trims log files, and chooses a writable directory for them. getLogFiles
 * and getFiles return File arrays sorted by name, and clearLogFiles deletes from such an array.
 * cutFile copies the last bytes of a large file into a sibling ending in ".cut". getAvailableDir
 * checks external storage by creating and opening a test file before using it, otherwise falling
 * back to the cache directory.
 */
package com.app.crash;

import android.content.Context;
import android.text.TextUtils;

import com.app.common.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;

public class LogFileUtils {
    public static final int MAX_CRASH_LOG_COUNT = 3;

    /**
     * With statisic true, every file whose name starts with neither "cmim" nor "UIPro" is deleted,
     * whatever the count. Otherwise, beyond MAX_CRASH_LOG_COUNT files, the array is sorted
     * ascending in place and all but the three highest names are deleted; given five files, the
     * two lowest go.
     */
    public static void clearLogFiles(boolean statisic, File[] cmLogFiles) {
        if (cmLogFiles == null) {
            return;
        }

        if (statisic) {
            for (int i = 0; i < cmLogFiles.length; ++i) {
                if (!cmLogFiles[i].getName().startsWith("cmim")
                        && !cmLogFiles[i].getName().startsWith("UIPro")) {
                    cmLogFiles[i].delete();
                }
            }
        } else if (cmLogFiles.length > MAX_CRASH_LOG_COUNT){
            Arrays.sort(cmLogFiles, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return f1.getName().compareTo(f2.getName());
                }
            });

            for (int i = 0; i < cmLogFiles.length - MAX_CRASH_LOG_COUNT; ++i) {
                cmLogFiles[i].delete();
            }
        }
    }

    public static File cutFile(File fIn, long nCutLenth) {
        File fOut = null;
        FileOutputStream fos = null;
        RandomAccessFile raf = null;

        // Returns null when the input is null, unreadable, no longer than nCutLenth, or when
        // copying throws.
        if (fIn == null || !fIn.canRead()
                || fIn.length() <= nCutLenth) {
            return fOut;
        }

        fOut = new File(fIn.getAbsolutePath()+".cut");

        byte[] bytBuffer = new byte[4096];

        try {
            int nRead = 0;
            raf = new RandomAccessFile(fIn,"r");
            fos = new FileOutputStream(fOut);

            long nPos = raf.length() - nCutLenth;

            if (nPos >= 0) {
                // Example: a 10000-byte file with nCutLenth 4096 seeks to 5904 and copies the
                // final 4096 bytes, overwriting any existing ".cut" file.
                raf.seek(nPos);

                while (nCutLenth > 0
                        && (nRead = raf.read(bytBuffer)) >= 0) {
                    nCutLenth -= nRead;
                    fos.write(bytBuffer,0,nRead);
                }
            }
        } catch(Exception e) {
            fOut = null;
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch(IOException e) {
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch(IOException e) {
            }
        }

        return fOut;
    }



    public static File getAvailableDir(Context context, String type) {
        File dir = null;

        dir = context.getExternalFilesDir(type);
        if (dir == null) {
            // The type subdirectory of the cache directory is not created here.
            dir = TextUtils.isEmpty(type) ? context.getCacheDir()
                    : new File(context.getCacheDir(), type);
        } else {
            try {
                File file = new File(dir,"test");
                file.createNewFile();

                // Creating and then opening the test file proves the directory is writable; a
                // failure switches to the cache fallback, and the test file stays on disk.
                IoUtils.closeQuietly(new FileInputStream(file));
            } catch (Exception e) {
                dir = TextUtils.isEmpty(type) ? context.getCacheDir()
                        : new File(context.getCacheDir(), type);
            }
        }
        return dir;
    }

    /**
     *  返回目录下以namePattern为正则表达式匹配的文件列表
     *  count 参数控制返回列表大小，小于等于0时，全部返回
     */
    public static File[] getFiles(final File dir, final String namePattern,
                                  final boolean desc, final int count) {
        // Returns null for a null or missing dir, and listFiles may also give null.
        File[] files = null;
        if (dir == null || !dir.exists()) {
            return files;
        }

        files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                // String.matches must match the whole name, so a pattern such as ".*\\.log" is
                // needed rather than "\\.log".
                return s.matches(namePattern);
            }
        });

        if (files != null && files.length > 0) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
					return desc ? f2.getName().compareTo(f1.getName())
							: f1.getName().compareTo(f2.getName());
                }
            });

            // Truncation follows the sort, so desc with count 2 keeps the two highest names; count
            // 0 or below keeps all.
            if (count > 0 && count < files.length) {
                File[] files1 = new File[count];
                System.arraycopy(files, 0, files1, 0, count);
                files = files1;
            }
        }

        return files;
    }
	

	/**
	 * 获取以指定前缀开头、指定后缀结尾的日志文件，按文件名降序排列
	 */
    public static File[] getLogFiles(String strDir, final String strBeginLogFile,
                                     final String strEndLogFile) {
        // Names must have both the prefix and the suffix. The result is sorted in reverse string
        // order and joined to strDir with addSlash. It is null when the directory is missing or
        // nothing matches, never an empty array.
        File dir = new File(strDir);
        if (!dir.exists()) {
            return null;
        }

        String[] files = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.startsWith(strBeginLogFile)
                        && s.endsWith(strEndLogFile);
            }
        });

        if ( files == null || files.length == 0 ) {
            return null;
        }

        Arrays.sort(files, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return rhs.compareTo(lhs);
            }
        });

        File[] cmLogFiles = new File[files.length];

        for( int i = 0; i < files.length; ++i ) {
            cmLogFiles[i] = new File(FileUtils.addSlash(strDir) + files[i]);
        }

        return cmLogFiles;
    }
	
	/**
	 * 用于获取日志，按文件名降序排列
	 */
	public static File[] getLogFiles(String strDir, final String strLog) {
		// Prefix-only variant of the method above, with the same ordering and null results.
		File dir = new File(strDir);
		if (!dir.exists()) {
			return null;
		}

		String[] files = dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith(strLog);
			}
		});

		if ( files == null || files.length == 0 ) {
			return null;
		}

		Arrays.sort(files, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return rhs.compareTo(lhs);
			}
		});

		File[] cmLogFiles = new File[files.length];

		for( int i = 0; i < files.length; ++i ) {
			cmLogFiles[i] = new File(FileUtils.addSlash(strDir) + files[i]);
		}

		return cmLogFiles;
	}
}
