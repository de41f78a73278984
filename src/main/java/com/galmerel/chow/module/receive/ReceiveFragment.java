/*
 * Holds two child pages in a pager with swiping turned off: the all-tasks list and the user's
 * accepted tasks. Only taps on the two text tabs switch pages. A FrameLayout indicator is sized to
 * the first tab after the first layout pass and then slides by that tab's width to mark the
 * selected tab. statusAll records which tab is active, so a tap on the tab that is already
 * selected does nothing.
 */
package com.galmerel.chow.module.receive;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.core.BaseFragment;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ReceiveFragment extends BaseFragment {

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_receive)
    TextView tvReceive;

    @BindView(R.id.view_pager)
    ScrollViewPager mViewPager;

    @BindView(R.id.fl_switch)
    FrameLayout flSwitch;

    private List<Fragment> mFragments;

    /**
     * True while page 0, the all-tasks page, is shown.
     */
    private boolean statusAll = true;

    /**
     * Width of tvAll measured on the first global layout; it stays 0 until then, so a tap before
     * layout slides the indicator to 0.
     */
    private int switchWidth;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The two child fragments are created once here, and the pager adapter returns them by
        // index: 0 for all tasks, 1 for accepted tasks.
        mFragments = new ArrayList<>();
        mFragments.add(new ReceiveAllFragment());
        mFragments.add(new ReceiveMyFragment());

        mViewPager.setPagingEnabled(false);
        // Uses the child fragment manager, since these pages are nested inside this fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        // Measured sizes are only valid after layout, so the indicator takes tvAll's size on the
        // first global layout, and the listener then removes itself so this runs once.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                switchWidth = tvAll.getMeasuredWidth();
                ViewGroup.LayoutParams params = flSwitch.getLayoutParams();
                params.height = tvAll.getMeasuredHeight();
                params.width = tvAll.getMeasuredWidth();
                flSwitch.setLayoutParams(params);
                mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_receive;
    }

    @OnClick({R.id.tv_all, R.id.tv_receive})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                // Each branch acts only when the state actually changes, which keeps the
                // animation, color swap and page change in step with statusAll.
                if (!statusAll) {
                    statusAll = true;
                    translation(false);
                    switchTvStatus(tvAll, tvReceive);
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv_receive:
                if (statusAll) {
                    statusAll = false;
                    translation(true);
                    switchTvStatus(tvReceive, tvAll);
                    mViewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    public void switchTvStatus(final TextView selectTv, final TextView unselectedTv) {
        // The colors swap after 120 ms, the same length as the indicator animation, so they change
        // as the slide ends.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                unselectedTv.setTextColor(UIUtils.getColor(R.color.text_unselected));
                selectTv.setTextColor(UIUtils.getColor(R.color.black));
            }
        }, 120);
    }

    private void translation(boolean translationToReceive) {
        // Animates translationX to switchWidth for the second tab or back to 0 for the first; for
        // a 200 px tab, the indicator moves from 0 to 200.
        ObjectAnimator translation = ObjectAnimator.ofFloat(flSwitch, "translationX", translationToReceive ? switchWidth : 0);
        translation.setDuration(120);
        translation.start();
    }
}
