package cn.zenbedex.ecbc.env;

/**
 * The channels TdEcbc.init knows and their report and collect URLs; any other channel takes the
 * default ones. The URLs are settings: a run points them at its own servers.
 */
public class Urls {

    public static final String CHANNEL_1 = "us";
    public static final String CHANNEL_2 = "sg";
    public static final String CHANNEL_3 = "idna";
    public static final String CHANNEL_4 = "fra";

    public static String REPORT_URL_1 = "https://us.ecbc.example/report";
    public static String REPORT_URL_2 = "https://sg.ecbc.example/report";
    public static String REPORT_URL_3 = "https://idna.ecbc.example/report";
    public static String REPORT_URL_4 = "https://fra.ecbc.example/report";
    public static String REPORT_URL_DEFAULT = "https://ecbc.example/report";

    public static String COLLECT_URL_1 = "https://us.ecbc.example/collect";
    public static String COLLECT_URL_2 = "https://sg.ecbc.example/collect";
    public static String COLLECT_URL_3 = "https://idna.ecbc.example/collect";
    public static String COLLECT_URL_4 = "https://fra.ecbc.example/collect";
    public static String COLLECT_URL_DEFAULT = "https://ecbc.example/collect";
}
