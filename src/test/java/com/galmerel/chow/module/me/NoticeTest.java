/*
 * Signs in, opens the notice list from the 我的 tab's right toolbar icon and follows the notice row
 * to its detail screen. The detail's content must equal the app's first_notice string resource.
 * Tapping each title bar's left view must finish its own screen, the detail first and then the
 * list. The main activity controller is kept in a field so the @After hook can close it even when
 * an assertion fails.
 */
package com.galmerel.chow.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.MainScreen;
import com.galmerel.chow.R;
import com.galmerel.chow.module.NoticeDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class NoticeTest extends AppTest {
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        MainScreen.close(main);
    }

    @Test
    public void theNoticeRowOpensTheFirstNoticeAndBackCloses() {
        account("13800000201", "secret1");
        main = MainScreen.signIn("13800000201", "secret1");
        MainScreen.tapTab(main.get(), "我的");
        click(main.get(), R.id.right_icon);

        NoticeActivity notices = next(NoticeActivity.class);
        assertEquals("系统消息", ((TextView) notices.findViewById(R.id.lt_main_title)).getText().toString());
        click(notices, R.id.ll_notice);

        NoticeDetailActivity detail = next(NoticeDetailActivity.class);
        assertEquals("消息详情", ((TextView) detail.findViewById(R.id.lt_main_title)).getText().toString());
        // Compared with the resource rather than a literal, so only the opening words are pinned
        // and the rest may change.
        String first = RuntimeEnvironment.getApplication().getString(R.string.first_notice);
        assertTrue(first.startsWith("欢迎使用"));
        assertEquals(first, ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        click(detail, R.id.lt_main_title_left);
        assertTrue(detail.isFinishing());
        click(notices, R.id.lt_main_title_left);
        assertTrue(notices.isFinishing());
    }
}
