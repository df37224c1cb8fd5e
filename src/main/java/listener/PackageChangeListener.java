/*
 * Single-method callback that receives the name of the affected package.
 */
package listener;

public interface PackageChangeListener {
    /** An app was installed or updated. */
    void onPackageChanged(String packageName);
}
