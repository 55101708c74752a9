/*
 * Finds the rotation of an MP4 track from the 24 matrix bytes in its track header. The constructor
 * reads 8 head bytes at the given offset, skips 36 more and keeps the next 24 in matrix.
 * getRotation then compares these byte by byte with three stored tables and maps an exact match to
 * 90, 180 or 270 degrees, and anything else to 0.
 */
package app.media.mp4;

import java.io.IOException;
import java.io.RandomAccessFile;

public class TrackRotationReader {

    public RandomAccessFile file;

    public byte[] rotate90Matrix = new byte[]{
            0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
            0x0, 0x1, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
            (byte) 0xff, (byte) 0xff, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0};

    public byte[] rotate270Matrix = new byte[]{
            0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
            (byte) 0xff, (byte) 0xff, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
            0x0, 0x1, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0};
    public byte[] rotate180Matrix = new byte[]{
            0x0, 0x0, 0x0, 0x0, (byte) 0xff, (byte) 0xff, 0x0, 0x0,
            0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
            0x0, 0x0, 0x0, 0x0, (byte) 0xff, (byte) 0xff, 0x0, 0x0};
    public byte[] matrix;

    public long offset = 0;

    public int rotation = 0;

    /**
     * Reads the track header found at the given offset of the file.
     *
     * @param file
     * @param offset
     */
    public TrackRotationReader(RandomAccessFile file, long offset) {
        this.file = file;
        this.offset = offset;
        // If seeking fails, matrix stays null and getRotation falls back to 0, because
        // matchesMatrix returns false for null.
        readTrackHeader();
    }

    /**
     * True only when both arrays are non-null, equally long and equal at every index. Two empty
     * arrays match.
     */
    public final boolean matchesMatrix(byte[] testMatrix, byte[] targetMatrix) {
        if (testMatrix == null || targetMatrix == null) {
            return false;
        }
        if (testMatrix.length != targetMatrix.length) {
            return false;
        }

        int index = 0;
        for (byte b : testMatrix) {
            if (targetMatrix[index] != b) {
                return false;
            }
            index ++;
        }

        return true;

    }

    public final boolean readTrackHeader() {
        try {
            byte[] head = new byte[8];

            // The offset is where the 8 head bytes start; the matrix begins 44 bytes after it (8
            // read plus 36 skipped).
            file.seek(offset);
            file.read(head, 0, 8);

            StringBuilder matrix11 = new StringBuilder();
            for (byte toPrintMatrix : head) {
                matrix11.append(" ");
                matrix11.append(toPrintMatrix);
            }
            String test = offset + " head= " + head.toString();

            file.skipBytes(36);

            matrix = new byte[24];
            file.read(matrix, 0, 24);
            StringBuilder matrix2 = new StringBuilder();
            for (byte toPrintMatrix : matrix) {
                matrix2.append(" ");
                matrix2.append(toPrintMatrix);
            }
            String test2 = offset + " matrixItem=" + matrix2.toString();

        } catch (IOException e) {
            return false;
        }

        return true;
    }


    /**
     * Recomputes the result on each call and overwrites the rotation field, which holds 0 until
     * this method runs.
     */
    public int getRotation() {
        if (matchesMatrix(matrix, rotate90Matrix)) {
            rotation = 90;
        } else if (matchesMatrix(matrix, rotate180Matrix)) {
            rotation = 180;
        } else if (matchesMatrix(matrix, rotate270Matrix)) {
            rotation = 270;
        } else  {
            rotation = 0;
        }
        return rotation;
    }

}
