/*
 * Stand-in for Luban 1.x (top.zibin.luban), an image compression library.
 * Why: no registry here serves the 1.x line the app calls. Written from the app's callers;
 * only the members the app uses.
 */
package top.zibin.luban;

import java.io.File;

/** Told on the main thread when compression starts, and then its result. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
