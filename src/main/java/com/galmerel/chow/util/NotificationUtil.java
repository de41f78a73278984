package com.galmerel.chow.util;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-process message centre: screens register for a notification id and others post to it.
 * There is one shared instance; observers are called on the main thread.
 */
public class NotificationUtil {

    private static int totalEvents = 1;

    /**
     * My published tasks changed (a task was cancelled).
     */
    public static final int myPublishRefresh = totalEvents++;
    /**
     * The other party's position of the running task; args: PositionParameter.
     */
    public static final int locationRefresh = totalEvents++;
    /**
     * A location sync answer; args: SyncResult.
     */
    public static final int syncResult = totalEvents++;
    /**
     * The first location fix arrived: lists may load.
     */
    public static final int startFetch = totalEvents++;
    /**
     * The circle list should reload.
     */
    public static final int circleRefresh = totalEvents++;
    /**
     * The task list should reload (a task was published).
     */
    public static final int receiveRefresh = totalEvents++;
    /**
     * The wallet balance changed (a recharge succeeded).
     */
    public static final int recharge = totalEvents++;
    /**
     * The user's profile was loaded or changed.
     */
    public static final int userInfo = totalEvents++;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    private static final NotificationUtil INSTANCE = new NotificationUtil();

    private final SparseArray<List<NotificationCenterDelegate>> observers = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NotificationUtil() {
    }

    /**
     * @return the one shared instance
     */
    public static NotificationUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Registers observer for id. Registering the same observer twice for an id has no effect.
     */
    public void addObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            List<NotificationCenterDelegate> list = observers.get(id);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(id, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            List<NotificationCenterDelegate> list = observers.get(id);
            if (list != null) {
                list.remove(observer);
                if (list.isEmpty()) {
                    observers.remove(id);
                }
            }
        }
    }

    /**
     * Delivers id with args to every observer registered for it, on the main thread: at once when
     * called on the main thread, else posted to it.
     */
    public void postNotificationName(final int id, final Object... args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(id, args);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(id, args);
                }
            });
        }
    }

    private void deliver(int id, Object... args) {
        List<NotificationCenterDelegate> targets;
        synchronized (observers) {
            List<NotificationCenterDelegate> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            // A copy, so an observer may add or remove observers while it is called.
            targets = new ArrayList<>(list);
        }
        for (NotificationCenterDelegate observer : targets) {
            observer.didReceivedNotification(id, args);
        }
    }
}
