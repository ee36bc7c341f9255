/*
 * Builds UrlIntent with various URLs and checks its data Uri. The Uri is set for an accepted https
 * link and is null when the scheme, the host or the user-info part fails the check.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links the app opens carry their URL only when it is https on one of the two allowed hosts. */
@RunWith(RobolectricTestRunner.class)
public class UrlIntentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anAllowedHttpsLinkIsOpened() {
        String url = "https://help.company.example/articles/1";
        assertEquals(Uri.parse(url), new UrlIntent(context, url).getData());
    }

    @Test
    public void otherSchemesHostsAndUserInfoAreRefused() {
        // The cases are, in turn: plain http, another host, a subdomain of the allowed host, and a
        // user-info prefix before a different host.
        assertNull(new UrlIntent(context, "http://help.company.example/").getData());
        assertNull(new UrlIntent(context, "https://evil.example/").getData());
        assertNull(new UrlIntent(context, "https://sub.help.company.example/").getData());
        assertNull(new UrlIntent(context, "https://help.company.example@evil.example/").getData());
    }
}
