/*
 * Adds skills through the picker dialog and deletes one, checking the server's saved list each
 * time. The picker shows the server's categories collapsed, and tapping a category toggles its
 * tags. Each pick reports through a toast whether the tag was added, already chosen or over the
 * limit of three. Picks reach the server only on the title bar's save, while a deletion applies at
 * once after its confirm dialog.
 */
package com.galmerel.chow.module.me;

import static com.galmerel.chow.module.me.MeSteps.dialog;
import static com.galmerel.chow.module.me.MeSteps.openMe;
import static com.galmerel.chow.module.me.MeSteps.row;
import static com.galmerel.chow.module.me.MeSteps.tapRow;
import static com.galmerel.chow.module.me.MeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.google.gson.JsonArray;

import org.junit.Test;

public class SkillTest extends AppTest {
    private static final String PHONE = "13812000601", PWD = "secret1";

    private static SkillActivity openSkills(MainActivity main) {
        openMe(main).getView().findViewById(R.id.ll_skill).performClick();
        return MeSteps.next(SkillActivity.class);
    }

    private String serverSkills() {
        // A fresh login of the same account, so the result reflects the server and not the app's
        // cache.
        JsonArray skills = OtherUser.login(PHONE, PWD).userInfo().getAsJsonArray("skills");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < skills.size(); i++) {
            // Joins the tags in server order with commas, such as 跑腿代购,家政保洁; an empty array gives
            // an empty string.
            s.append(i == 0 ? "" : ",").append(skills.get(i).getAsJsonObject().get("tag").getAsString());
        }
        return s.toString();
    }

    private static void pick(View picker, String tag, String tip) {
        tapRow(picker, tag);
        // Reads the latest toast right after the tap, so the tip must be shown by the tap itself
        // and not later.
        assertEquals(tip, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upToThreeSkillsFromTheServersTagsAreSavedAndOneDeleted() {
        account(PHONE, PWD);
        MainActivity main = loginAs(PHONE, PWD);
        SkillActivity skills = openSkills(main);
        skills.findViewById(R.id.tv_add_skill).performClick();
        Dialog dialog = dialog();
        View picker = dialog.getWindow().getDecorView();
        waitFor("the skill tags", () -> row(picker, "生活服务") != null);
        assertNull("categories start collapsed", row(picker, "跑腿代购"));
        tapRow(picker, "生活服务");
        pick(picker, "跑腿代购", "添加成功");
        pick(picker, "跑腿代购", "技能不能重复选择");
        pick(picker, "家政保洁", "添加成功");
        // Tapping an open category folds it, hiding its tags again.
        tapRow(picker, "生活服务");   // folds it again
        assertNull(row(picker, "跑腿代购"));
        tapRow(picker, "维修安装");
        pick(picker, "电脑维修", "添加成功");
        // The fourth distinct tag is refused because three are already chosen.
        pick(picker, "开锁换锁", "最多只能选择3个技能");
        dialog.findViewById(R.id.iv_close).performClick();

        View list = skills.getWindow().getDecorView();
        // Picks show in the skill list before saving, and the refused tag does not.
        assertNotNull(row(list, "家政保洁"));
        assertNull(row(list, "开锁换锁"));
        click(skills, R.id.lt_main_title_right);
        waitFor("saved", skills::isFinishing);
        // The server keeps the tags in the order they were picked.
        assertEquals("跑腿代购,家政保洁,电脑维修", serverSkills());

        SkillActivity again = openSkills(main);
        View rows = again.getWindow().getDecorView();
        // The deletion needs no save tap: after the confirm dialog it reaches the server at once,
        // and its row leaves the list.
        row(rows, "家政保洁").findViewById(R.id.tv_del).performClick();
        Dialog confirm = dialog();
        assertEquals("确认删除家政保洁技能？", ((android.widget.TextView) confirm.findViewById(R.id.tv)).getText().toString());
        confirm.findViewById(R.id.tv_positive).performClick();
        waitForToast("删除成功");
        assertEquals("跑腿代购,电脑维修", serverSkills());
        assertNull(row(rows, "家政保洁"));
        assertTrue(row(rows, "电脑维修") != null);
    }
}
