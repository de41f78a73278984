/*
 * Reaches the about screen from the 我的 tab and compares its version text with the versionName that
 * PackageManager reports for the app's own package. It then opens the agreement and checks that
 * the WebView loaded the bundled protocol.html asset, whose text must contain 用户协议.
 */
package com.galmerel.chow.module.me;

import static com.galmerel.chow.module.me.MeSteps.openMe;
import static com.galmerel.chow.module.me.MeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.R;

import org.junit.Test;

import java.io.InputStream;
import java.util.Scanner;

public class AboutTest extends AppTest {
    @Test
    public void aboutShowsTheVersionNameAndOpensTheAgreementFromTheAssets() throws Exception {
        account("13812000901", "secret1");
        openMe(loginAs("13812000901", "secret1")).getView().findViewById(R.id.ll_about).performClick();
        AboutActivity about = MeSteps.next(AboutActivity.class);
        PackageInfo info = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
        // Checking for empty text first means an empty versionName cannot pass the equality below.
        assertFalse(text(about, R.id.tv_app_version).isEmpty());
        assertEquals(info.versionName, text(about, R.id.tv_app_version));

        click(about, R.id.tv_protocols);
        ProtocolActivity protocol = MeSteps.next(ProtocolActivity.class);
        WebView web = protocol.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/protocol.html", url);
        try (InputStream page = protocol.getAssets().open("protocol.html"); Scanner s = new Scanner(page, "UTF-8")) {
            // With the "\\A" (start of input) delimiter, next() returns the whole stream as one
            // token, so the search covers the full page.
            assertTrue(s.useDelimiter("\\A").next().contains("用户协议"));
        }
    }
}
