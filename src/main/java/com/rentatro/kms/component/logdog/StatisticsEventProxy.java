/*
 * Keeps one StatisticsClient behind a lazily created shared instance and tags it with module name,
 * version and submodule when it is made; the other methods pass user info, the user identifier and
 * events straight to that client.
 */
package com.rentatro.kms.component.logdog;

import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.logdog.StatisticsClient;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class StatisticsEventProxy {
    static StatisticsEventProxy instance;
    StatisticsClient statisticsClient;

    public static StatisticsEventProxy getInstance() {
        // The first call builds the instance and its client; later calls return that same object.
        if(instance==null)
            instance = new StatisticsEventProxy();
        return instance;
    }

    private StatisticsEventProxy() {
        // These fields tag every event from this client. The version is ComponentService.VERSION, as in
        // ComponentAttribute.
        HashMap<String, String> sdkInfo = new HashMap<>();
        sdkInfo.put("module.name","KMS");
        sdkInfo.put("module.version", ComponentService.VERSION);
        sdkInfo.put("submodule.name","component");
        statisticsClient = new StatisticsClient(sdkInfo);
    }

    public void setUserInfo(Hashtable<String,String> userInfo){
        statisticsClient.setUserInfo(userInfo);
    }
    public void setUserInfo(String key,String userInfo){
        statisticsClient.setUserInfo(key,userInfo);
    }

    public void sendEvent(Map<String, Object> eventInfo) {
        // Passed on as given; this class adds nothing to the event map.
        statisticsClient.sendEvent(eventInfo);
    }

    public void setUserIdentifier(String userIdentifier){
        statisticsClient.setUserIdentifier(userIdentifier);
    }

}
