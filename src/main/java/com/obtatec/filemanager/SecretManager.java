/*
 * Holds the file manager's process-wide secret-mode state in one eagerly created instance, and
 * gathers the helpers that decide how the secret area is entered. Callers change flags such as
 * secret mode or encrypt/decrypt progress through getInstance. Changing secret mode also queues a
 * shell chmod on the secret directory on a background task, but only when private space is not
 * supported. The other helpers read a one-shot guide flag from shared preferences, identify the
 * calling package or intent action, and ask the package manager whether an action resolves.
 * Platform settings and password classes are probed by reflection, and any lookup that throws
 * yields false or 0.
 */
package com.obtatec.filemanager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obtatec.filemanager.privatespace.crypt.CryptUtil;
import com.obtatec.filemanager.utils.CommandOperations;
import com.obtatec.filemanager.utils.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.List;

public class SecretManager {
    private static final String TAG = "FileManager_SecretManager";

    public static final String SECRET_SHARED_PREFERENCES = "file_explorer_secret";
    /**
     * The path is built once at class load, and the commands below join it by plain string
     * concatenation, so it must stay free of spaces for the shell to read it as one argument.
     */
    public static final String SECRET_DIR = Environment.getDataDirectory().getAbsolutePath() + "/misc/gionee/secret";
    public static final String COMMAND_MKDIR = "mkdir " + SECRET_DIR;

    public static final String COMMAND_CHMOD_000 = "chmod 000 " + SECRET_DIR;
    public static final String COMMAND_CHMOD_777 = "chmod 777 " + SECRET_DIR;
    public static final String COMMAND_CHMOD_ALL_777 = "chmod -R 777 " + SECRET_DIR;

    public static final String ACTION_ENCRYPT_ENCRYPTION = "com.obtatec.encryptspace.encryption";
    public static final String ACTION_SETTINGS_PRIVATE_SPACE = "gionee.intent.action.PRIVATE_SPACE";
    public static final String ACTION_CONFIRM_PASSWORD = "gionee.intent.action.CONFIRM_PASSWORD";
    public static final String ACTION_ENCRYPTSPACE = "com.obtatec.encryptspace.enter";

    public static final String ACTION_SECRET = "com.obtatec.filemanager.intent.action.SECRET";
    public static final String ACTION_FINISH_SELF = "com.obtatec.filemanager.intent.action.FINISH_SELF";
    public static final String ACTION_REFRESH_SECRET = "com.obtatec.filemanager.intent.action.REFRESH_SECRET";
    public static final String ACTION_SECRET_FROM_OUTSIDE = "gionee.intent.action.FILE_MANAGER_SECRET";

    public static final String EXTRA_TOKEN = "extra_encrypt_token";
    public static final String EXTRA_KEY_CONFIRM_RESULT = "confirm_result";
    public static final String EXTRA_ENTER_PATH = "enter_path";
    public static final String EXTRA_ENCRYPTION_RESULT = "encrypt_result";

    private static final String PKG_NAME_PRIVATESPACE = "com.obtatec.encryptspace";
    public static final String PKG_NAME_SETTINGS = "com.android.settings";

    /**
     * The shown code never reads these type, request-code and result values; their meaning is
     * fixed by the callers that compare them. REQUEST_CODE_CONFIRM_PASSWORD_VERIFY and
     * ENCTYPT_MODULE_CALL share the value 1004, so a switch on the request code handles them as
     * one case.
     */
    public static final int TYPE_NORMAL_SECRET = 0;
    public static final int TYPE_PRIVATE_SPACE = 1;
    public static final int REQUEST_CODE_CONFIRM_PASSWORD_ENCRYPE = 1001;
    public static final int REQUEST_CODE_CONFIRM_PASSWORD_SHOW_SECRET = 1002;
    public static final int REQUEST_CODE_CONFIRM_PASSWORD_BACK_TO_SECRET = 1003;
    public static final int REQUEST_CODE_CONFIRM_PASSWORD_VERIFY = 1004;
    public static final int REQUEST_CODE_FILE_SELECTED = 1005;
    public static final int REQUEST_CODE_ENTER_ENCRYPTSPACE = 1006;
    public static final int ENCRYPT_SRCCESS_RESULT = 502;
    public static final int SET_SUCCESS_RESULT = 501;
    public static final int ENCTYPT_MODULE_CALL = 1004;

    public static final int CONFIRM_PASSWORD_SUCCESS = 0;
    public static final int CONFIRM_PASSWORD_CANCEL = 1;
    public static final int CONFIRM_PASSWORD_FAIL = -1;

    public static final int FLAG_NORMAL = 0;
    public static final int FLAG_CANCEL = 1;

    public static final String HAS_ENCRYPT = "has_encrypt";
    public static final String HAS_SHOW_GUIDE = "has_show_guide";
    public static final String HAS_SHOW_GUIDE_ON_SCALE = "has_show_guide_ON_SCALE";
    public static final String HAS_CLOSE_GUIDE = "has_close_guide";
    /**
     * ENCRYPT_DIALCODE_FLAG and ENCRYPT_GESTRUE_FLAG are setting names passed to the reflected
     * getInt in the checks below, where only a stored 1 counts as present.
     */
    public static final String ENCRYPT_DIALCODE_FLAG = "encrypt_dialcode_exist";
    private static final String ENCRYPT_GESTRUE_FLAG = "encrypt_gesture_exist";
    public static final long TIME_LIMIT = 300000;
    /**
     * Created during class initialisation, so getInstance never returns null and needs no lock.
     * The flags below are plain booleans with no synchronisation, so another thread may not see a
     * write at once.
     */
    private static SecretManager sInstance = new SecretManager();
    /**
     * setSecretMode changes only this flag. setSecretModeAndChangeSecretDirAuthority also changes
     * the directory's permissions.
     */
    private boolean isSecretMode;
    private boolean isEncryptOrDecryptState;
    private boolean isPrivateEncryptOrDecryptState;
    private boolean isInActionMode;

    private boolean isNeedVerify;
    private boolean isSupportSecurity;
    private boolean isStartFromOutside;

    public boolean isStartFromOutside() {
        return isStartFromOutside;
    }

    public void setStartFromOutside(boolean isStartFromOutside) {
        this.isStartFromOutside = isStartFromOutside;
    }

    public boolean isNeedVerify() {
        return isNeedVerify;
    }

    public void setNeedVerify(boolean isNeedVerify) {
        this.isNeedVerify = isNeedVerify;
    }

    public boolean isSupportSecurity() {
        return isSupportSecurity;
    }

    public void setSupportSecurity(boolean isSupportSecurity) {
        this.isSupportSecurity = isSupportSecurity;
    }

    public boolean isInActionMode() {
        return isInActionMode;
    }

    public void setInActionMode(boolean inActionMode) {
        this.isInActionMode = inActionMode;
    }

    private SecretManager() {
    }

    public static SecretManager getInstance() {
        return sInstance;
    }

    public boolean isSecretMode() {
        return isSecretMode;
    }

    public void setSecretMode(boolean mode) {
        isSecretMode = mode;
    }

    public boolean isEncryptOrDecryptState() {
        return isEncryptOrDecryptState;
    }

    public void setEncryptOrDecryptState(boolean mode) {
        isEncryptOrDecryptState = mode;
    }

    public boolean isPrivateEncryptOrDecryptState() {
        return isPrivateEncryptOrDecryptState;
    }

    public void setPrivateEncryptOrDecryptState(boolean mode) {
        isPrivateEncryptOrDecryptState = mode;
    }

    /**
     * The one argument drives both steps: true stores secret mode on and requests chmod 777, and
     * false stores it off and requests chmod 000. getInstance returns this same object. The flag
     * changes at once, while the chmod runs later on a background thread, so the two can briefly
     * disagree.
     */
    public void setSecretModeAndChangeSecretDirAuthority(boolean isNormal) {
        SecretManager.getInstance().setSecretMode(isNormal);
        setSecretDirAuthority(isNormal);
    }

    private void setSecretDirAuthority(boolean isSecretMode) {
        Log.d(TAG, "isSecretMode: " + isSecretMode);
        String command = isSecretMode ? COMMAND_CHMOD_777 : COMMAND_CHMOD_000;
        // When CryptUtil reports private-space support, no command runs and only the flag changes.
        if (!CryptUtil.isPrivateSpaceSupport()) {
            // A new task is created for each call because an AsyncTask instance can be executed
            // only once.
            new ExecuteCmdAsyncTask().execute(command);
        }
    }

    /**
     * A static nested class, so it holds no reference to a SecretManager. It reads only params[0]
     * and ignores any further arguments. It returns null because no onPostExecute consumes a
     * result.
     */
    private static class ExecuteCmdAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String command = params[0];
            Log.d(TAG, "ExecuteCmdAsyncTask, doInBackground, command: " + command);
            CommandOperations.execCommand(command, true);
            return null;
        }
    }

    /**
     * Returns true only on the first call for a given key. The key is saved before
     * SecretGuideActivity is launched, so a failed launch still counts as shown. commit writes
     * synchronously and blocks the calling thread until the file is saved. For example, the first
     * call with HAS_SHOW_GUIDE reads false, stores true, starts the guide and returns true; a
     * second call reads true and returns false.
     */
    public boolean showSecretGuideIfNeed(Context context, String projectKey) {
        SharedPreferences preferences = context.getSharedPreferences(SECRET_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        boolean hasShow = preferences.getBoolean(projectKey, false);
        Log.d(TAG, "hasShowGuideOnScale: " + hasShow);
        if (hasShow) {
            return false;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(projectKey, true);
            editor.commit();
            Intent intent = new Intent(context, SecretGuideActivity.class);
            context.startActivity(intent);
            return true;
        }
    }

    /**
     * getCallingPackage is non-null only when the activity was started for a result. Otherwise the
     * equals check sees null and the method returns false, the same result as a null activity or a
     * thrown exception.
     */
    public static boolean isStartFromPrivateSpace(Activity activity) {
        if (activity != null) {
            try {
                String pkg = activity.getCallingPackage();
                Log.d(TAG, "isStartFromPrivateSpace, pkg: " + pkg);
                return PKG_NAME_PRIVATESPACE.equals(pkg);
            } catch (Exception e) {
                Log.e(TAG, "isStartFromPrivateSpace getCallingPackage exception.", e);
            }
        }
        return false;
    }

    /**
     * Same pattern as isStartFromPrivateSpace, matched against the settings package instead.
     */
    public static boolean isStartFromSetting(Activity activity) {
        if (activity != null) {
            try {
                String pkg = activity.getCallingPackage();
                Log.d(TAG, "isStartFromSetting, pkg: " + pkg);
                return PKG_NAME_SETTINGS.equals(pkg);
            } catch (Exception e) {
                Log.e(TAG, "getCallingPackage exception.", e);
            }
        }
        return false;
    }

    /**
     * Returns true when at least one activity resolves the bare action under MATCH_DEFAULT_ONLY,
     * meaning it declares the DEFAULT category. An empty or null action, a null context, or a
     * query exception all give false before any size is read.
     */
    public static boolean isIntentPerform(Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        boolean isPerform = false;
        try {
            Intent intent = new Intent(action);
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            int size = resolveInfos.size();
            Log.d(TAG, "isIntentPerform, size: " + size);
            isPerform = size != 0;
        } catch (Exception e) {
            Log.e(TAG, "queryIntentActivities exception.", e);
        }
        return isPerform;
    }

    /**
     * Only the exact value 1 counts. The default 0, or any other number such as 2, means
     * unsupported.
     */
    public boolean isPrivateSpaceSupport(Context context) {
        int value = getPrivateSpaceValueFromSettings(context);
        Log.d(TAG, "isPrivateSpaceSupport, value: " + value);
        return value == 1;
    }

    /**
     * Looks up a static getInt(ContentResolver, String, int) on a class loaded by name and passes
     * 0 as the default. The class object is passed as the receiver, which invoke ignores for
     * static methods. A missing class or method, or a null result that fails to unbox, is caught
     * and leaves 0, so the feature reads as absent.
     */
    private int getPrivateSpaceValueFromSettings(Context context) {
        int value = 0;
        try {
            Class<?> settingsClass = Class.forName("amigoui.provider.AmigoSettings");
            Method method = settingsClass.getMethod("getInt", ContentResolver.class, String.class, int.class);
            Object result = method.invoke(settingsClass, context.getContentResolver(), "is_exist_private_space", 0);
            value = (Integer) result;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return value;
    }

    /**
     * This getInt takes no default value. Any failure, including an absent class or method, or a
     * null result that fails to unbox, is logged and yields false.
     */
    public boolean isEncryptDialcodeExists(Context context) {
        boolean exist = false;
        try {
            Class<?> clazz = ReflectionUtils.getClass("android.provider.Encryptions$Secure");
            Method method = ReflectionUtils.getMethod(clazz, "getInt", new Class[] { ContentResolver.class, String.class });
            int ret = (Integer) method.invoke(clazz, context.getContentResolver(), ENCRYPT_DIALCODE_FLAG);
            exist = (1 == ret);
        } catch (Exception e) {
            Log.e(TAG, "isEncryptDialcodeExists error.", e);
        }
        return exist;
    }

    /**
     * Unlike the dial-code check, the setting is queried only when CryptUtil reports private-space
     * support; otherwise the method returns false without any reflection.
     */
    public boolean isEncryptGestureExists(Context context) {
        boolean exist = false;
        try {
            if (CryptUtil.isPrivateSpaceSupport()) {
                Class<?> clazz = ReflectionUtils.getClass("android.provider.Encryptions$Secure");
                Method method = ReflectionUtils.getMethod(clazz, "getInt", new Class[] { ContentResolver.class, String.class });
                int ret = (Integer) method.invoke(clazz, context.getContentResolver(), ENCRYPT_GESTRUE_FLAG);
                Log.d(TAG, "isEncryptGestureExists-exist: " + ret);
                exist = (1 == ret);
            }
        } catch (Exception e) {
            Log.e(TAG, "isEncryptGestureExists error.", e);
        }
        return exist;
    }

    /**
     * Returns true as soon as the method is found, whether or not a password is actually set.
     * isSetSecurityPassword answers that second question.
     */
    public boolean isSupportSecurityPassword() {
        boolean supported = false;
        try {
            Class<?> encrypClass = Class.forName("android.util.AmigoSecurityPassWord");
            // Only probes whether the method exists; a missing one throws.
            @SuppressWarnings("unused")
            Method method = encrypClass.getMethod("isSecurityPasswordEnable", new Class[] { Context.class });
            supported = true;
        } catch (Exception e) {
            Log.e(TAG, "isSupportSecurityPassword exception.", e);
        }
        return supported;
    }

    /**
     * Invokes the same static method with the given context. It returns true only when the call
     * returns Boolean true. A null result fails to unbox and is caught, giving false.
     */
    public boolean isSetSecurityPassword(Context context) {
        boolean enable = false;
        try {
            Class<?> encrypClass = Class.forName("android.util.AmigoSecurityPassWord");
            Method method = encrypClass.getMethod("isSecurityPasswordEnable", new Class[] { Context.class });
            Object result = method.invoke(encrypClass, context);
            enable = (Boolean) result;
        } catch (Exception e) {
            Log.e(TAG, "isSetSecurityPassword exception.", e);
        }
        return enable;
    }

    /**
     * Static and separate from the instance flag of the same name, which it never sets. Callers
     * that need the answer later must store it through setStartFromOutside. A null intent throws
     * inside the try and yields false.
     */
    public static boolean isStartFromOutside(Intent intent) {
        boolean startFromOutside = false;
        try {
            String action = intent.getAction();
            Log.d(TAG, "isStartFromOutside, action: " + action);
            startFromOutside = ACTION_SECRET_FROM_OUTSIDE.equals(action);
        } catch (Exception e) {
            Log.e(TAG, "showSecretIfNeed ex.", e);
        }
        return startFromOutside;
    }
}
