package com.galmerel.chow;

import android.support.v4.content.FileProvider;

import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.util.OssUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import backend.ChowServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as Robolectric starts it for the tests: before BaseApplication starts, a fresh backend
 * stand-in is started on this machine and the settings point the app, its OSS client and the location
 * stand-in at it. Each test gets a new server on the same port, and a new OSS client (a singleton that
 * would keep the old server's upload token). ButterKnife's click guard, re-enabled by a main-thread
 * post that a test may end before, starts enabled as it does in a new process, and FileProvider
 * forgets the folders of the test before.
 */
public class TestApplication extends BaseApplication {
    static ChowServer server;
    private static int port;

    @Override
    public void onCreate() {
        try {
            if (server != null) {
                server.stop();
            }
            server = new ChowServer(port).start();
            port = server.getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("chow.server", server.url());
        System.setProperty("chow.oss", server.url());
        System.setProperty("chow.location", AppTest.LAT + "," + AppTest.LNG);
        try {
            Field oss = OssUtil.class.getDeclaredField("instance");
            oss.setAccessible(true);
            oss.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
