/*
 * Process-wide flag, volatile so writes are seen across threads; it starts true until the first
 * report.
 */
package lifecycle;

/**
 * Whether the app is in the background (no activity resumed), as MyApplication reports it.
 */
public class BackgroundMonitor {
    private static volatile boolean background = true;

    public static void setBackground(boolean isBackground) {
        background = isBackground;
    }
}
