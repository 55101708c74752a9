/*
 * Writes a zip archive to a file. open creates the target and chains a file stream, a buffer and a
 * ZipOutputStream; addFile and addDirectory append entries; close finishes the archive. The three
 * stream fields are shared state, and invalid() is true whenever any of them is null, so open must
 * succeed before adding and cannot be repeated until close. Every method reports failure through
 * negative return codes and printed stack traces rather than exceptions. remove closes the archive
 * and deletes the file being written.
 */
package com.cmcm.cmim;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// 该类用于向zip压缩包追加文件
public class CMZFile {
	/**
	 * Stream chain file -> buffer -> zip; all three are null before open and after close, which is
	 * what invalid() tests.
	 */
	public FileOutputStream fileStream = null;
	public BufferedOutputStream bufferedStream = null;
	public ZipOutputStream zipStream = null;
	
	/**
	 * Set only when open succeeds and kept after close, so remove still knows which file to
	 * delete.
	 */
	public String filePath = null;

	/**
	 * Returns 0 on success, -1 for an empty path, -2 if an archive is already open, -10 if the
	 * file exists and overwrite is false or the streams could not be created, and -11 if the
	 * existing file could not be deleted.
	 */
	public int open(String path, boolean overwrite) {
		if (path == null || path.isEmpty()) {
			return -1;
		}
		
		if (!invalid()) {
			return -2;
		}
		
		File ff = new File(path);

		if (ff.exists()) {
			if (!overwrite) {
				return -10;
			}

			if (!ff.delete()) {
				return -11;
			}
		}

		try {
			fileStream = new FileOutputStream(path);
			bufferedStream = new BufferedOutputStream(fileStream);
			zipStream = new ZipOutputStream(bufferedStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// 不应该出现其它异样
			e.printStackTrace();
		} catch (Throwable e) {
			// 不应该出现其它异样
			e.printStackTrace();
		}

		// A failed constructor leaves the later fields null, so any null here means the chain was
		// not fully built.
		if (null == fileStream || null == bufferedStream || null == zipStream) {
			return -10;
		}
		
		filePath = path;
		
		return 0;
	}
	
	/**
	 * Returns 0 on success, -10 or -11 when the source cannot be opened, -20 when the zip entry
	 * cannot be started, and -21 when copying fails; once opened, the source streams are closed on
	 * every path.
	 */
	public int addFile(String path, String entryName) {
		if (path == null || path.isEmpty()) {
			return -1;
		}
		
		if (invalid()) {
			return -2;
		}

		String uniEntryName = entryName;
		
		// Without an entry name the last path segment is used: "a/b/c.txt" gives "c.txt", and
		// "a/b/" gives "b" because split drops trailing empty strings; "/" splits to an empty
		// array and returns -3.
		if (entryName == null || entryName.isEmpty()) {
			String[] segments = path.split("/");
			
			if (null == segments || segments.length <= 0) {
				return -3;
			}
			
			uniEntryName = segments[segments.length - 1];
			
			if (uniEntryName == null || uniEntryName.isEmpty()) {
				return -4;
			}
		}
		
		FileInputStream fis = null;
		BufferedInputStream bis = null;

		try {
			fis = new FileInputStream(path);
			bis = new BufferedInputStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		if (null == fis) {
			return -10;
		}
		
		if (null == bis) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}

			return -11;
		}
		
		boolean nextEntryBegan = false;
		
		ZipEntry zipEntry = new ZipEntry(uniEntryName);
		
		try {
			// putNextEntry closes any entry still open from the previous call, so no explicit
			// closeEntry is needed between files.
			zipStream.putNextEntry(zipEntry);
			
			nextEntryBegan = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		boolean copied = false;
		
		if (nextEntryBegan && 0 == copyStreamToZip(bis)) {
			copied = true;
		}
		
		try {
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		if (!nextEntryBegan) {
			return -20;
		}
		
		if (!copied) {
			return -21;
		}
		
		return 0;
	}
	
	/**
	 * Copies 16 KiB at a time until read returns -1; codes -10 to -12 mean the read failed and -20
	 * to -22 mean the write failed. It needs an open archive with an entry already begun.
	 */
	public final int copyStreamToZip(BufferedInputStream bis) {
		byte[] buffer = new byte[16384];
		
		int numRead = 0;
		
		while (true) {
			try {
				numRead = bis.read(buffer);
			} catch (IOException e) {
				e.printStackTrace();
				return -10;
			} catch (Exception e) {
				e.printStackTrace();
				return -11;
			} catch (Throwable e) {
				e.printStackTrace();
				return -12;
			}
			
			if (-1 == numRead) {
				break;
			}
			
			try {
				zipStream.write(buffer, 0, numRead);
			} catch (IOException e) {
				e.printStackTrace();
				return -20;
			} catch (Exception e) {
				e.printStackTrace();
				return -21;
			} catch (Throwable e) {
				e.printStackTrace();
				return -22;
			}
		}
		
		return 0;
	}
	
	/**
	 * Closes the outermost stream first so ZipOutputStream writes the central directory before the
	 * underlying streams close. Each field is nulled so invalid() becomes true and open may be
	 * called again.
	 */
	public void close() {
		if (zipStream != null) {
			try {
				zipStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			zipStream = null;
		}
		
		if (bufferedStream != null) {
			try {
				bufferedStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			bufferedStream = null;
		}
		
		if (fileStream != null) {
			try {
				fileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			fileStream = null;
		}
	}
	
	public boolean invalid() {
		if (null == fileStream) {
			return true;
		}
		
		if (null == bufferedStream) {
			return true;
		}
		
		return null == zipStream;
	}
	
	/**
	 * Does nothing unless an archive is open; otherwise it closes the archive and then deletes the
	 * partly written file.
	 */
	public void remove() {
		if (invalid()) {
			return ;
		}
		
		close();
		
		File ff = new File(filePath);
		
		if (!ff.exists()) {
			return ;
		}
		
		ff.delete();
	}
	
	/**
	 * Adds the files of basePath/path under entryName. For example, basePath "/data", path "logs"
	 * and entryName "out" read "/data/logs/" and store "out/a.txt". recursiveTimes limits depth: 0
	 * adds only the top directory's files, and each nested call decrements it. The method stops at
	 * the first failure and leaves earlier entries in the archive.
	 */
	public int addDirectory(String basePath, String path, String entryName, int recursiveTimes) {
		if (null == basePath || basePath.length() <= 0) {
			return -1;
		}
		
		String sourcePath = path;
		
		if (sourcePath == null || sourcePath.isEmpty()) {
			sourcePath = "/";
		}
		else {
			final String lastChar = sourcePath.substring(sourcePath.length() - 1);
			
			if (!lastChar.contentEquals("/")) {
				sourcePath += "/";
			}
		}
		
		File dir = new File(basePath + "/" + sourcePath);
		
		if (!dir.exists()) {
			return -10;
		}
		
		File[] list = dir.listFiles();
		
		// An empty or unlistable directory returns -11; reached through recursion, this makes the
		// caller return -20.
		if (null == list || list.length <= 0) {
			return -11;
		}

		String newZipEntryName = entryName;
		
		// Without an entry name, entries are rooted at "/", so file a.txt becomes "/a.txt".
		if (newZipEntryName == null || newZipEntryName.isEmpty()) {
			newZipEntryName = "/";
		}
		else {
			byte[] string = null;
			
			try {
				string = newZipEntryName.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// '/' is a single ASCII byte that UTF-8 never uses inside a multibyte sequence, so
			// testing the last byte tests the last character.
			if (null == string || string.length <= 0 || SLASH != string[string.length - 1]) {
				newZipEntryName += "/";
			}
		}
		
		int retval = 0;

		for (int indexList = 0; indexList < list.length; indexList++) {
			File ff = list[indexList];

			if (ff.isDirectory()) {
				if (recursiveTimes > 0) {
					retval = addDirectory(basePath, sourcePath + ff.getName(), newZipEntryName + ff.getName(),
							recursiveTimes - 1);

					if (retval != 0) {
						return -20;
					}
				}
			} else if (ff.isFile()) {
				retval = addFile(basePath + "/" + sourcePath + ff.getName(), newZipEntryName + ff.getName());

				if (retval != 0) {
					return -21;
				}
			}
		}

		return 0;
	}
	
	private static final byte SLASH = (byte)'/';
}
