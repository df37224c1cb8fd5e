/*
 * Shows the zip category of archives: getType reports Archive_Zip to ArchiveFragment, and each
 * time the page becomes visible a statistics event is recorded.
 */
package com.quatalio.app.android.timelyInfo.filemanager;

import android.util.Log;

import com.obtatec.filemanager.utils.Statistics;
import com.obtatec.filemanager.ArchiveFragment;
import com.obtatec.filemanager.FileCategoryHelper;

public class ArchiveZipFragment extends ArchiveFragment {
	
    public final static String TAG = "FileManager_ArchiveZipFragment";
    @Override
    protected FileCategoryHelper.FileCategory getType() {
        return FileCategoryHelper.FileCategory.Archive_Zip;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	if(isVisibleToUser){
    		Log.d(TAG, "visiable");
    		// This is recorded on every switch to visible, so swiping back to this page counts
    		// again; hiding the page only logs.
    		Statistics.onEvent(mActivity, "ZIP分类");
    	} else {
    		Log.d(TAG, "invisiable");
    	}
    }
}
