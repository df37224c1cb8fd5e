/*
 * A CustomDetailActivity that inflates its own detail layout, turns swipe-back off on API 26,
 * wires a back button that finishes, and puts custom content views at the bottom of a frame
 * container.
 */
package com.smart.system.infostream.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.smart.system.infostream.R;
import com.smart.system.infostream.widget.SwipeBackLayout;

public class AppCustomDetailActivity extends CustomDetailActivity{
    private FrameLayout mContentView;

    @Override
    public void onClick(View v) {
        // The parent handles the click first; the back button then also finishes the activity.
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.btnBack){
            finish();
        }
    }

    @Override
    protected void setContentView() {
        // mContentView is assigned here, so this must run before addCustomContentView, which uses
        // it.
        setContentView(R.layout.smart_info_activity_custom_detail);
        SwipeBackLayout swipeBackLayout = findViewById(R.id.swipeBackLayout);
        // Swipe-back is disabled only when SDK_INT equals O (26) exactly, not on 27 or later.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            swipeBackLayout.setSwipeEnable(false);
        }
        mContentView = findViewById(R.id.contentView);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    protected void addCustomContentView(View view) {
        // Index 0 puts the view under the frame's existing children, such as the back button, so
        // it is drawn first.
        mContentView.addView(view,0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
