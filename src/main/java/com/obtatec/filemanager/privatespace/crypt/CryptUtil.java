/*
 * Two static checks: one finds out by class lookup whether the platform has the private store, the
 * other tests a path prefix.
 */
package com.obtatec.filemanager.privatespace.crypt;

import com.obtatec.filemanager.SecretManager;

/** Private-space probes: the ROM's private media store and the secret folder. */
public class CryptUtil {
    /** True only on ROMs that ship the private media store. */
    public static boolean isPrivateSpaceSupport() {
        try {
            Class.forName("android.provider.PrivateMediaStore");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Files in the secret folder are the encrypted ones. */
    public static boolean isEncryptData(String path) {
        // A null path gives false. The appended slash means only entries under the folder match:
        // the folder path itself fails, and so does a sibling whose name merely begins with the
        // folder name.
        return path != null && path.startsWith(SecretManager.SECRET_DIR + "/");
    }
}
