package com.galmerel.chow;

import com.galmerel.chow.app.BaseApplication;

import java.io.IOException;

import backend.ChowServer;

/**
 * The app as Robolectric starts it for the tests: before BaseApplication starts, a fresh backend
 * stand-in is started on this machine and the settings point the app, its OSS client and the location
 * stand-in at it. Each test gets a new server on the same port (the OSS client, a singleton, keeps it).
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
        super.onCreate();
    }
}
