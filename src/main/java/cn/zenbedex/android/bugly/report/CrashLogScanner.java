/*
 * Decides whether a crash dump involves the SDK by scanning it as text up to twice: once for a
 * native backtrace section, then, if that finds nothing, once for a Java stack trace section. Each
 * scan skips lines until one contains the section marker, then tests lines against a regex until
 * one matches or the line limit is passed.
 */
package cn.zenbedex.android.bugly.report;

import cn.zenbedex.android.bugly.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class CrashLogScanner {

    /**
     * A file counts only if its native backtrace shows a frame in zenbedex.so, or its Java stack
     * trace mentions cn.zenbedex.
     */
    public static boolean isCrashLog(File file) {
        if (containsPattern(file, "backtrace:", "#\\d+\\spc\\s+(.*tongdun.so)")) {
            return true;
        }

        if (containsPattern(file, "java stacktrace:", "cn\\.zenbedex")) {
            return true;
        }

        return false;
    }

    /**
     * The file is read afresh on each call. isSo is overwritten for each tested line and the loop
     * breaks on the first true, so true means some line in the window matched. Read and regex
     * errors are swallowed, and the value from the last completed test is returned, which is false
     * if no line was tested.
     */
    private static boolean containsPattern(File file, String beginPattern, String pattern) {
        FileInputStream fileInputStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        boolean isBegin = false;
        boolean isSo = false;
        // count rises after each test and the loop breaks once it exceeds 30. The marker line is
        // test 1, so at most the marker plus the 30 lines after it are checked.
        int maxCount = 30;
        try {
            fileInputStream = new FileInputStream(file);
            streamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(streamReader);
            String line;
            int count = 0;
            while ((line = bufferedReader.readLine()) != null) {
                // The marker line itself is tested too, because the check below runs in the same
                // iteration.
                if (!isBegin && line.contains(beginPattern)) {
                    isBegin = true;
                }
                if (isBegin) {
                    try {
                        // The pattern is compiled again for every line, and find accepts a match
                        // anywhere in the line.
                        isSo = Pattern.compile(pattern).matcher(line).find();
                    } catch (Throwable e) {
                        // ignored
                    }
                    count++;
                    if (isSo || count > maxCount) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // ignored
        } finally {
            IoUtils.closeQuietly(fileInputStream);
            IoUtils.closeQuietly(streamReader);
            IoUtils.closeQuietly(bufferedReader);
        }
        return isSo;
    }

}
