package cn.zenbedex.android.collect.binding;

import android.content.Context;

/**
 * One source of a device id. start() begins reading it; the provider reports itself into its
 * collector once the id can be read (or once it is known that it can't).
 */
public abstract class DeviceIdProvider {

    protected final Context context;
    /** Where the provider reports itself; may be null, then nobody is told. */
    public final ResultCollector batch;

    public DeviceIdProvider(Context context, ResultCollector collector) {
        this.context = context;
        this.batch = collector;
    }

    public abstract void start();

    public abstract String getServiceId();

    public abstract String getDeviceIdOrFallback();

    public abstract boolean isDeviceIdEmpty();

    public abstract String getName();

    public abstract String getAlternateId();

    public abstract String getFallbackId();
}
