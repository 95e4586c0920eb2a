/*
 * Orders error files newest first by the time ErrorFileStore parses from each name. For example,
 * times 200 and 100 give -1, so the 200 file sorts earlier.
 */
package cn.zenbedex.android.bugly.report;

import java.io.File;
import java.util.Comparator;

/**
 * 错误文件名 时间比较
 */
final class FileNameTimeComparator implements Comparator<File> {

    @Override
    public int compare(File lhs, File rhs) {
        long lTime = ErrorFileStore.parseFileTime(lhs.getName());
        long rTime = ErrorFileStore.parseFileTime(rhs.getName());
        long diff = lTime - rTime;
        // Only the sign of the long difference is returned. Casting it to int could truncate it
        // and lose that sign.
        if (diff > 0) {
            return -1;
        } else if (diff == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
