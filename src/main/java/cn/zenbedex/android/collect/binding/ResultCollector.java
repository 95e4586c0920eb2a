package cn.zenbedex.android.collect.binding;

/**
 * Receives each provider once it has a result.
 */
public interface ResultCollector {

    void add(DeviceIdProvider provider);
}
