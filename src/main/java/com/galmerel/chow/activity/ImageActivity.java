/*
 * Shows a set of images full screen as swipeable pages. The "imageId" extra supplies the ids, and
 * one ImageFragment is built per id, in order. The pager opens on the page given by the "index"
 * extra.
 */
package com.galmerel.chow.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.galmerel.chow.R;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.fragment.ImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片的界面
 */
public class ImageActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private List<Fragment> mFragments;
    private int index;

    private ArrayList<String> imageIds;

    @Override
    protected void initData() {
        imageIds = getIntent().getExtras().getStringArrayList("imageId");
        // Position of the page to open first; it indexes into imageIds.
        index = getIntent().getExtras().getInt("index");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setFullscreen();
        mFragments = new ArrayList<>();
        // Page order follows the list order, so index 0 is the page for the first id.
        for (String imageId : imageIds) {
            mFragments.add(ImageFragment.newInstance(imageId));
        }
        MyFragmentPageAdapter adapter = new MyFragmentPageAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        // Set after the adapter so that the index refers to its pages.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image;
    }

    /**
     * Serves the prebuilt fragments; it holds the same list object the activity built, not a copy.
     */
    private class MyFragmentPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        MyFragmentPageAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
