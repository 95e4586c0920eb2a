/*
 * Fluent builder that fills one StatisticsEventInfo map, with level starting as "info"; build
 * stores a copy of the collected event info under "eventInfo".
 */
package com.rentatro.kms.logdog;

import java.util.HashMap;

public class StatisticsEventBuilder {
    /**
     * Each build returns this same instance, so an event already built changes if the builder is
     * used again.
     */
    private final StatisticsEventInfo mEvent = new StatisticsEventInfo();
    private final HashMap<String, String> mEventInfo = new HashMap<>();

    public StatisticsEventBuilder() {
        mEvent.put("level", "info");
    }

    public StatisticsEventBuilder setEventName(String eventName) {
        mEvent.put("eventName", eventName);
        return this;
    }

    public StatisticsEventBuilder setLevel(String level) {
        mEvent.put("level", level);
        return this;
    }

    public StatisticsEventBuilder setErrorCode(String errorCode) {
        mEvent.put("errorCode", errorCode);
        return this;
    }

    public StatisticsEventBuilder addEventInfo(String key, String value) {
        mEventInfo.put(key, value);
        return this;
    }

    /**
     * Drops every entry added earlier before copying the new ones.
     */
    public StatisticsEventBuilder setEventInfo(HashMap<String, String> eventInfo) {
        mEventInfo.clear();
        mEventInfo.putAll(eventInfo);
        return this;
    }

    public StatisticsEventInfo build() {
        // A copy, so later addEventInfo calls do not alter the stored map until build runs again.
        mEvent.put("eventInfo", new HashMap<>(mEventInfo));
        return mEvent;
    }
}
