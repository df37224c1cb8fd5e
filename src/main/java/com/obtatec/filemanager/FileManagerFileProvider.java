/*
 * A FileProvider whose only addition is attaching the module's application object before the
 * provider's own setup runs.
 */
package com.obtatec.filemanager;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of the file manager's authority (paths in res/xml/filemanager_file_paths.xml).
 * Providers are created with the process, before any activity, so it also attaches the module's
 * application object.
 */
public class FileManagerFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        AmigoFileManagerApp.attach(getContext());
        return super.onCreate();
    }
}
