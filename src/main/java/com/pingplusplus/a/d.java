package com.pingplusplus.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The disk cache behind the bitmap cache e: a thin layer over com.jakewharton.disklrucache.
 * Keys must match [a-z0-9_-]{1,64}; e passes MD5 hex names.
 */
public final class d {

    private final DiskLruCache f;

    private d(DiskLruCache cache) {
        this.f = cache;
    }

    /**
     * Opens (or creates) the cache in directory, limited to maxSize bytes.
     */
    public static d a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new d(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /**
     * The editor for key, or null when another edit of key is in progress.
     */
    public a b(String key) throws IOException {
        DiskLruCache.Editor editor = f.edit(key);
        return editor == null ? null : new a(editor);
    }

    /**
     * The stored entry for key, or null when there is none.
     */
    public c a(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = f.get(key);
        return snapshot == null ? null : new c(snapshot);
    }

    /**
     * Writes pending changes to the journal.
     */
    public void a() throws IOException {
        f.flush();
    }

    /**
     * One edit of an entry: write its values through a(index), then a() to commit.
     */
    public static final class a {
        private final DiskLruCache.Editor b;
        private final List<OutputStream> c = new ArrayList<>();

        a(DiskLruCache.Editor editor) {
            this.b = editor;
        }

        /**
         * The stream that value index is written to.
         */
        public OutputStream a(int index) throws IOException {
            OutputStream out = b.newOutputStream(index);
            c.add(out);
            return out;
        }

        /**
         * Closes the streams handed out and publishes the written values.
         */
        public void a() throws IOException {
            for (OutputStream out : c) {
                out.close();
            }
            c.clear();
            b.commit();
        }
    }

    /**
     * A stored entry as it was when read.
     */
    public static final class c {
        private final DiskLruCache.Snapshot b;

        c(DiskLruCache.Snapshot snapshot) {
            this.b = snapshot;
        }

        /**
         * The stream of value index; closing it releases the entry.
         */
        public InputStream a(int index) {
            return b.getInputStream(index);
        }
    }
}
