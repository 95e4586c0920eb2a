package com.rentatro.kms.logdog;

import java.util.HashMap;

/**
 * One statistics event: eventName, level, errorCode and eventInfo (a map of texts).
 */
public class StatisticsEventInfo extends HashMap<String, Object> {
}
