/*
 * Wraps one ReactRootView that lies over the activity's content. The constructor makes the root
 * view, and initComponentView builds the instance manager and starts the module named by
 * ComponentService.MODULE_NAME in it. show and tryCloseView then switch that same view between
 * visible and gone.
 */
package com.rentatro.kms.component.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ComponentPackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.rentatro.kms.component.ComponentService;

/**
 * Hosts the component's React root view over the activity's content. Shown, the view covers the
 * game; closed, it is gone but keeps its React context.
 */
public class ComponentView {
    private final ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    public ComponentView(Activity activity) {
        mReactRootView = new ReactRootView(activity);
    }

    /**
     * Must run before getCurrentReactContext can return a context; calling it again builds a new
     * manager for the same root view.
     */
    public void initComponentView(Activity activity) {
        mReactInstanceManager = new ReactInstanceManager(activity,
                ComponentPackageList.getInstance(activity).getPackages());
        mReactRootView.startReactApplication(mReactInstanceManager, ComponentService.MODULE_NAME);
    }

    public void showComponentView(Activity activity) {
        // Attaches the view on the first show only; tryCloseView hides without detaching, so later
        // shows reuse the attached view.
        if (mReactRootView.getParent() == null) {
            activity.addContentView(mReactRootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mReactRootView.setVisibility(View.VISIBLE);
        // Raises the view above any content views added since it was attached.
        mReactRootView.bringToFront();
    }

    public void tryCloseView() {
        mReactRootView.setVisibility(View.GONE);
    }

    /**
     * False before the first show and after tryCloseView.
     */
    public boolean isShow() {
        return mReactRootView.getParent() != null && mReactRootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Null until initComponentView has run.
     */
    public ReactContext getCurrentReactContext() {
        return mReactInstanceManager != null ? mReactInstanceManager.getCurrentReactContext() : null;
    }
}
