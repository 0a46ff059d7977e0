/*
 * Keeps a bounded record of device entries in a private SharedPreferences file, with each value
 * prefixed by its write time so the oldest entries can be found later. A lazily created singleton
 * owns the preferences and an LruCache-based memory copy. storeValue builds the timestamped string
 * and saveEntry writes it to both stores. Once the preferences hold 100 or more keys, evictOldest
 * drops the older half, and values the LruCache displaces are kept as soft references in a
 * separate map.
 */
package sdk.devices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LruCache;

import com.hpplay.sdk.source.process.d;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceCache {
    /**
     * Since sizeOf is not overridden, the capacity of one eighth of the maximum heap is counted in
     * entries, not bytes.
     */
    static class MemoryCache extends LruCache<String, String> {
        private Map<String, SoftReference<String>> entries;

        public MemoryCache(Map<String, SoftReference<String>> entries) {
            super((int) (Runtime.getRuntime().maxMemory() / 8));
            this.entries = entries;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key,
                                    String oldValue, String newValue) {
            retainSoft(evicted, key, oldValue, newValue);
        }


        protected void retainSoft(boolean evicted, String key,
                                  String oldValue, String newValue) {
            if (oldValue != null) {
                SoftReference<String> reference = new SoftReference<String>(
                        oldValue);
                // Putting under the same key replaces any earlier soft reference held for that
                // key.
                entries.put(key, reference);
            }
        }
    }

    private static volatile DeviceCache instance;

    /**
     * Double-checked locking on the volatile field creates the instance once, even when several
     * threads make the first call together.
     */
    public static DeviceCache getInstance() {
        if (instance == null) {
            synchronized (DeviceCache.class) {
                if (instance == null) {
                    Context ctx = d.F().getContext();
                    instance = new DeviceCache(ctx);
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs;
    private MemoryCache memCache;
    private int maxEntries = 100;

    private DeviceCache(Context ctx) {
        this.prefs = ctx.getSharedPreferences("source_devices_pre",
                Context.MODE_PRIVATE);
        HashMap<String, SoftReference<String>> localMap = new HashMap<String, SoftReference<String>>();
        memCache = new MemoryCache(localMap);
    }

    private void saveEntry(String id, String jsonStr) {
        prefs.edit().putString(id, jsonStr).apply();
        memCache.put(id, jsonStr);
        // The count covers every key in the preferences file, including the one just written,
        // because apply updates the in-memory preferences at once; with the default limit the
        // 100th key triggers eviction.
        if (size2() >= maxEntries) {
            evictOldest();
        }
    }


    // Removes the older half of the timestamped entries
    private void evictOldest() {
        Map<String, ?> list = prefs.getAll();
        if (list.size() <= 0) return;
        Map<String, Long> tmap = new HashMap<>();
        Set<? extends Map.Entry<String, ?>> entries = list.entrySet();
        // Only values with a non-empty prefix before "###" take part; a value that is not a
        // String, or whose prefix is not a number, throws from this loop.
        for (Map.Entry<String, ?> entry : entries) {
            String content = (String) entry.getValue();
            int loc = content.indexOf("###");
            if (loc > 0) {
                String timeStr = content.substring(0, content.indexOf("###"));
                tmap.put(entry.getKey(), Long.valueOf(timeStr));
            }
        }

        List<Map.Entry<String, Long>> infoIds = new LinkedList<>(
                tmap.entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Long>>() {
            public int compare(Map.Entry<String, Long> o1,
                               Map.Entry<String, Long> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });
        if (infoIds.size() > 0) {
            // Removes the first half of the ascending list, rounded down: 100 timestamped keys
            // lose the 50 oldest, 7 keys lose 3, and a single key is kept.
            for (int i = 0; i < infoIds.size() / 2; i++) {

                String id = infoIds.get(i).getKey();

                prefs.edit().remove(id).apply();
            }
        }
    }

    // Stored as "<timestamp>###<info>"
    public void storeValue(String id, String info) {
        info = info.replaceAll("\r|\n", "");
        StringBuffer builder = new StringBuffer();
        // The millisecond timestamp is what evictOldest later parses and sorts on, so entries
        // written within the same millisecond compare as equal.
        builder.append(System.currentTimeMillis())
                .append("###")
                .append(info);
        saveEntry(id, builder.toString());
    }

    public int size2() {
        return prefs.getAll().size();
    }
}
