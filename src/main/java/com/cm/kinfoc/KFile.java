/*
 * Reads a file's bytes and writes a byte array to a file under an exclusive channel lock.
 */
package com.cm.kinfoc;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

public class KFile {
	public Context context = null;
	
	public KFile(Context ctx){
		context = ctx;
	}
	
	/**
	 * 读文件字节
	 */
	public static byte[] readFileBytes(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		// available() sizes the read chunk, capped at 1024; the loop still reads to end of file,
		// so larger files come back whole.
		int len = in.available();
		if (len > 1024) {
			len = 1024;
		}
		// A file reporting nothing available returns null rather than an empty array.
		if (len <= 0) {
			in.close();
			return null;
		}
		byte[] data = new byte[len];
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		int count;
		try {
			while ((count = in.read(data)) != -1) {
				out.write(data, 0, count);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
	
	public boolean writeFile(String dir,String filename, byte[] data) throws IOException{
		
		File dst = new File(dir + File.separator + filename);
		FileOutputStream out = new FileOutputStream(dst);
						
		//加锁
		FileLock lock=out.getChannel().tryLock();  
    	// tryLock does not wait: if another program holds the lock, nothing is written and false
    	// is returned.
    	if(lock==null){ //不能加锁说明现在已经有程序加锁跳过执行 
    		out.close();
    		return false;
    	}
    	
		try {
			out.write(data);
		} finally {
			//解锁
			lock.release();
			out.close();
		}
		return true;
	}
}
