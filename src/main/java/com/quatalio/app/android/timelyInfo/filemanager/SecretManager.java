/*
 * Centralises the file manager's secret-mode state and platform checks behind one eagerly created
 * singleton. Callers read device capabilities through reflective lookups of settings and security
 * classes, and each lookup falls back to false or zero when the class, method or value is missing.
 * Switching secret mode through setSecretModeAndChangeSecretDirAuthority also opens or closes a
 * secret directory by running a chmod shell command on a background task. Static helpers inspect
 * the launching intent or calling package. The constants supply shared request codes, result
 * codes, intent actions and preference keys used between activities.
 */
package com.quatalio.app.android.timelyInfo.filemanager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obtatec.filemanager.privatespace.crypt.CryptUtil;
import com.obtatec.filemanager.utils.CommandOperations;
import com.obtatec.filemanager.utils.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.List;
import com.obtatec.filemanager.SecretGuideActivity;

public class SecretManager {

    public static final int ENCTYPT_MODULE_CALL = 1004;
    public static final int REQUEST_CODE_CONFIRM_PASSWORD_ENCRYPE = 1001;
    public static final int REQUEST_CODE_CONFIRM_PASSWORD_SHOW_SECRET = 1002;
    public static final int REQUEST_CODE_CONFIRM_PASSWORD_BACK_TO_SECRET = 1003;
    public static final int REQUEST_CODE_CONFIRM_PASSWORD_VERIFY = 1004;
    public static final int REQUEST_CODE_ENTER_ENCRYPTSPACE = 1006;

    public static final String SECRET_SHARED_PREFERENCES = "file_explorer_secret";
    public static final String HAS_SHOW_GUIDE = "has_show_guide";
    public static final String HAS_SHOW_GUIDE_ON_SCALE = "has_show_guide_ON_SCALE";
    public static final String HAS_CLOSE_GUIDE = "has_close_guide";
    public static final String HAS_ENCRYPT = "has_encrypt";

    public static final String EXTRA_TOKEN = "extra_encrypt_token";
    public static final String EXTRA_ENCRYPTION_RESULT = "encrypt_result";
    public static final String EXTRA_KEY_CONFIRM_RESULT = "confirm_result";
    public static final String ENCRYPT_DIALCODE_FLAG = "encrypt_dialcode_exist";
    public static final String ACTION_CONFIRM_PASSWORD = "gionee.intent.action.CONFIRM_PASSWORD";

    public static final String ACTION_ENCRYPTSPACE = "com.obtatec.encryptspace.enter";
    public static final String ACTION_ENCRYPT_ENCRYPTION = "com.obtatec.encryptspace.encryption";

    public static final String PKG_NAME_SETTINGS = "com.android.settings";
    public static final String ACTION_SETTINGS_PRIVATE_SPACE = "gionee.intent.action.PRIVATE_SPACE";

    private static final String PKG_NAME_PRIVATESPACE = "com.obtatec.encryptspace";

    // 进入加密空间模块时跳转的Intent参数
    public static final String EXTRA_ENTER_PATH = "enter_path";
    public static final int ENCRYPT_SRCCESS_RESULT = 502;
    public static final int SET_SUCCESS_RESULT = 501;

    // 确认密码返回结果
    public static final int CONFIRM_PASSWORD_SUCCESS = 0;
    public static final int CONFIRM_PASSWORD_CANCEL = 1;
    public static final int CONFIRM_PASSWORD_FAIL = -1;


    // 选择文件返回结果
    public static final int REQUEST_CODE_FILE_SELECTED = 1005;

    private static final String TAG = "FileManager_SecretManager";

    private static final String ENCRYPT_GESTRUE_FLAG = "encrypt_gesture_exist";

    public static final String ACTION_SECRET = "com.quatalio.app.android.timelyInfo.filemanager.intent.action.SECRET";

    public static final String ACTION_REFRESH_SECRET ="com.quatalio.app.android.timelyInfo.filemanager.intent.action.REFRESH_SECRET";

    // Close the SecretActivity action
    public static final String ACTION_FINISH_SELF = "com.quatalio.app.android.timelyInfo.filemanager.intent.action.FINISH_SELF";

    // 从外部启动FileExplorer并进入私密模式的action
    public static final String ACTION_SECRET_FROM_OUTSIDE = "gionee.intent.action.FILE_MANAGER_SECRET";

    // 普通模式
    public static final int TYPE_NORMAL_SECRET = 0;
    // 加密模式
    public static final int TYPE_PRIVATE_SPACE = 1;

    public static final int FLAG_NORMAL = 0;
    public static final int FLAG_CANCEL = 1;

    /**
     * Evaluates to 300000 (5 × 60 × 1000); read as milliseconds, this is five minutes.
     */
    public static final long TIME_LIMIT = 5 * 60 * 1000;

    /**
     * Built once at class load from the system data directory plus a fixed subpath; the command
     * strings below embed this absolute path, so changing it changes every command.
     */
    public static final String SECRET_DIR = Environment.getDataDirectory().getAbsolutePath() +
            "/misc/gionee/secret";
    public static final String COMMAND_MKDIR = "mkdir " + SECRET_DIR;
    /**
     * 000 removes all access and 777 grants it to everyone; setSecretDirAuthority picks between
     * these two strings.
     */
    public static final String COMMAND_CHMOD_000 = "chmod 000 " + SECRET_DIR;
    public static final String COMMAND_CHMOD_777 = "chmod 777 " + SECRET_DIR;
    public static final String COMMAND_CHMOD_ALL_777 = "chmod -R 777 " + SECRET_DIR;

    /**
     * Created eagerly at class load, so getInstance never returns null and every caller shares the
     * same flags below.
     */
    private static SecretManager sInstance = new SecretManager();

    /**
     * These mode flags live only in memory and start false. They change only through this class's
     * setters, so they reset whenever the process restarts.
     */
    private boolean isSupportSecurity;
    private boolean isNeedVerify;
    private boolean isInActionMode;
    private boolean isEncryptOrDecryptState;
    private boolean isPrivateEncryptOrDecryptState;
    private boolean isSecretMode;
    private boolean isStartFromOutside;

    /**
     * Invokes a static getInt(ContentResolver, String, int) on a settings class found by name,
     * asking for is_exist_private_space with a default of 0. Because the method is static, the
     * receiver passed to invoke is ignored. A missing class or method, or any other exception, is
     * logged and leaves 0, which isPrivateSpaceSupport reads as unsupported.
     */
    private int getPrivateSpaceValueFromSettings(Context context) {
        int value = 0;
        try {
            Class<?> amigoSettingsClass = Class.forName("amigoui.provider.AmigoSettings");

            Method method = amigoSettingsClass.getMethod("getInt", new Class[]{
                    ContentResolver.class, String.class, int.class});
            value = (Integer) method.invoke(amigoSettingsClass, context.getContentResolver(),
                    "is_exist_private_space", 0);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return value;
    }

    /**
     * Reports whether any activity can handle an implicit intent with this action.
     * MATCH_DEFAULT_ONLY limits the query to activities declaring the DEFAULT category, as
     * startActivity would. An empty action, a null context or a failed query all yield false.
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
            List<?> list = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            int size = list.size();
            Log.d(TAG, "isIntentPerform, size: " + size);
            if (0 != size) {
                isPerform = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "queryIntentActivities exception.", e);
        }
        return isPerform;
    }

    /**
     * getCallingPackage is set only when the activity was started for a result. Otherwise it is
     * null, and the equals check returns false, the same as for an unrelated caller.
     */
    public static boolean isStartFromPrivateSpace(Activity activity) {
        if (null != activity) {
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
     * Makes the same check as isStartFromPrivateSpace, but matches against the system settings
     * package.
     */
    public static boolean isStartFromSetting(Activity activity) {
        if (null != activity) {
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
     * Runs one shell command off the main thread. Only params[0] is read, so any extra arguments
     * are ignored, and an empty argument array would throw inside doInBackground.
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
     * Chooses 777 when entering secret mode and 000 when leaving it. The command runs only when
     * CryptUtil reports private space as unsupported, and it runs asynchronously, so the
     * permissions may not have changed yet when this method returns.
     */
    private void setSecretDirAuthority(boolean isSecretMode) {
        Log.d(TAG, "isSecretMode: " + isSecretMode);
        String command = isSecretMode ? COMMAND_CHMOD_777 : COMMAND_CHMOD_000;
        if (!CryptUtil.isPrivateSpaceSupport()) {
            new ExecuteCmdAsyncTask().execute(command);
        }
    }

    private SecretManager() {
    }

    public static SecretManager getInstance() {
        return sInstance;
    }

    /**
     * Calls the static getInt(ContentResolver, String) of an encryption settings class by
     * reflection. Only a stored value of exactly 1 counts as present. Any lookup or invocation
     * failure, including a null result hitting the Integer unboxing, returns false.
     */
    public boolean isEncryptDialcodeExists(Context context) {
        boolean isExisted = false;
        try {
            Class<?> encryptionsSecureCls = ReflectionUtils.getClass("android.provider.Encryptions$Secure");
            Method method = ReflectionUtils.getMethod(encryptionsSecureCls, "getInt", new Class[]{ContentResolver.class, String.class});
            int exist = (Integer) method.invoke(encryptionsSecureCls, context.getContentResolver(),
                    ENCRYPT_DIALCODE_FLAG);
            if (exist == 1) {
                isExisted = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "isEncryptDialcodeExists error.", e);
        }
        return isExisted;
    }

    public boolean isEncryptGestureExists(Context context) {
        boolean hasEncryptGesture = false;
        try {
            // The lookup is skipped entirely when private space is unsupported, so the result is
            // then false regardless of the stored flag.
            if (CryptUtil.isPrivateSpaceSupport()) {
                Class<?> encryptionsSecureCls = ReflectionUtils.getClass("android.provider.Encryptions$Secure");
                Method method = ReflectionUtils.getMethod(encryptionsSecureCls, "getInt", new Class[]{ContentResolver.class, String.class});
                int exist = (Integer) method.invoke(encryptionsSecureCls, context.getContentResolver(), ENCRYPT_GESTRUE_FLAG);
                Log.d(TAG, "isEncryptGestureExists-exist: " + exist);
                if (exist == 1) {
                    hasEncryptGesture = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isEncryptGestureExists error.", e);
        }
        return hasEncryptGesture;
    }

    /**
     * True only when the reflected settings value equals TYPE_PRIVATE_SPACE (1); a value of 0 or a
     * failed lookup gives false.
     */
    public boolean isPrivateSpaceSupport(Context context) {
        int value = getPrivateSpaceValueFromSettings(context);
        Log.d(TAG, "isPrivateSpaceSupport, value: " + value);
        return value == TYPE_PRIVATE_SPACE;
    }

    /**
     * Invokes the static isSecurityPasswordEnable(Context) by reflection, so this answers whether
     * a password is set. isSupportSecurityPassword, by contrast, only tests that the method
     * exists. Any failure here returns false.
     */
    public boolean isSetSecurityPassword(Context context) {
        boolean securityEnable = false;
        try {
            Class<?> amigoSecurityPassWordCls = Class.forName("android.util.AmigoSecurityPassWord");
            Method method = amigoSecurityPassWordCls.getMethod("isSecurityPasswordEnable",
                    new Class[]{Context.class});
            securityEnable = (Boolean) method.invoke(amigoSecurityPassWordCls, context);
        } catch (Exception e) {
            Log.e(TAG, "isSetSecurityPassword exception.", e);
        }
        return securityEnable;
    }

    /**
     * Returns the flag stored by setStartFromOutside, unlike the static overload below, which
     * derives its answer from an intent.
     */
    public boolean isStartFromOutside() {
        return isStartFromOutside;
    }

    public boolean isSupportSecurityPassword() {
        boolean support = false;
        try {
            // Only checks that the method exists
            Class<?> amigoSecurityPassWordCls = Class.forName("android.util.AmigoSecurityPassWord");
            amigoSecurityPassWordCls.getMethod(
                    "isSecurityPasswordEnable", new Class[]{Context.class});
            // Reached only if both the class lookup and the method lookup succeed; the method
            // itself is never called here.
            support = true;
        } catch (Exception e) {
            Log.e(TAG, "isSupportSecurityPassword exception.", e);
        }
        return support;
    }

    /**
     * Use this rather than setSecretMode when the directory permissions must follow the mode,
     * because setSecretMode changes the flag alone.
     */
    public void setSecretModeAndChangeSecretDirAuthority(boolean isSecretMode) {
        this.isSecretMode = isSecretMode;
        setSecretDirAuthority(isSecretMode);
    }

    /**
     * Reads a boolean under the given key with a default of true, so the guide opens only when
     * false was stored earlier. In that case the key is first set to true with a synchronous
     * commit, then SecretGuideActivity is started, so each stored false shows the guide at most
     * once. Returns true only when it started the guide.
     */
    public boolean showSecretGuideIfNeed(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SECRET_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        boolean hasShowGuideOnScale = sharedPreferences.getBoolean(key, true);
        Log.d(TAG, "hasShowGuideOnScale: " + hasShowGuideOnScale);
        if (!hasShowGuideOnScale) {
            Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, true);
            editor.commit();
            Intent intent = new Intent(context, SecretGuideActivity.class);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Compares the intent's action with ACTION_SECRET_FROM_OUTSIDE. A null intent throws inside
     * the try block and is logged, which gives false.
     */
    public static boolean isStartFromOutside(Intent intent) {
        boolean isComeFromOut = false;
        try {
            String action = intent.getAction();
            Log.d(TAG, "isStartFromOutside, action: " + action);
            isComeFromOut = ACTION_SECRET_FROM_OUTSIDE.equals(action);
        } catch (Exception e) {
            Log.e(TAG, "showSecretIfNeed ex.", e);
        }
        return isComeFromOut;
    }

    // ---------------------Getter and Setter-----------------------

    public boolean isEncryptOrDecryptState() {
        return isEncryptOrDecryptState;
    }

    public boolean isInActionMode() {
        return isInActionMode;
    }

    public boolean isNeedVerify() {
        return isNeedVerify;
    }

    public boolean isPrivateEncryptOrDecryptState() {
        return isPrivateEncryptOrDecryptState;
    }

    public boolean isSecretMode() {
        return isSecretMode;
    }

    public boolean isSupportSecurity() {
        return isSupportSecurity;
    }

    /**
     * These setters only store their flag; none of them touches the secret directory or runs a
     * command.
     */
    public void setEncryptOrDecryptState(boolean isEncryptOrDecryptState) {
        this.isEncryptOrDecryptState = isEncryptOrDecryptState;
    }

    public void setInActionMode(boolean isInActionMode) {
        this.isInActionMode = isInActionMode;
    }

    public void setNeedVerify(boolean isNeedVerify) {
        this.isNeedVerify = isNeedVerify;
    }

    public void setPrivateEncryptOrDecryptState(boolean isPrivateEncryptOrDecryptState) {
        this.isPrivateEncryptOrDecryptState = isPrivateEncryptOrDecryptState;
    }

    public void setSecretMode(boolean isSecretMode) {
        this.isSecretMode = isSecretMode;
    }

    public void setStartFromOutside(boolean isStartFromOutside) {
        this.isStartFromOutside = isStartFromOutside;
    }

    public void setSupportSecurity(boolean isSupportSecurity) {
        this.isSupportSecurity = isSupportSecurity;
    }

}
