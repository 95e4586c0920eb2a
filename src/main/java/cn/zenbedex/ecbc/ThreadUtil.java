package cn.zenbedex.ecbc;

import android.os.Handler;
import android.os.Looper;

import cn.zenbedex.ecbc.util.Signer;

public class ThreadUtil {

    public static void mainPost(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * A session token: the hex digest of the seed, so it has a fixed length whatever the seed.
     */
    public static String generateToken(String seed) {
        return Signer.sign(seed);
    }
}
