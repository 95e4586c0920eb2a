/*
 * Six log levels, declared from verbose to fault, so the ordinal rises with each.
 */
package com.rentatro.kms.logdog;

public enum LogdogLevel {
    LEVELVERBOSE, LEVELDEBUG, LEVELINFO, LEVELWARNING, LEVELERROR, LEVELFAULT
}
