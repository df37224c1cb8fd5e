/*
 * Declares the activation uploads of a new user: a version check, then three blocking posts that
 * each return an UploadResult describing the server's answer.
 */
package activeapi;

import com.smart.app.jijia.timelyInfo.analysis.UniqueId;

/**
 * The activation server's uploads. Each call blocks: call it off the main thread.
 */
public interface UploadApi {
    /** Whether a user who first started version newUserVersionCode (-1: unknown) may upload. */
    boolean isVersionEligible(long newUserVersionCode);

    UploadResult uploadCustomActive(UniqueId uniqueId);

    UploadResult uploadCustomActiveNextDay(UniqueId uniqueId);

    UploadResult uploadSystemActive(UniqueId uniqueId);
}
