/*
 * Holds process-wide state for local files keyed by one local id. It keeps three parallel maps:
 * the file path, the modification time when the file was recorded, and the name of the page
 * callback. WebMainActivity reads one entry per resume through firstKey, clears the times
 * afterwards and clears everything on destroy. The keys set and its ordered copy start empty and
 * are filled only through rebuildKeys.
 */
package com.zennotec.mobileplatform.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheStore {

    /**
     * Created eagerly when the class loads, so getInstance always returns the same instance.
     */
    private static CacheStore instance = new CacheStore();

    private Map<String, String> paths = new HashMap<String, String>();
    private Map<String, Long> modifiedTimes = new HashMap<String, Long>();
    private Map<String, String> callbacks = new HashMap<String, String>();

    private Set<String> keys;
    private ArrayList<String> orderedKeys;


    public boolean dirty = false;
    public int count = 0;
    private Map<String, String> tmpArr = new HashMap<String, String>();

    private CacheStore(){
        keys = new HashSet<String>();
        rebuildKeys();
    }

    public static CacheStore getInstance() {
        return instance;
    }

    //获取本地文件存放路径
    public List<String> getPathsFor(List<String> relativePaths) {
        List<String> fullPaths = new ArrayList<String>();
        for (String primaryPath : relativePaths) {
            // Ids with no entry, or with a null or empty path, are skipped. The result can
            // therefore be shorter than the input, and it keeps the input order.
            if (paths.containsKey(primaryPath) && (paths.get(primaryPath) != null && !"".equals(paths.get(primaryPath)))) {
                String path = paths.get(primaryPath);
                fullPaths.add(path);
            }
        }
        return fullPaths;
    }

    //保存本地文件存放路径
    public String putPath(String primaryPath, String fullPath) {
        // Like Map.put, returns the path previously stored for that id, or null when there was
        // none.
        return this.paths.put(primaryPath, fullPath);
    }
    //获取本地文件存放路径
    public String getPath(String primaryPath) {
        return this.paths.get(primaryPath);
    }

    /**
     * 文件最后修改时间
     */
    public Long putModifiedTime(String primaryPath, Long modifiedTime) {
        return this.modifiedTimes.put(primaryPath, modifiedTime);
    }
    public Long getModifiedTime(String primaryPath) {
        return this.modifiedTimes.get(primaryPath);
    }

    /**
     * Drawn from the modification-time map, not from the path map. HashMap order is unspecified,
     * so with several entries any one of them may come first. Returns null when no time is
     * recorded.
     */
    public String firstKey() {
        if (modifiedTimes.isEmpty()) return null;
        return modifiedTimes.keySet().iterator().next();
    }


    /**
     * 设置回调函数名
     */
    public String putCallback(String locaFilePathKey, String callback){
        return this.callbacks.put(locaFilePathKey, callback);
    }
    /**
     * 获取回调函数
     */
    public String getCallback(String locaFilePathKey){
        return this.callbacks.get(locaFilePathKey);
    }

    public void rebuildKeys() {
        // Makes a fresh list snapshot of the keys set, so later changes to the set do not show up
        // in the list until this is called again.
        orderedKeys = new ArrayList<String>(keys);
    }

    public void clearModifiedTimes(){
        this.modifiedTimes.clear();
    }

    public void clearAll() {
        if (paths != null) {
            paths.clear();
        }
        // The keys set and its ordered list are left untouched.
        modifiedTimes.clear();
        callbacks.clear();
    }
}
