/*
 * A tap record: EventRecord.toJson writes "tap" as its type, other fields unchanged.
 */
package cn.zenbedex.android.collect.event;

class TapEvent extends EventRecord {

    TapEvent(IDeviceIdService owner, int pointer, int x, int y, int x2, int y2, int time) {
        super(owner, pointer, x, y, x2, y2, time);
    }

    @Override
    String getType() {
        return "tap";
    }
}
