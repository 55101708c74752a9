/*
 * Carries total and free byte counts for one filesystem, both defaulting to zero.
 */
package app.storage.disk;

public class DiskSpaceInfo {
    public long totalBytes = 0;
    public long freeBytes = 0;
}
