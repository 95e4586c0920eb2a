package com.rentatro.kms.component;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The component's stored properties, the preferences ComponentService also reads.
 */
public class DataUtility {
    private static SharedPreferences sPreferences;

    public static void initUtility(Context context) {
        sPreferences = context.getSharedPreferences("KMS_SHARED_PROPERTIES", Context.MODE_PRIVATE);
    }
}
