/*
 * Caches Android system properties by parsing the output of getprop, run through
 * DataCollector.shellExec, into a static map. get and getKeySet both load the map on first use and
 * retry the shell on every call while loading fails. get throws in that case, while getKeySet
 * returns an empty set.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SysPropUtils {
    /**
     * Stays null until a load yields content; later init calls replace it.
     */
    private static Map<String, String> props = null;

    /**
     * Returns null for a key that is not present and throws when the map cannot be loaded.
     */
    public static String get(String key) throws Exception {
        if (null == props) {
            init();
        }
        if (null == props) {
            throw new Exception("load content failed");
        }
        return props.get(key);
    }

    /**
     * Loads the map first, as get does. Empty while it cannot be loaded (getprop gave nothing).
     */
    public static Set<String> getKeySet() {
        if (null == props) {
            init();
        }
        return props == null ? new HashSet<String>() : props.keySet();
    }

    /**
     * Runs getprop without root, so every call starts a new shell.
     */
    public static void init() {
        StringBuffer rp = new StringBuffer();
        DataCollector.shellExec("getprop", rp, false);
        props = load(rp.toString());
    }

    // parses "getprop" output lines of the form "[key]: [value]"
    private static Map<String, String> load(String content) {
        // Stays null when the content is empty or parsing throws.
        Map<String, String> map = null;

        synchronized (SysPropUtils.class) {
            if (TextUtils.isEmpty(content)) {
                return null;
            }

            try {
                Map<String, String> entries = new HashMap<>();

                BufferedReader reader = new BufferedReader(new StringReader(content));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (!TextUtils.isEmpty(line)) {
                        // For "[a.b]: [x]" the split gives "[a.b" and "x]", and the bracket
                        // trimming yields key a.b with value x. Lines without the separator, such
                        // as the echo "1" and the finish sentinel, split into one part and are
                        // skipped, as are values that contain the separator again.
                        String[] entry = line.split("]: \\[");
                        if (2 == entry.length) {
                            entry[0] = entry[0].replaceFirst("^\\[", "");
                            entry[1] = entry[1].replaceFirst("]$", "");
                            entries.put(entry[0], entry[1]);
                        }
                    }
                }
                map = entries;
            } catch (Exception e) {

            }
        }
        return map;
    }
}
