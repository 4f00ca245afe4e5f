/*
 * Only builds the intent, and the caller starts it. The page address and title travel as the
 * extras "load url" and "url title", so renaming either key must be matched where the container
 * reads it.
 */
package router;

import android.content.Intent;

import com.valnelor.common.ApplicationController;
import com.valnelor.shanghai.hybrid.H5Container;

/**
 * Opens the pages that live on the web (hotels, flights) in the app's web container.
 */
public final class IntentAdapter {

    private IntentAdapter() {
    }

    /** An intent that shows the page at the address in {@link H5Container}, under the title. */
    public static Intent createIntent(String url, String title) {
        Intent intent = new Intent(ApplicationController.getInstance(), H5Container.class);
        intent.putExtra("load url", url);
        intent.putExtra("url title", title);
        return intent;
    }
}
