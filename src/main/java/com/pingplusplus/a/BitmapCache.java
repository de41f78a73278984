/*
 * A two-level bitmap cache: an in-memory LRU limited to 5 MB by bitmap byte size, and a 20 MB
 * DiskLruCache in an "image" directory on external storage. Both levels use the same key, the MD5
 * hex of the caller's key, or its hashCode text when MD5 is unavailable. get checks memory first
 * and copies disk hits into memory; put writes to both levels. Disk errors are ignored, so a
 * failed disk read looks like a miss and a failed disk write leaves the bitmap in memory only.
 */
package com.pingplusplus.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapCache {

    /**
     * 5 * 1024 * 1024 = 5,242,880, measured in the units that sizeOf returns, here bytes.
     */
    final int memoryCacheSize = 5 * 1024 * 1024;
    LruCache<String, Bitmap> memoryCache;

    DiskLruCache diskCache;
    String diskCacheDirName = "image";
    final long diskCacheSize = 20 * 1024 * 1024;

    public BitmapCache() {
        memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
            // 按位图占用的字节数计算
            protected int bitmapBytes(String key, Bitmap bitmap) {
                // For example, a 100x100 ARGB_8888 bitmap has 400 bytes per row, so it counts 400
                // * 100 = 40,000 bytes toward the limit.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapBytes(key, value);
            }
        };

        // mkdir creates only the last directory level. If opening the disk cache throws, diskCache
        // stays null.
        File cacheDir = new File(Environment.getExternalStorageDirectory(),
                diskCacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        try {
            // The value count of 1 means each entry stores one stream, which is why the editor and
            // the snapshot both use index 0.
            diskCache = DiskLruCache.open(cacheDir, 1, 1,
                    diskCacheSize);
        } catch (IOException e) {
            // 磁盘缓存打开失败时忽略
        }

    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255, which is "ff". A byte
            // of 10 gives "a", padded below to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * MD5 yields 16 bytes and therefore a 32-character lowercase hex key. The key is encoded with
     * the platform default charset.
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private void addBitmapToDiskCache(String key, Bitmap bitmap) {
        // Without a disk cache (it failed to open) the bitmap stays in memory only.
        if (diskCache == null) {
            return;
        }
        try {
            // edit returns null while the entry is already being edited; the write is then skipped
            // but the journal is still flushed.
            DiskLruCache.Editor editor = diskCache.edit(key);
            if (editor != null) {
                OutputStream out = editor.newOutputStream(0);
                // PNG is lossless, so the quality argument of 0 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
                out.close();
                editor.commit();
            }
            diskCache.flush();
        } catch (IOException e) {
            // 写入磁盘缓存失败时忽略
        }

    }

    private Bitmap getBitmapFromDiskCache(String key) {
        try {
            // If the disk cache failed to open, this call throws a NullPointerException, which the
            // catch below turns into a miss.
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null) {
                InputStream buff = snapshot.getInputStream(0);
                if (buff != null) {
                    // decodeStream returns null for data it cannot decode, and that null is
                    // returned as a miss.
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

    private String cacheKey(String key) {
        return hashKeyForDisk(key);
    }

    public Bitmap get(String key) {
        String newKey = cacheKey(key);
        Bitmap bitmap = memoryCache.get(newKey);
        if (bitmap == null) {
            bitmap = getBitmapFromDiskCache(newKey);
            if (bitmap != null) {
                // Promotes the disk hit so later gets for the same key are served from memory.
                memoryCache.put(newKey, bitmap);
            }
        }
        return bitmap;
    }

    public void put(String key, Bitmap bitmap) {
        String newKey = cacheKey(key);
        // A put with an existing key replaces the memory entry, and the disk entry is rewritten
        // through a new edit.
        memoryCache.put(newKey, bitmap);
        addBitmapToDiskCache(newKey, bitmap);
    }

}
