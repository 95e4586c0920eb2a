// Stand-in for the JPush SDK (the real SDK can't be had here): one local notification.
package cn.jpush.android.data;

import java.util.Calendar;

public class JPushLocalNotification {
    private long builderId;
    private long notificationId;
    private long broadcastTime;
    private String title;
    private String content;

    /**
     * builderId is kept but never read here; in JPush it selects a custom notification builder.
     */
    public void setBuilderId(long builderId) { this.builderId = builderId; }
    public void setNotificationId(long id) { this.notificationId = id; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }

    /** Local time; month is 1-12. */
    public void setBroadcastTime(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        broadcastTime = c.getTimeInMillis();
    }

    public long getNotificationId() { return notificationId; }
    public long getBroadcastTime() { return broadcastTime; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
}
