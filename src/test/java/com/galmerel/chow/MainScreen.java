package com.galmerel.chow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerel.chow.activity.StartActivity;
import com.galmerel.chow.module.login.view.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen reached as a user reaches it (start → login), kept with its controller so a test
 * can send it to the background, hand it a new intent and finally destroy it, which ends its
 * location sync loop (it would otherwise run on into later tests of the same JVM).
 */
public final class MainScreen {
    private MainScreen() {
    }

    /** Logs an existing user in through the start and login screens. */
    public static ActivityController<MainActivity> signIn(String phone, String password) {
        StartActivity start = AppTest.launch();
        AppTest.click(start, R.id.bt_login);
        LoginActivity login = AppTest.next(LoginActivity.class);
        AppTest.type(login, R.id.et_username, phone);
        AppTest.type(login, R.id.et_password, password);
        AppTest.click(login, R.id.bt_login);
        AppTest.waitUntil("start of MainActivity",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Destroys the main screen if a test left it alive. */
    public static void close(ActivityController<MainActivity> controller) {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The label of the bottom bar's tab with the given title. */
    public static TextView tabLabel(MainActivity main, String title) {
        List<TextView> titles = new ArrayList<>();
        collectLabels(main.findViewById(R.id.bottom_bar), titles);
        for (TextView t : titles) {
            if (title.contentEquals(t.getText())) {
                return t;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The bottom bar's tab with the given title. */
    public static View tab(MainActivity main, String title) {
        View v = tabLabel(main, title);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    public static void tapTab(MainActivity main, String title) {
        tab(main, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectLabels(View view, List<TextView> into) {
        if (view.getId() == R.id.fixed_bottom_navigation_title) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectLabels(group.getChildAt(i), into);
            }
        }
    }
}
