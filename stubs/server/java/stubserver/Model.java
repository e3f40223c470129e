// Stand-in backend for the app: the in-memory state of the stub server and its loading from data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state; the server touches it only while holding this object's lock. Change times come from
 * {@link #now()}, a millisecond clock that never repeats, so "changed after ts" splits cleanly.
 */
final class Model {
    /** Same epoch and layout as the app's IdWorker (41 bits time, 10 bits worker, 12 bits sequence). */
    static final long EPOCH = 1325347200000L;
    /** Worker 1; the app's own IdWorker uses worker 1023, so server ids and local ids never collide. */
    static final long WORKER = 1L;

    static final class Corp {
        int id;
        String name;
        int parent;
        long changed;
    }

    static final class Dept {
        int corp;
        String id;
        String name;
        /** Parent department id, null for a top-level department of the corp. */
        String parent;
    }

    static final class User {
        int id;
        String username;
        String password;
        String name;
        String spell;
        int sex;
        String mobile;
        String tel;
        String email;
        int corp;
        /** Department id, null when the user sits directly under the corp. */
        String dept;
        boolean valid = true;
        long ts;
        byte[] avatar;
        String avatarType;
    }

    static final class Group {
        String id;
        String name;
        int creator;
        final LinkedHashSet<Integer> members = new LinkedHashSet<>();
        final Map<String, String> props = new LinkedHashMap<>();
        long ts;
    }

    static final class Fav {
        final LinkedHashSet<String> ids = new LinkedHashSet<>();
        long changed;
    }

    /** One chat record. type 1: to = receiver uid; type 3: to = group id. */
    static final class Msg {
        long id;
        int type;
        String to;
        int sender;
        JsonObject content;
        int mType;
        long ts;
    }

    /** One user's view of one conversation (id = peer uid or group id, as that user sees it). */
    static final class Conv {
        String id;
        int type;
        long lastRead;
        /** Records up to this id were deleted by the user. */
        long cleared;
        long changed;
        long msgChanged;
        boolean hidden;
    }

    static final class Blob {
        String metaId;
        String name;
        String hash;
        String contentType;
        byte[] data;
        int owner;
        long ts;
    }

    static final class Upload {
        String fileSid;
        int uploader;
        String chatId;
        int type;
        String name;
        String hash;
        long size;
        byte[] data;
        String contentType;
    }

    /** A file waiting in a user's file inbox. */
    static final class Inbox {
        String metaId;
        String sid;
        int stype;
        int sender;
        String name;
        long size;
        long ts;
    }

    static final class Mis {
        String id;
        String name;
        final List<MisMsg> msgs = new ArrayList<>();
        /** Last read change per user. */
        final Map<Integer, Long> readChanged = new HashMap<>();
    }

    static final class MisMsg {
        long msgId;
        String title;
        String content;
        String msgType;
        String url;
        String mobileUrl;
        String appUrl;
        String picId;
        int sender;
        String senderName;
        long sendtime;
        long ts;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<Integer, Long> readAt = new HashMap<>();
    }

    static final class Sched {
        String sid;
        int creator;
        String title;
        String place;
        String content;
        String repeatType;
        Long repeatEnd;
        Integer hint;
        String mid;
        long start;
        long end;
        long createDate;
        long modifyDate;
        /** 1 valid, 0 deleted. */
        int status = 1;
        /**
         * Receiver uid to receive status: 0 refused, 1 accepted or known, 2 new (to accept), 3 modified
         * (to acknowledge), 4 deleted (to acknowledge), 5 removed from it (to acknowledge).
         */
        final LinkedHashMap<Integer, Integer> recv = new LinkedHashMap<>();
        final Map<Integer, Long> changedFor = new HashMap<>();
    }

    static final class Contacts {
        final List<Integer> root = new ArrayList<>();
        final LinkedHashMap<String, List<Integer>> groups = new LinkedHashMap<>();
        long changed;
    }

    static final class Session {
        String token;
        int uid;
        String pushId;
    }

    static final class Update {
        int versionCode;
        String versionName = "";
        String content = "";
        long time;
        String fileName = "update.bin";
        byte[] file = new byte[0];
    }

    static final class App {
        String name;
        String url;
    }

    final Map<Integer, Corp> corps = new LinkedHashMap<>();
    final List<Dept> depts = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Fav> favs = new HashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final Map<Integer, Map<String, Conv>> convs = new HashMap<>();
    final Map<String, Blob> blobs = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<Integer, List<Inbox>> inbox = new HashMap<>();
    final Map<String, Mis> mis = new LinkedHashMap<>();
    final Map<String, Sched> scheds = new LinkedHashMap<>();
    final Map<Integer, Contacts> contacts = new HashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, String> cfg = new LinkedHashMap<>();
    final List<App> apps = new ArrayList<>();
    final Update update = new Update();
    long orgChanged;

    private long clock;
    private long lastIdMs = -1;
    private long seq;
    private int counter = 100;

    long now() {
        long t = System.currentTimeMillis();
        if (t <= clock) {
            t = clock + 1;
        }
        clock = t;
        return t;
    }

    /** The latest time handed out, for answers that only say "synced up to here". */
    long clock() {
        return clock > 0 ? clock : now();
    }

    long nextId(long ts) {
        if (ts == lastIdMs) {
            seq = (seq + 1) & 4095;
            if (seq == 0) {
                ts = lastIdMs + 1;
            }
        } else if (ts < lastIdMs) {
            ts = lastIdMs;
            seq = (seq + 1) & 4095;
            if (seq == 0) {
                ts = lastIdMs + 1;
            }
        } else {
            seq = 0;
        }
        lastIdMs = ts;
        return ((ts - EPOCH) << 22) | (WORKER << 12) | seq;
    }

    String newId(String prefix) {
        return prefix + (++counter);
    }

    Fav fav(int uid) {
        Fav f = favs.get(uid);
        if (f == null) {
            f = new Fav();
            favs.put(uid, f);
        }
        return f;
    }

    Contacts contactsOf(int uid) {
        Contacts c = contacts.get(uid);
        if (c == null) {
            c = new Contacts();
            c.changed = now();
            contacts.put(uid, c);
        }
        return c;
    }

    List<Inbox> inboxOf(int uid) {
        List<Inbox> l = inbox.get(uid);
        if (l == null) {
            l = new ArrayList<>();
            inbox.put(uid, l);
        }
        return l;
    }

    User byUsername(String username) {
        if (username == null) {
            return null;
        }
        for (User u : users.values()) {
            if (username.equals(u.username)) {
                return u;
            }
        }
        return null;
    }

    String userName(int uid) {
        User u = users.get(uid);
        return u == null ? String.valueOf(uid) : u.name;
    }

    /** Marks the organisation of a corp as changed (its users, departments or the corp itself). */
    void touchOrg(int corpId) {
        long t = now();
        Corp c = corps.get(corpId);
        if (c != null) {
            c.changed = t;
        }
        orgChanged = t;
    }

    // ------------------------------------------------------------------ loading

    /**
     * Format of data.json (all keys optional): corps [{id,name,parent}], depts [{corp,id,name,parent}],
     * users [{id,username,password,name,spell,sex,mobile,tel,email,corp,dept,valid}],
     * groups [{id,name,creator,members[]}], favGroups {uid:[gid]}, messages [{from,to,type,text,minutesAgo}],
     * mis [{id,name,messages[{title,content,sender,url,mobileUrl,appUrl,msgType,minutesAgo}]}],
     * schedules [{creator,title,place,content,dayOffset,start "HH:mm",minutes,hint,repeatType,receivers[]}],
     * contacts {uid:{root[],groups{title:[uid]}}}, apps [{name,url}], cfg {key:value},
     * update {versionCode,versionName,content,file} (file is read from beside data.json).
     */
    void load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        JsonObject root = new JsonParser().parse(text).getAsJsonObject();
        long t = now();

        for (JsonElement e : arr(root, "corps")) {
            JsonObject o = e.getAsJsonObject();
            Corp c = new Corp();
            c.id = o.get("id").getAsInt();
            c.name = str(o, "name");
            c.parent = o.has("parent") ? o.get("parent").getAsInt() : 0;
            c.changed = t;
            corps.put(c.id, c);
        }
        orgChanged = t;
        for (JsonElement e : arr(root, "depts")) {
            JsonObject o = e.getAsJsonObject();
            Dept d = new Dept();
            d.corp = o.get("corp").getAsInt();
            d.id = str(o, "id");
            d.name = str(o, "name");
            d.parent = str(o, "parent");
            depts.add(d);
        }
        for (JsonElement e : arr(root, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.username = str(o, "username");
            u.password = str(o, "password");
            u.name = str(o, "name");
            u.spell = str(o, "spell");
            u.sex = o.has("sex") ? o.get("sex").getAsInt() : 0;
            u.mobile = str(o, "mobile");
            u.tel = str(o, "tel");
            u.email = str(o, "email");
            u.corp = o.has("corp") ? o.get("corp").getAsInt() : 0;
            u.dept = str(o, "dept");
            u.valid = !o.has("valid") || o.get("valid").getAsBoolean();
            u.ts = t;
            users.put(u.id, u);
        }
        for (JsonElement e : arr(root, "groups")) {
            JsonObject o = e.getAsJsonObject();
            Group g = new Group();
            g.id = str(o, "id");
            g.name = str(o, "name");
            g.creator = o.get("creator").getAsInt();
            g.members.add(g.creator);
            for (JsonElement m : arr(o, "members")) {
                g.members.add(m.getAsInt());
            }
            g.ts = t;
            groups.put(g.id, g);
        }
        if (root.has("favGroups")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("favGroups").entrySet()) {
                Fav f = fav(Integer.parseInt(e.getKey()));
                for (JsonElement g : e.getValue().getAsJsonArray()) {
                    f.ids.add(g.getAsString());
                }
                f.changed = t;
            }
        }
        // seeded records get times in the past, oldest first, so their ids keep the time order
        List<JsonObject> seeded = new ArrayList<>();
        for (JsonElement e : arr(root, "messages")) {
            seeded.add(e.getAsJsonObject());
        }
        seeded.sort((a, b) -> Integer.compare(minutesAgo(b), minutesAgo(a)));
        for (JsonObject o : seeded) {
            Msg m = new Msg();
            m.type = o.has("type") ? o.get("type").getAsInt() : 1;
            m.sender = o.get("from").getAsInt();
            m.to = o.get("to").getAsString();
            JsonObject content = new JsonObject();
            content.addProperty("content", str(o, "text"));
            content.add("richEls", new JsonArray());
            m.content = content;
            m.mType = 1;
            m.ts = t - minutesAgo(o) * 60000L;
            m.id = nextId(m.ts);
            msgs.add(m);
        }
        for (JsonElement e : arr(root, "mis")) {
            JsonObject o = e.getAsJsonObject();
            Mis s = new Mis();
            s.id = str(o, "id");
            s.name = str(o, "name");
            for (JsonElement me : arr(o, "messages")) {
                JsonObject mo = me.getAsJsonObject();
                MisMsg mm = new MisMsg();
                mm.title = str(mo, "title");
                mm.content = str(mo, "content");
                mm.msgType = str(mo, "msgType");
                mm.url = str(mo, "url");
                mm.mobileUrl = str(mo, "mobileUrl");
                mm.appUrl = str(mo, "appUrl");
                mm.sender = mo.has("sender") ? mo.get("sender").getAsInt() : 0;
                mm.senderName = mo.has("senderName") ? str(mo, "senderName") : userName(mm.sender);
                mm.sendtime = t - minutesAgo(mo) * 60000L;
                mm.ts = mm.sendtime;
                mm.msgId = nextId(mm.ts);
                s.msgs.add(mm);
            }
            s.msgs.sort((a, b) -> Long.compare(a.msgId, b.msgId));
            mis.put(s.id, s);
        }
        for (JsonElement e : arr(root, "schedules")) {
            JsonObject o = e.getAsJsonObject();
            Sched s = new Sched();
            s.sid = newId("s");
            s.creator = o.get("creator").getAsInt();
            s.title = str(o, "title");
            s.place = str(o, "place");
            s.content = str(o, "content") == null ? "" : str(o, "content");
            s.repeatType = str(o, "repeatType");
            s.hint = o.has("hint") ? o.get("hint").getAsInt() : null;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(t);
            cal.add(Calendar.DAY_OF_MONTH, o.has("dayOffset") ? o.get("dayOffset").getAsInt() : 0);
            String[] hm = (o.has("start") ? str(o, "start") : "09:00").split(":");
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            cal.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            s.start = cal.getTimeInMillis();
            s.end = s.start + (o.has("minutes") ? o.get("minutes").getAsInt() : 60) * 60000L;
            s.createDate = t;
            s.modifyDate = t;
            s.recv.put(s.creator, 1);
            for (JsonElement r : arr(o, "receivers")) {
                if (r.getAsInt() != s.creator) {
                    s.recv.put(r.getAsInt(), 2);
                }
            }
            for (Integer r : s.recv.keySet()) {
                s.changedFor.put(r, t);
            }
            scheds.put(s.sid, s);
        }
        if (root.has("contacts")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("contacts").entrySet()) {
                Contacts c = contactsOf(Integer.parseInt(e.getKey()));
                JsonObject o = e.getValue().getAsJsonObject();
                for (JsonElement r : arr(o, "root")) {
                    c.root.add(r.getAsInt());
                }
                if (o.has("groups")) {
                    for (Map.Entry<String, JsonElement> g : o.getAsJsonObject("groups").entrySet()) {
                        List<Integer> uids = new ArrayList<>();
                        for (JsonElement u : g.getValue().getAsJsonArray()) {
                            uids.add(u.getAsInt());
                        }
                        c.groups.put(g.getKey(), uids);
                    }
                }
                c.changed = t;
            }
        }
        for (JsonElement e : arr(root, "apps")) {
            App a = new App();
            a.name = str(e.getAsJsonObject(), "name");
            a.url = str(e.getAsJsonObject(), "url");
            apps.add(a);
        }
        if (root.has("cfg")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("cfg").entrySet()) {
                cfg.put(e.getKey(), e.getValue().getAsString());
            }
        }
        if (root.has("update")) {
            JsonObject o = root.getAsJsonObject("update");
            update.versionCode = o.get("versionCode").getAsInt();
            update.versionName = str(o, "versionName");
            update.content = str(o, "content");
            update.time = t;
            if (o.has("file")) {
                File f = new File(file.getParentFile(), str(o, "file"));
                update.fileName = f.getName();
                update.file = Files.readAllBytes(f.toPath());
            }
        }
    }

    private static int minutesAgo(JsonObject o) {
        return o.has("minutesAgo") ? o.get("minutesAgo").getAsInt() : 0;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static Set<Integer> set(Iterable<Integer> values) {
        Set<Integer> s = new LinkedHashSet<>();
        for (Integer v : values) {
            s.add(v);
        }
        return s;
    }
}
