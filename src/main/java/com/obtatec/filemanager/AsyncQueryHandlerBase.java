/*
 * Base for the module's async provider handlers. It adds a bulk delete of FileInfo entries that
 * each subclass implements, and ArchiveFragment's delete action uses it.
 */
package com.obtatec.filemanager;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

import java.util.List;

/** Runs the file manager's provider queries and deletes off the main thread. */
public abstract class AsyncQueryHandlerBase extends AsyncQueryHandler {
    public AsyncQueryHandlerBase(ContentResolver cr) {
        super(cr);
    }

    /** Removes the given files (and what lies below given folders) from the provider. */
    public abstract void delete(List<FileInfo> list);
}
