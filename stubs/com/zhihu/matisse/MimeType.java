/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse, 0.5 line on the support library).
 * Why: no registry here serves it. This one hands the choice on to Android's own picker.
 * Written from the app's callers; only the members the app uses.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** The image types a picker may offer. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
