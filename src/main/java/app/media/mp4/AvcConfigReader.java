/*
 * Reads the SPS and PPS parameter sets from an MP4 avcC box. The constructor scans forward from a
 * box offset for the box's four marker bytes, then reads a length-prefixed SPS and PPS from the
 * position right after them. The getters return these as Base64 or hex text.
 */
package app.media.mp4;

import android.util.Base64;

import com.ralviria.recordlib.service.util.MP4Parser;

import java.io.IOException;
import java.io.RandomAccessFile;

// read from avcC box
public class AvcConfigReader {
    public RandomAccessFile file;

    public long boxOffset=0;
    /**
     * sps数据
     */
    public byte[] sps;
    /**
     * pps数据
     */
    public byte[] pps;

    public int spsLength;
    public int ppsLength;

    public byte[] header = new byte[4];

    /**
     * Runs the search and then the parse, which reads from wherever the search left the file
     * pointer. If either fails, an IllegalArgumentException is thrown.
     */
    public AvcConfigReader(RandomAccessFile file, long boxPos){
        this.file = file;
        boxOffset = boxPos;
        if (!findAvcCBox() || !parseSpsPps()){
            throw new IllegalArgumentException("avcC box not found or unreadable");
        }
    }

    public final boolean findAvcCBox(){
        try{
            // Scanning starts 8 bytes past boxOffset, so a marker inside those first 8 bytes is
            // not found.
            file.seek(boxOffset+8);
            while (true){
                int b = file.read();
                // end of file reached without finding the box
                if (b == -1){
                    return false;
                }
                if (b == 0x61){
                    long next = file.getFilePointer();
                    file.read(header, 0, 3);
                    if (header[0] == 0x76 && header[1] == 0x63 && header[2] == 0x43){
                        return true;
                    }
                    // On a mismatch the pointer goes back to just after the first matched byte, so
                    // a marker that starts inside the three bytes just read is still found.
                    file.seek(next);
                }
            }
        }catch (IOException e){
            return false;
        }
    }

    public final boolean parseSpsPps(){
        try {
            file.skipBytes(7);
            // Each length is a single unsigned byte, so 0xff reads as 255, not -1. A length of 0
            // gives an empty array.
            spsLength = file.readByte() & 0xff;
            sps = new byte[spsLength];
            file.read(sps, 0, spsLength);
            file.skipBytes(2);
            ppsLength = file.readByte() & 0xff;
            pps = new byte[ppsLength];
            file.read(pps, 0, ppsLength);
        }catch (IOException e){
            return false;
        }
        return true;
    }

    public String getPpsBase64(){
        // NO_WRAP keeps the Base64 text on one line, with no line breaks.
        return Base64.encodeToString(pps, 0, ppsLength, Base64.NO_WRAP);
    }

    public String getSpsBase64(){
        return Base64.encodeToString(sps, 0, spsLength, Base64.NO_WRAP);
    }

    public String getProfileLevelHex(){
        return MP4Parser.toHexString(sps, 1, 3);
    }
}
