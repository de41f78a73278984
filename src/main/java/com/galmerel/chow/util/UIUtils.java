/*
 * Static helpers built on the application context and main-thread handler from BaseApplication,
 * covering unit conversion, resources, thread dispatch, screen and view geometry, clipboard,
 * keyboard, highlighting and toasts. runInMainThread joins isRunInMainThread and the handler post
 * helpers, and tip uses it so a toast can be requested from any thread.
 */
package com.galmerel.chow.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {
    /**
     * 获取Context
     */
    public static Context getContext() {
        return BaseApplication.mContext;
    }

    /**
     * dip转换px
     */
    public static int dip2px(int dip) {
        // Adding 0.5 before the int cast rounds positive values: with density 1.5, dip 3 gives 4.5
        // + 0.5 = 5.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * px转换dip
     */
    public static int px2dip(int px) {
        // With density 2.0, px 25 gives 12.5 + 0.5 = 13.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * 获取主线程handler
     */
    public static Handler getHandler() {
        return BaseApplication.mHandler;
    }

    /**
     * 封装postDelayed
     */
    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 封装post
     */
    public static boolean post(Runnable runnable) {
        return getHandler().post(runnable);
    }

    /**
     * 封装removeCallbacks
     */
    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    public static View inflate(int resId) {
        return LayoutInflater.from(getContext()).inflate(resId, null);
    }

    /**
     * 加载资源文件夹resource对象
     */
    public static Resources getResources() {
        return getContext().getResources();
    }

    // 获取文字
    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    // 获取文字数组
    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getDimens(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /**
     * 获取图片
     */
    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /**
     * 获取颜色
     */
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * 获取颜色的状态集合
     */
    public static ColorStateList getColorStateList(int resId) {
        return getResources().getColorStateList(resId);
    }

    /**
     * 判断是否在主线程里
     */
    public static boolean isRunInMainThread() {
        int tid = android.os.Process.myTid();

        // Compares the caller's thread id with the UI thread id that BaseApplication recorded.
        if (tid == BaseApplication.mUIThreadId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 把需要运行的代码放在handler中
     */
    public static void runInMainThread(Runnable r) {
        // On the main thread the runnable runs at once and in order; from any other thread it is
        // queued on the main handler.
        if (isRunInMainThread()) {
            r.run();
        } else {
            post(r);
        }
    }

    public static  int getScreenHeight(Activity activity){
        WindowManager wm = activity.getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }

    public static  int getScreenWidth(Activity activity){
        WindowManager wm = activity.getWindowManager();
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获取View在屏幕上的left
     */
    public static int getLeftOnScreen(View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    /**
     * 获取View在屏幕上的right
     */
    public static int getRightOnScreen(View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + view.getWidth();
    }

    /**
     * 获取View在屏幕上的top
     */
    public static int getTopOnScreen(View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight() {
        // Stays -1 when any reflective step throws, so callers can tell that the height was not
        // found.
        int statusHeight = -1;
        try {
            // Reads the status bar height id by reflection from the platform's internal dimen
            // class and then resolves it to pixels.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 复制到剪切板
     */
    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Trims before copying; a null text throws NullPointerException at trim().
        cm.setText(text.trim());
    }


    /**
     * 从剪切板获取数据
     */
    public static String paste() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = cm.getText();
        // An empty clipboard gives "", never null.
        return text == null ? "" : text.toString().trim();
    }


    /**
     * 根据宽度设置高度
     *
     * @param wOfhPercent 宽度高度的比例
     */
    public static void setHeightByWidth(View view, float wOfhPercent) {
        // Height is width divided by the ratio, so zero would divide by zero and is rejected.
        if (wOfhPercent == 0) throw new IllegalArgumentException("比例不能为零!");
        // For example, width 300 with ratio 1.5 gives height 200; only the layout params field is
        // written.
        view.getLayoutParams().height = (int) (view.getLayoutParams().width / wOfhPercent);
    }

    /**
     * 显示键盘
     */
    public static void showSoftKeyboard(final View view) {
        // The 50 ms delay lets the view settle before it takes focus and the keyboard is forced
        // open.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) BaseApplication.mApplication.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }, 50);
    }


    /**
     * 隐藏键盘
     */
    public static void hideSoftKeyboard(View editText) {
        // A null view is ignored; otherwise its window token tells the input method which window
        // to hide from.
        if (editText == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) BaseApplication.mApplication.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    public static SpannableString getContent(String content, String regex) {
        SpannableString spannable = new SpannableString(content);
        // An empty search string returns the text without spans.
        if (TextUtils.isEmpty(regex)) return spannable;
        // Pattern.quote makes the search text literal, so "a.b" matches only those three
        // characters.
        Pattern pattern = Pattern.compile(Pattern.quote(regex));
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan blue
                    = new ForegroundColorSpan(getColor(R.color.blue));
            // Each occurrence gets its own blue span, and EXCLUSIVE_EXCLUSIVE keeps text inserted
            // at either edge outside it.
            spannable.setSpan(blue, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Adds spans to the given object and returns that same object, so highlights from earlier
     * calls remain.
     */
    public static SpannableString getContent(SpannableString spannable, String regex) {
        if (TextUtils.isEmpty(regex)) return spannable;
        Pattern pattern = Pattern.compile(Pattern.quote(regex));
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan blue
                    = new ForegroundColorSpan(getColor(R.color.blue));
            spannable.setSpan(blue, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

  public static   void tip(final String msg) {
        // Goes through runInMainThread because a toast has to be shown from the main thread.
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
