/*
 * Calls through which the host passes the feed widget its lifecycle changes, back presses and
 * permission results, and sets or reads the position id that tags the widget.
 */
package com.smart.system.infostream;

/**
 * The feed widget as its host drives it.
 */
public interface ISmartInfoWidget {
    void create();

    void show();

    void hide();

    void pause();

    void resume();

    void stop();

    void destroy();

    boolean onBackPressed(boolean buttonPressed);

    void setPositionId(String positionId);

    String getPositionId();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
