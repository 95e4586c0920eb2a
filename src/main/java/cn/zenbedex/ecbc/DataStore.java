package cn.zenbedex.ecbc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data collected for the device report. getMap is null until the first collection.
 */
public class DataStore {

    private static final DataStore INSTANCE = new DataStore();

    private volatile Map<String, Object> map;

    public static DataStore getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Replaces what the last collection stored.
     */
    public void setMap(Map<String, Object> map) {
        this.map = new ConcurrentHashMap<>(map);
    }
}
