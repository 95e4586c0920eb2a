// Stand-in for React Native (the JS engine can't run here): the view JS renders into; here it stays empty.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mManager;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName) {
        mManager = manager;
    }
}
