package com.pingplusplus.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class e {

    /**
     * The memory cache limit is counted in bytes because sizeOf returns bytes. For example, a
     * 100x100 ARGB_8888 bitmap takes 400 * 100 = 40,000 bytes.
     */
    final int c = 5 * 1024 * 1024;
    LruCache<String, Bitmap> a;

    d b;
    String d = "image";
    final long e = 20 * 1024 * 1024;

    public e() {
        a = new LruCache<String, Bitmap>(c) {
            // 按位图占用的字节数计算
            protected int a(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return a(key, value);
            }
        };

        // mkdir creates only the last directory level. If opening the disk cache throws, b stays
        // null.
        File cacheDir = new File(Environment.getExternalStorageDirectory(),
                d);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        try {
            // 字段 d 遮蔽了同名类，故用全限定名
            b = com.pingplusplus.a.d.a(cacheDir, 1, 1,
                    e);
        } catch (IOException e) {
            // 磁盘缓存打开失败时忽略
        }

    }

    /**
     * The 0xFF mask stops sign extension, so byte -1 gives "ff" and not "ffffffff". Single digits
     * are padded, so 0x0A gives "0a". A 16-byte MD5 digest gives 32 characters.
     */
    private static String a(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Hashing turns any key into a fixed-length name. The fallback gives a decimal hashCode, which
     * may be negative.
     */
    public static String b(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = a(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private void b(String key, Bitmap bitmap) {
        // Without a disk cache (it failed to open) the bitmap stays in memory only.
        if (b == null) {
            return;
        }
        try {
            d.a editor = b.b(key);
            if (editor != null) {
                OutputStream out = editor.a(0);
                // PNG is lossless, so the quality argument is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
                editor.a();
            }
            b.a();
        } catch (IOException e) {
            // 写入磁盘缓存失败时忽略
        }

    }

    /**
     * Any failure while reading counts as a miss and returns null.
     */
    private Bitmap c(String key) {
        try {
            d.c snapshot = b.a(key);
            if (snapshot != null) {
                InputStream buff = snapshot.a(0);
                if (buff != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(buff);
                    buff.close();
                    return bitmap;
                }
            }
        }
        catch (Exception e)
        {
            // 读取失败时视为未命中
        }
        return null;

    }

    private String d(String key) {
        return b(key);
    }

    /**
     * Memory is checked first, then disk. A disk hit is copied into memory for the next lookup.
     */
    public Bitmap a(String key) {
        String newKey = d(key);
        Bitmap bitmap = a.get(newKey);
        if (bitmap == null) {
            bitmap = c(newKey);
            if (bitmap != null) {
                a.put(newKey, bitmap);
            }
        }
        return bitmap;
    }

    public void a(String key, Bitmap bitmap) {
        String newKey = d(key);
        a.put(newKey, bitmap);
        b(newKey, bitmap);
    }

}
