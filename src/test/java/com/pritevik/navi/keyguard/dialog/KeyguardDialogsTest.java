/*
 * Tests the keyguard dialogs under Robolectric. It covers the permission dialog's links and its
 * consent button, the statement dialog that appears after consent and is driven by broadcasts, and
 * the two layouts of the upgrade dialog. Each test raises a dialog and lets the main looper run so
 * the dialog really shows. It then reaches the dialog's view through its Robolectric shadow and
 * checks what was left behind in preferences, started activities or the log. The dialog classes
 * hold static state, so setUp resets three static fields by reflection before every test, and
 * every read of a dialog goes through latest() so that posted work has run first.
 */
package com.pritevik.navi.keyguard.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pritevik.navi.keyguard.StatementActivity;
import com.pritevik.navi.keyguard.db.attache.NewVersionDB;
import com.pritevik.navi.keyguard.entity.NewVersionInfo;
import com.pritevik.navi.keyguard.prefs.KeyguardPrefs;
import com.smart.system.keyguard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyguardDialogsTest {
    private Context app;

    /** The dialogs keep their state for the life of the process; each test starts a new one. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Starting with consent pending is what makes the statement test's first
        // showStatementIfNeeded call raise no dialog at all.
        ReflectionHelpers.setStaticField(PermissionDialog.class, "permissionPending", true);
        // Zero means no statement version has been accepted yet; the positive buttons are what
        // move the stored version to 1.
        ReflectionHelpers.setStaticField(StatementDialog.class, "acceptedVersion", 0L);
        // Clearing the receiver keeps one registered by an earlier test from reacting to the
        // broadcasts sent here.
        ReflectionHelpers.setStaticField(StatementDialog.class, "statementReceiver", null);
    }

    /**
     * Idles the looper first because showing and dismissing can be posted. It returns the newest
     * dialog Robolectric recorded even if it has closed, so callers check isShowing themselves.
     */
    private static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static CharSequence title(AlertDialog dialog) {
        // AlertDialog offers no public title getter, so the title is read from the shadow.
        return ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getTitle();
    }

    @Test
    public void permissionDialogLinksAndConsent() {
        new PermissionDialog(app).setOnKeyguard(true).alert(app);
        AlertDialog dialog = latest();
        assertEquals(app.getString(R.string.dialog_information_point), title(dialog));
        TextView text = (TextView) ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getView();
        Spanned spanned = (Spanned) text.getText();
        // The message carries exactly two clickable spans; the second one opens StatementActivity.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(text);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StatementActivity.class.getName(), started.getComponent().getClassName());
        // The started intent must carry type 2 and the bind_permission_dialog flag.
        assertEquals(2, started.getIntExtra("type", 0));
        assertTrue(started.getBooleanExtra("bind_permission_dialog", false));
        // Following a link must not count as consent; the flag stays pending until the button is
        // pressed.
        assertTrue(PermissionDialog.checkPermissionPending(app));
        // One click has to clear the pending preference, store statement version 1, close the
        // dialog and log a consent line.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(KeyguardPrefs.isPermissionPending(app));
        assertEquals(1L, KeyguardPrefs.getStatementVersion(app));
        assertFalse(PermissionDialog.checkPermissionPending(app));
        assertFalse(dialog.isShowing());
        boolean agreed = false;
        // Every line under the UmengManager tag is scanned, not only the last, since other events
        // may log under the same tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UmengManager")) {
            agreed |= item.msg.startsWith("net_permission_true");
        }
        assertTrue(agreed);
    }

    @Test
    public void statementDialogAfterConsentWhileTheVersionIsOld() {
        StatementDialog.showStatementIfNeeded(app);
        // Consent is still pending from setUp, so nothing may be shown yet.
        assertNull(ShadowDialog.getLatestDialog());
        KeyguardPrefs.setPermissionPending(app, false);
        StatementDialog.showStatementIfNeeded(app);
        AlertDialog dialog = latest();
        assertEquals(app.getString(R.string.dialog_information_updated), title(dialog));
        // An extra "action" of "dismiss" hides the dialog; the same broadcast without that extra
        // shows it again.
        app.sendBroadcast(new Intent(StatementActivity.ACTION_STATEMENT_DIALOG).putExtra("action", "dismiss"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        app.sendBroadcast(new Intent(StatementActivity.ACTION_STATEMENT_DIALOG));
        dialog = latest();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1L, KeyguardPrefs.getStatementVersion(app));
        // Once version 1 is accepted, a later showStatementIfNeeded must raise nothing new, so
        // latest() still returns the closed dialog.
        KeyguardDialog.dismissAllDialog(app, 3);
        StatementDialog.showStatementIfNeeded(app);
        assertFalse(latest().isShowing());
    }

    @Test
    public void apkUpgradeDialogShowsTheVersionAndStoresDoNotNotify() {
        // The size is given in bytes: 5 * 1024 * 1024 = 5242880, which the version line must show
        // as 5.0, i.e. divided by 1024 * 1024.
        NewVersionInfo info = new NewVersionInfo("1.1", 2, 5 * 1024 * 1024, "更流畅");
        // With the flags true, false, the hasApk subtitle is hidden and the line shows both
        // version and size.
        new ApkUpgradeDialog(info, true, false).alert(app);
        AlertDialog dialog = latest();
        View view = ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getView();
        assertEquals(View.GONE, view.findViewById(R.id.dialog_new_version_info_sub_title_hasApk).getVisibility());
        assertEquals(app.getString(R.string.dialog_new_version_info_version_2, "1.1", 5.0f),
                ((TextView) view.findViewById(R.id.dialog_new_version_info_version_and_size)).getText().toString());
        assertEquals("更流畅", ((TextView) view.findViewById(R.id.dialog_new_version_info_release_note)).getText().toString());
        ((CheckBox) view.findViewById(R.id.dialog_new_version_info_next_notifiy)).setChecked(true);
        // Ticking the box writes the "don't notify" choice for version 1.1 at once, before the
        // dialog is closed.
        assertFalse(NewVersionDB.getInstance(app).isNotifyEnabled("1.1"));
        KeyguardDialog.dismissAllDialog(app, 2);
        assertFalse(dialog.isShowing());

        // With the flags reversed, the hasApk subtitle shows, the line names only the version and
        // the checkbox row is hidden.
        new ApkUpgradeDialog(info, false, true).alert(app);
        dialog = latest();
        view = ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.dialog_new_version_info_sub_title_hasApk).getVisibility());
        assertEquals(app.getString(R.string.dialog_new_version_info_version_hasApk, "1.1"),
                ((TextView) view.findViewById(R.id.dialog_new_version_info_version_and_size)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.dialog_checkbox_info).getVisibility());
        // The static dismiss closes the dialog without a context argument beyond the app.
        ApkUpgradeDialog.dismiss(app);
        assertFalse(dialog.isShowing());
    }
}
