/*
 * Describes one list entry; the constructor derives fileName from the path, and size, id and
 * modified date stay zero until set.
 */
package com.obtatec.filemanager;

/** One file or folder as the lists show it. */
public class FileInfo {
    public String fileName;
    public String filePath;
    public long fileSize;
    public boolean isDir;
    public long dbId;
    public long modifiedDate;

    public FileInfo(String filePath, boolean isDir) {
        this.filePath = filePath;
        // For example, /sdcard/a.txt gives a.txt; filePath must not be null.
        this.fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        this.isDir = isDir;
    }
}
