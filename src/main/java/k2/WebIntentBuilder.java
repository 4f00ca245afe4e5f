/*
 * Exposes one static factory that forwards the URL and title unchanged to
 * IntentAdapter.createIntent and returns its intent.
 */
package k2;

import android.content.Intent;

import router.IntentAdapter;

/**
 * Intent of a web page of the home screen's shortcuts (flights, hotels): the page opens in the
 * app's web container under the title.
 */
public final class WebIntentBuilder {

    private WebIntentBuilder() {
    }

    public static Intent create(String url, String title) {
        return IntentAdapter.createIntent(url, title);
    }
}
