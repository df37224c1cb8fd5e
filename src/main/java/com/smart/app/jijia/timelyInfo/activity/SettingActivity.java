/*
 * Builds the settings screen: font-size radio buttons created from FontScaleUtil and a
 * personalized-recommendation switch saved in preferences and passed on to SmartInfoStream.
 */
package com.smart.app.jijia.timelyInfo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.smart.app.jijia.timelyInfo.FontScaleUtil;
import com.smart.app.jijia.timelyInfo.MyApplication;
import com.smart.app.jijia.timelyInfo.PrefsUtil;
import com.smart.app.jijia.xin.beautifulDance.R;
import com.smart.system.infostream.SmartInfoStream;

/**
 * Settings (ACTION_START_SETTING_ACTIVITY): the font size, which restarts the app at the new
 * scale, and personalized recommendations.
 */
public class SettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_setting);
        RadioGroup group = findViewById(R.id.fontSizeGroup);
        // Marks the nearest level to the scale now in use, even if that scale is not one of
        // SCALES.
        int current = FontScaleUtil.getFontSizeLevel(FontScaleUtil.getCurrentFontScale());
        for (int i = 0; i < FontScaleUtil.SCALES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Each button's id is its index plus 1, which the change listener undoes with id - 1
            // to index SCALES.
            button.setId(i + 1);
            button.setText(FontScaleUtil.LABELS[i]);
            group.addView(button);
        }
        // Checked before the listener is set, so showing the current choice does not save it again
        // or restart the app.
        group.check(current + 1);
        group.setOnCheckedChangeListener((g, id) -> {
            // Example: the third button has id 3, so SCALES[2] (1.15) is saved.
            float scale = FontScaleUtil.SCALES[id - 1];
            FontScaleUtil.saveFontScale(this, scale);
            // Saved first with commit, so the new scale is already stored when the application
            // handles the change.
            MyApplication.getInstance().notifyFontScaleChanged(this, scale);
        });
        CompoundButton personal = findViewById(R.id.personalizedSwitch);
        // Recommendations are on by default when nothing is saved.
        personal.setChecked(PrefsUtil.getBoolean("personalized_recommendation", true));
        personal.setOnCheckedChangeListener((b, checked) -> {
            PrefsUtil.putBoolean("personalized_recommendation", checked);
            // Saved, then handed to the info stream at once.
            SmartInfoStream.setPersonalRecommend(checked);
        });
    }
}
