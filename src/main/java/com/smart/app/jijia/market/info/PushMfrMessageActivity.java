/*
 * Handles taps on vendor-channel push notifications. onMessage reads the message JSON from the
 * "body" extra and parses it into a UMessage, then hands it to finishWith on the UI thread, which
 * dispatches it and always closes the activity. dispatch picks the action from after_open: a
 * custom payload that opens an info detail page behind the main screen, a named activity, the
 * app's launch screen or a URL, each carrying the message's extras. Every dispatched message is
 * reported as a click event, whatever its after_open value. A body that fails to parse produces no
 * action and no event.
 */
package com.smart.app.jijia.market.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.smart.app.jijia.timelyInfo.DebugLogUtil;
import com.smart.app.jijia.timelyInfo.activity.MainActivity;
import com.smart.app.jijia.timelyInfo.activity.SmartInfoDetailActivity;
import com.smart.app.jijia.timelyInfo.activity.TransferActivity;
import com.smart.app.jijia.timelyInfo.analysis.DataMap;
import com.smart.app.jijia.timelyInfo.analysis.EventReporter;
import com.smart.app.jijia.timelyInfo.utils.CommonUtils2;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import push.PushPayload;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMfrMessageActivity extends UmengNotifyClickActivity {
    /**
     * Values of after_open other than the four handled ones start nothing, but they still reach
     * the click report at the end.
     */
    private void dispatch(@NonNull UMessage uMessage) {
        // 在该分支进行自定义点击行为
        if("go_custom".equals(uMessage.after_open)) {
            PushPayload payload = PushPayload.parse(uMessage.custom);
            if(payload != null) {
                // Type 1 opens the payload content in SmartInfoDetailActivity; both intents are
                // flattened with toUri(0) so TransferActivity can start the main screen first and
                // the detail page over it. Any other type, or a payload that fails to parse, just
                // launches the app through CommonUtils2, without the message extras.
                if(payload.getType() == 1) {
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(this, MainActivity.class);
                    mainIntent.putExtra("showSplashAd", false); // 不显示闪屏广告
                    Intent detailIntent = SmartInfoDetailActivity.createIntent("d13406d0fb0cc1637f83320b5a79b00d", payload.getContent(), "");
                    TransferActivity.startActivity(mainIntent.toUri(0), detailIntent.toUri(0));

                } else {
                    CommonUtils2.launchApp(this);
                }

            } else {
                CommonUtils2.launchApp(this);
            }
        }
        else if("go_activity".equals(uMessage.after_open)) {
            openActivity(this, uMessage);
        } else if("go_app".equals(uMessage.after_open)) {
            launchApp(this, uMessage);
        } else if("go_url".equals(uMessage.after_open)) {
            openUrl(this, uMessage);
        }

        EventReporter.onEvent(this, "click_push_notification",
                DataMap.create().putString("push_channel", "thirdpush").putString("msgId", uMessage.msg_id)
                        .putString("after_open", uMessage.after_open));
    }

    /**
     * 处理完消息点击事件之后关闭activity
     */
    private void finishWith(UMessage uMessage) {
        // A null message comes from a body that failed to parse; the activity still finishes so it
        // never stays on screen.
        if(uMessage != null) {
            dispatch(uMessage);
        }

        finish();
    }

    private void launchApp(Context context, UMessage msg) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        if(intent == null) {
            return;
        }

        // Clears the package restriction left by getLaunchIntentForPackage before the message
        // extras are added; when there is no launch intent, nothing is started.
        intent.setPackage(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putExtras(intent, msg);

        // Start failures are logged and swallowed so a bad target cannot crash the notification
        // click.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLogUtil.debug("PushMfrMessageActivity", "launchApp err " + e);
        }
    }

    private void openActivity(Context context, UMessage msg) {
        String activityName = msg.activity;
        if(activityName == null || TextUtils.isEmpty(activityName.trim())) {
            return;
        }

        Intent intent = new Intent();
        putExtras(intent, msg);
        // setClassName with the context resolves the class name within this app's package; the
        // name comes straight from the push message.
        intent.setClassName(context, msg.activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLogUtil.debug("PushMfrMessageActivity", "openActivity err " + e);
        }
    }

    private void openUrl(Context context, UMessage msg) {
        String url = msg.url;
        if(url == null || TextUtils.isEmpty(url.trim())) {
            return;
        }

        // The URL is parsed as given; a URL that no app can handle ends in the catch below, which
        // logs the URL rather than the exception.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
        putExtras(intent, msg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLogUtil.debug("PushMfrMessageActivity", "openUrl err " + msg.url);
        }
    }

    private Intent putExtras(Intent intent, UMessage msg) {
        if(intent == null || msg == null) {
            return intent;
        }

        Map<String, String> extras = msg.extra;
        if (extras != null) {
            // Copies every string extra, skipping entries with a null key; null values are still
            // put.
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    intent.putExtra(key, value);
                }
            }
        }

        return intent;
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        DebugLogUtil.debug("PushMfrMessageActivity", "onMessage body: " + body);
        UMessage uMessage = parseBody(body);

        // Dispatch and finish run on the UI thread after the superclass has handled the intent.
        runOnUiThread(() -> finishWith(uMessage));

    }

    @Nullable
    private UMessage parseBody(String body) {
        try {
            return new UMessage(new JSONObject(body));

        } catch (JSONException ignored) {

        }

        return null;
    }
}
