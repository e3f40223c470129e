/*
 * Deduplicates and batches incoming push payloads, then publishes them on the default EventBus
 * from one background thread. handlePush parses the JSON and uses Realm records keyed by message
 * id to drop a repeated id. It also sweeps out old records, then files the message in
 * pendingPushes under a key from buildPushKey, so a newer message with the same key replaces an
 * older unsent one. It then drops a token into a one-slot queue; the dispatch thread wakes on that
 * token, waits until no token arrives for 100 ms, and posts every pending message. handlePush
 * starts that thread on first use and again after a previous one has ended.
 */
package com.zennotec.cocall.util;

import com.google.gson.Gson;

import com.orhanobut.logger.Logger;

import com.zennotec.cocall.model.chat.TimestampedName;
import com.zennotec.cocall.model.dto.OperationMessage;
import com.zennotec.cocall.model.pojo.PushMessage;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PushDispatcher {

    /**
     * Gives each calling thread its own Gson, built on that thread's first get().
     */
    private static ThreadLocal<Gson> gsonHolder = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createGson();
        }

        protected Gson createGson() {
            Gson gson = new Gson();
            return gson;
        }
    };

    /**
     * Messages waiting for the next dispatch pass, keyed by buildPushKey; a put with an existing
     * key replaces the waiting message, so only the newest message per key is posted.
     */
    private static final ConcurrentMap<String, PushMessage> pendingPushes = new ConcurrentHashMap<>();
    /**
     * Wake-up signal only, its content is ignored; with room for one token, an offer made while a
     * token is already waiting fails and folds into that one wake-up.
     */
    private static final BlockingQueue<String> pushQueue = new ArrayBlockingQueue<>(1);

    private static Thread dispatchThread = null;

    public static void handlePush(String messageString) {
        // Double-checked lock so that only one dispatch thread is started; a new one is created
        // only after the previous thread's finally has cleared the field.
        if (dispatchThread == null) {
            synchronized (PushDispatcher.class) {
                if (dispatchThread == null) {
                    dispatchThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                while (true) {
                                    // Blocks until at least one push has been filed.
                                    pushQueue.take();
                                    PushMessage pushMessage;
                                    int cnt = 0;

                                    // wait 100ms for more push coming
                                    while (pushQueue.poll(100, TimeUnit.MILLISECONDS) != null) {
                                        ++cnt;
                                    }

                                    Logger.d("push aggregation cnt: %d", cnt);

                                    Iterator<Map.Entry<String, PushMessage>> iterator = pendingPushes.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, PushMessage> entry = iterator.next();
                                        pushMessage = entry.getValue();
                                        // Removes only if the key still maps to this same message;
                                        // if a newer message replaced it meanwhile, removal fails
                                        // and the newer one stays for the pass that its own token
                                        // triggers.
                                        if (!pendingPushes.remove(entry.getKey(), pushMessage)) {
                                            continue;
                                        }
                                        // A message carrying both parts posts only its
                                        // notification.
                                        if (pushMessage.getNotification() != null) {
                                            EventBus.getDefault().post(pushMessage.getNotification());
                                        } else if (pushMessage.getBody() != null) {
                                            EventBus.getDefault().post(pushMessage.getBody());
                                        }
                                    }
                                }
                            } catch (InterruptedException e) {
                                // Interrupting the thread ends it; the finally then clears the
                                // field so the next handlePush starts a fresh thread.
                                return;
                            } finally {
                                dispatchThread = null;
                            }
                        }
                    });
                    dispatchThread.start();
                }
            }
        }

        PushMessage pushMessage = gsonHolder.get().fromJson(messageString, PushMessage.class);

        final String messageId = pushMessage.getMessageId();

        Long tsPush = AppPrefs.getTsPushClear();
        Realm realm = Realm.getDefaultInstance();

        final long current = System.currentTimeMillis();
        try {
            // A stored record for this id means the id has arrived before.
            TimestampedName message  = realm.where(TimestampedName.class).equalTo("uuid", messageId).findFirst();
            if (message == null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The stored timestamp lets the periodic sweep below expire this record.
                        realm.createObject(TimestampedName.class, messageId).setTs(current);
                    }
                });
            } else {
                // push seen before: drop its record and ignore it
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmObject.deleteFromRealm(message);
                    }
                });

                // Returning here still runs the finally that closes the Realm instance.
                return;
            }

            // The first run only stamps the sweep time; 864000000 ms is 10 days (10 × 24 × 3600 ×
            // 1000), so the sweep runs at most once per ten days, on the first push after that
            // gap.
            if (tsPush == null) {
                AppPrefs.setTsPushClear(current);
            } else if (current - tsPush > 864000000L) {

                // drop stored push ids older than ten days
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(TimestampedName.class).lessThan("ts", current - 864000000L).findAll().deleteAllFromRealm();
                    }
                });

                AppPrefs.setTsPushClear(current);
            }

        } finally {
            realm.close();
        }

        // A message with neither notification nor body yields no key and is dropped, though its id
        // has already been recorded.
        String pushKey = buildPushKey(pushMessage);
        if (pushKey == null) {
            return;
        }

        pendingPushes.put(pushKey, pushMessage);
        // Put comes before offer so the woken dispatcher finds the message; a failed offer means a
        // token is already waiting and will cover it.
        pushQueue.offer("");
    }

    /*
    build push key. push message with same key will be replaced to ignore repeated push.
    p.s.
    notifications of type "g" always get a new key so that none of them is replaced.
     */
    private static String buildPushKey(PushMessage pushMessage) {
        StringBuilder builder = new StringBuilder();
        if (pushMessage.getNotification() != null) {
            OperationMessage operationMessage = pushMessage.getNotification();
            if ("g".equals(operationMessage.getType())) {
                return UUID.randomUUID().toString();
            } else {
                builder.append("n_");
                // Example: type "t", operation "u", key "5" and no operator give "n_t_u_5"; two
                // such notifications in one batch share that key and only the later one is posted.
                builder.append(operationMessage.getType()).append("_").append(operationMessage.getOperation());
                if (operationMessage.getKey() != null)
                    builder.append("_").append(operationMessage.getKey());

                if (operationMessage.getOperator() != null) {
                    builder.append("_").append(operationMessage.getOperator());
                }

                return builder.toString();
            }
        } else if (pushMessage.getBody() != null) {
            // Every body push shares the key "m_msg", so within one batch only the last body
            // message is posted.
            return builder.append("m_").append("msg").toString();
        } else {
            Logger.w("unknown push message: %s", gsonHolder.get().toJson(pushMessage));
            return null;
        }
    }
}
