/*
 * One stored event as read back for upload. The source and the JSON text are fixed at
 * construction; the database row id is set afterwards with setDbRowId and stays 0 until then.
 */
package com.smart.system.statistics.bean;

/**
 * One row of Smart_System_Statistics_common: the source it belongs to and the event as JSON text.
 */
public class CommonEventLog {
    private final String mFrom;
    private final String mValue;
    private int mDbRowId;

    public CommonEventLog(String from, String value) {
        mFrom = from;
        mValue = value;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getValue() {
        return mValue;
    }

    public int getDbRowId() {
        return mDbRowId;
    }

    public void setDbRowId(int dbRowId) {
        mDbRowId = dbRowId;
    }
}
