/*
 * AgentManger keeps only the first such plug-in in config order.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

/**
 * Customer service plug-in.
 */
public interface InterfaceService {

    void start();

    void start(Hashtable<String, String> serviceInfo);
}
