/*
 * Hands a host-built view to a new screen through a static slot. start() stores the factory and
 * launches the subclass. onCreate() then takes the factory once, clears the slot, and adds the
 * built view after the subclass has set its layout.
 */
package com.smart.system.infostream.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A screen that shows a view the host makes: start(context, factory) opens it, and the factory
 * builds the view for the new screen.
 */
public abstract class CustomDetailActivity extends BaseActivity implements View.OnClickListener {
    private static ContentViewFactory sPendingFactory;

    public static void start(Context context, Class<? extends CustomDetailActivity> cls, ContentViewFactory factory) {
        sPendingFactory = factory;
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ContentViewFactory factory = sPendingFactory;
        // Clearing the slot at once means each factory is used by one screen only; with no factory
        // pending, the screen keeps just its layout.
        sPendingFactory = null;
        if (factory != null) {
            addCustomContentView(factory.createContentView(this));
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract void setContentView();

    protected abstract void addCustomContentView(View view);

    public interface ContentViewFactory {
        View createContentView(Activity activity);
    }
}
