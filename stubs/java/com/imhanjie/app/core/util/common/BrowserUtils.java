// Replacement for the maker's core library.
package com.imhanjie.app.core.util.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens web addresses. */
public class BrowserUtils {

    /** Opens the url; throws when nothing handles it. */
    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
