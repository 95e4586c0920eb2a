/*
 * Holds app identity as static state, filled in by init from the caller's channel and expected
 * package plus the Context's package name and version. The getters then read these fields, and the
 * package check compares the expected name with the real one. Until init runs, every string is
 * empty, so the package check returns false, or 2.
 */
package cn.zenbedex.android.bugly.appinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

public class AppInfo {

    private static String versionName = "";
    private static String channel = "";
    private static String packageName = "";
    private static String expectedPackage = "";
    private static boolean collectAll = false;

    public static void init(Context context, String expectedPackage, String channel) {
        AppInfo.channel = channel;
        AppInfo.expectedPackage = expectedPackage;
        packageName = context.getPackageName();
        try {
            // If the lookup fails, the exception is printed and versionName keeps its earlier
            // value, which is empty before the first successful init.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * When on, every throwable and every crash dump is reported, not only the SDK's own.
     */
    public static boolean isCollectAll() {
        return collectAll;
    }

    /**
     * 包名校验结果：1 表示当前包名与预期包名一致，2 表示不一致
     */
    public static int getPackageCheckResult() {
        // For example, expected "a.b" with actual "a.b" gives 1, while an unset expected package
        // gives 2.
        return isExpectedPackage() ? 1 : 2;
    }

    /**
     * 判断当前包名是否与预期包名一致
     */
    public static boolean isExpectedPackage() {
        // An empty expected package never matches, even when packageName is empty too.
        return !TextUtils.isEmpty(expectedPackage) && expectedPackage.equals(packageName);
    }

    /**
     * 获取预期包名
     */
    public static String getExpectedPackage() {
        return expectedPackage;
    }

    /**
     * 获取渠道号
     */
    public static String getChannel() {
        return channel;
    }

    /**
     * 获取应用当前包名
     */
    public static String getPackageName() {
        return packageName;
    }

    /**
     * 获取应用当前版本名
     */
    public static String getVersionName() {
        return versionName;
    }

    /**
     * 获取SUPPORTED_ABIS，描述设备支持的ABI列表
     */
    public static String getSupportedAbis() {
        // Gives a bracketed, comma-separated list such as "[arm64-v8a, armeabi-v7a]".
        return Arrays.toString(Build.SUPPORTED_ABIS);
    }

}
