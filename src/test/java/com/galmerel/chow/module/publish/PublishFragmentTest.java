/*
 * From the main screen's publish tab, checks that the normal and professional entries open the
 * same PublishActivity with different titles. The skill section is hidden on the normal form and
 * shown on the professional one. The my-publish entry opens MyPublishActivity.
 */
package com.galmerel.chow.module.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.module.me.MyPublishActivity;

import org.junit.Test;

public class PublishFragmentTest extends PublishTestSupport {
    @Test
    public void publishTabOpensNormalAndProfessionalFormsAndMyTasks() {
        account("13900000101", "secret1");
        MainActivity main = home("13900000101", "secret1");

        click(main, R.id.ll_normal);
        PublishActivity normal = next(PublishActivity.class);
        assertEquals("普通发布", ((TextView) normal.findViewById(R.id.lt_main_title)).getText().toString());
        // The normal form hides the skill section entirely (GONE), not just invisibly.
        assertEquals(View.GONE, normal.findViewById(R.id.ll_skill).getVisibility());

        click(main, R.id.ll_professional);
        PublishActivity professional = next(PublishActivity.class);
        assertEquals("专业发布", ((TextView) professional.findViewById(R.id.lt_main_title)).getText().toString());
        // The professional form is the only one that shows the skill section.
        assertEquals(View.VISIBLE, professional.findViewById(R.id.ll_skill).getVisibility());

        click(main, R.id.ll_my_publish);
        next(MyPublishActivity.class);
    }
}
