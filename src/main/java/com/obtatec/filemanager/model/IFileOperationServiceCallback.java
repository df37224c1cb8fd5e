/*
 * Two result hooks, one per query kind, each receiving the cursor that the finished query
 * produced.
 */
package com.obtatec.filemanager.model;

import android.database.Cursor;

/** Receives the cursors of MediaProviderAsyncQueryHandler's queries on the main thread. */
public interface IFileOperationServiceCallback {
    void onCategoryDataQueryComplete(Cursor cursor);

    void onCategoryDetailDataQueryComplete(Cursor cursor);
}
