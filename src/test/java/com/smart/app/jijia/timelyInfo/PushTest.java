/*
 * Feeds PushMfrMessageActivity a message JSON made of msg_id and body. Each test checks that the
 * activity finishes, logs a click event with the message id and after_open value, and starts what
 * the body names. open() builds the message, runs the activity and returns the next started
 * intent, so each test only inspects where a given after_open value leads. go_custom goes through
 * TransferActivity, which starts a detail page and MainActivity. go_app opens MainActivity,
 * go_activity opens a named class and go_url sends a VIEW intent.
 */
package com.smart.app.jijia.timelyInfo;

import static com.smart.app.jijia.timelyInfo.AppTests.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.smart.app.jijia.market.info.PushMfrMessageActivity;
import com.smart.app.jijia.timelyInfo.activity.MainActivity;
import com.smart.app.jijia.timelyInfo.activity.SettingActivity;
import com.smart.app.jijia.timelyInfo.activity.SmartInfoDetailActivity;
import com.smart.app.jijia.timelyInfo.activity.TransferActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push click opens what its body asks for and is reported; TransferActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(JSONObject body) throws Exception {
        // The body is nested as a JSON object inside the message string passed in the "body"
        // extra.
        String msg = new JSONObject().put("msg_id", "m1").put("body", body).toString();
        PushMfrMessageActivity a = Robolectric.buildActivity(PushMfrMessageActivity.class, new Intent().putExtra("body", msg)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // after_open is read from the body, so every body given to open must contain it, or
        // getString throws JSONException.
        assertTrue(logged("MobclickAgent", "click_push_notification", "msgId=m1", "after_open=" + body.getString("after_open")));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void goCustomOpensMainThenDetailPage() throws Exception {
        // custom is itself a JSON string inside the body. Type 1 with a content URL leads to a
        // detail page for that URL.
        String custom = new JSONObject().put("type", 1).put("content", "https://news.example/1").toString();
        Intent transfer = open(new JSONObject().put("after_open", "go_custom").put("custom", custom));
        assertEquals(TransferActivity.class.getName(), transfer.getComponent().getClassName());

        TransferActivity t = Robolectric.buildActivity(TransferActivity.class, transfer).setup().get();
        // The two reads pop the recorded launches: the first gives the detail page, the second
        // MainActivity.
        Intent detail = shadowOf(app).getNextStartedActivity();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertTrue(t.isFinishing());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen opened from a push must be told not to show the splash ad.
        assertFalse(main.getBooleanExtra("showSplashAd", true));
        assertEquals(SmartInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://news.example/1", detail.getStringExtra(SmartInfoDetailActivity.INTENT_ADWEBVIEW_URL));
    }

    @Test
    public void goAppOpensMainActivity() throws Exception {
        Intent main = open(new JSONObject().put("after_open", "go_app"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void goActivityGoUrl() throws Exception {
        // open is called twice here, and each call returns the launch of its own message.
        Intent a = open(new JSONObject().put("after_open", "go_activity").put("activity", SettingActivity.class.getName()));
        assertEquals(SettingActivity.class.getName(), a.getComponent().getClassName());
        Intent c = open(new JSONObject().put("after_open", "go_url").put("url", "https://news.example/2"));
        assertEquals(Intent.ACTION_VIEW, c.getAction());
        assertEquals("https://news.example/2", c.getDataString());
    }
}
