package cn.zenbedex.android.bugly.report;

import android.content.Context;

import cn.zenbedex.android.bugly.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Error files live in the app's files dir under "bugly_errors" and are named
 * "{errorCode}_{timeMillis}.log"; native crash dumps use the suffix ".dmp".
 */
public class ErrorFileStore {

    private static final String ERROR_DIR = "bugly_errors";
    private static final String LOG_SUFFIX = ".log";
    private static final String DUMP_SUFFIX = ".dmp";
    /** Files kept per error code, the one about to be written included. */
    private static final int MAX_FILES = 10;

    public static File getErrorDir(Context context) {
        return new File(context.getFilesDir(), ERROR_DIR);
    }

    public static void initErrorDir(Context context) {
        File dir = getErrorDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static File createErrorFile(Context context, String errorCode) throws IOException {
        long time = System.currentTimeMillis();
        File file = new File(getErrorDir(context), errorCode + "_" + time + LOG_SUFFIX);
        while (!file.createNewFile()) {
            file = new File(getErrorDir(context), errorCode + "_" + (++time) + LOG_SUFFIX);
        }
        return file;
    }

    /**
     * Deletes the oldest files of the error code so that a new one still fits under the limit.
     */
    public static void cleanErrorFiles(Context context, String errorCode) {
        ArrayList<File> files = listErrorFiles(getErrorDir(context), errorCode);
        for (int i = MAX_FILES - 1; i < files.size(); i++) {
            files.get(i).delete();
        }
    }

    /**
     * The error code's files, newest first.
     */
    public static ArrayList<File> listErrorFiles(File dir, String errorCode) {
        ArrayList<File> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(errorCode + "_")) {
                    result.add(file);
                }
            }
        }
        Collections.sort(result, new FileNameTimeComparator());
        return result;
    }

    /**
     * The time in a file name, or 0 when the name holds none.
     */
    public static long parseFileTime(String name) {
        int start = name.lastIndexOf('_') + 1;
        int end = name.lastIndexOf('.');
        try {
            return Long.parseLong(name.substring(start, end < start ? name.length() : end));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean isCrashDump(String path) {
        return path.endsWith(DUMP_SUFFIX);
    }

    public static String readCrashDump(File file) {
        return readFile(file);
    }

    public static String readErrorLog(File file) {
        return readFile(file);
    }

    private static String readFile(File file) {
        InputStream in = null;
        StringBuilder sb = new StringBuilder();
        try {
            in = new FileInputStream(file);
            Reader reader = new InputStreamReader(in, "UTF-8");
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
        return sb.toString();
    }
}
