/*
 * Maps file categories to name extensions and uses them to build both the media-store selection of
 * a category and the category of a single path. buildSelection and selectionArgs must be given the
 * same category, since one yields the ? placeholders and the other their values in the same order.
 * The per-category totals live in one map kept in CategoryCache.
 */
package com.obtatec.filemanager;

import com.obtatec.filemanager.utils.CategoryCache;

import java.util.HashMap;
import java.util.Locale;

/** File categories, the file name extensions of each and the cached count and size per category. */
public class FileCategoryHelper {
    public enum FileCategory {
        Music, Video, Picture, Doc, Apk, Archive, Archive_Zip, Other
    }

    public static class CategoryInfo {
        public long count;
        public long size;
    }

    /**
     * Archive_Zip has its own zip-only list, while Archive includes zip among these.
     */
    private static final String[] ARCHIVE_EXTS = {"zip", "rar", "7z", "tar", "gz", "jar"};

    private static String[] exts(FileCategory fc) {
        switch (fc) {
            case Archive: return ARCHIVE_EXTS;
            case Archive_Zip: return new String[]{"zip"};
            case Apk: return new String[]{"apk"};
            case Music: return new String[]{"mp3", "aac", "amr", "ogg", "wav", "flac", "m4a"};
            case Video: return new String[]{"mp4", "3gp", "mkv", "avi", "webm"};
            case Picture: return new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"};
            case Doc: return new String[]{"txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx"};
            default: return new String[0];
        }
    }

    /** MediaStore.Files selection of the files of a category, by extension; values go in {@link #selectionArgs}. */
    public static String buildSelection(FileCategory fc) {
        // One _data LIKE ? per extension, joined by OR; for Picture that is six placeholders
        // inside one pair of parentheses.
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < exts(fc).length; i++) {
            sb.append(i == 0 ? "" : " OR ").append("_data LIKE ?");
        }
        return sb.append(")").toString();
    }

    public static String[] selectionArgs(FileCategory fc) {
        String[] e = exts(fc);
        String[] args = new String[e.length];
        for (int i = 0; i < e.length; i++) {
            // Each value matches paths ending in a dot and the extension, e.g. %.zip; SQLite's
            // LIKE ignores ASCII case, so .ZIP matches too.
            args[i] = "%." + e[i];
        }
        return args;
    }

    /** The category of a file by its extension; archives count as Archive. */
    public static FileCategory getCategoryFromPath(String path) {
        // A null path or one without a dot is Other. A dot only in a folder name, as in /a.b/file,
        // gives the extension b/file, which matches nothing, so that is Other too.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) {
            return FileCategory.Other;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        // Archive_Zip isn't searched, so /x/a.ZIP yields zip and resolves to Archive.
        for (FileCategory fc : new FileCategory[]{FileCategory.Music, FileCategory.Video, FileCategory.Picture,
                FileCategory.Doc, FileCategory.Apk, FileCategory.Archive}) {
            for (String e : exts(fc)) {
                if (e.equals(ext)) return fc;
            }
        }
        return FileCategory.Other;
    }

    /** The per-category counts and sizes shared through CategoryCache under "category_info". */
    @SuppressWarnings("unchecked")
    public static synchronized HashMap<FileCategory, CategoryInfo> getCategoryInfos() {
        // The first call creates an empty map and stores it in the cache; later calls return that
        // same map, so all callers share and update one instance.
        HashMap<FileCategory, CategoryInfo> map =
                (HashMap<FileCategory, CategoryInfo>) CategoryCache.getInstance().getInfo("category_info");
        if (map == null) {
            map = new HashMap<>();
            CategoryCache.getInstance().putInfo("category_info", map);
        }
        return map;
    }
}
