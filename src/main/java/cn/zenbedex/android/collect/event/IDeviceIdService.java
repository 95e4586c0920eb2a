package cn.zenbedex.android.collect.event;

/**
 * Base of the touch event recorder; the records keep it as their owner.
 */
public abstract class IDeviceIdService {
}
