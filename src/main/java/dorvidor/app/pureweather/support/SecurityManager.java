/*
 * getInstance makes a new object on every call; verify passes only when the running package name
 * is exactly dorvidor.app.pureweather.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

/** Start-up check that the app runs under its own package. */
public class SecurityManager {

    public static SecurityManager getInstance() {
        return new SecurityManager();
    }

    /** Whether the app may keep running. */
    public boolean verify(Context context) {
        return "dorvidor.app.pureweather".equals(context.getPackageName());
    }
}
