package com.rentatro.kms.component.appmanager.notice;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.component.appmanager.AppManagerController;
import com.rentatro.kms.core.CoreWrapper;

/**
 * The notice view: shown in the component view, it blocks login until JS confirms it. After JS is
 * ready the notice shows by itself when the KMS config's {@value #AUTO_SHOW} is "true".
 */
public class NoticeService {
    public static final String AUTO_SHOW = "AutoShowNotice";
    private static final NoticeService sInstance = new NoticeService();
    private boolean mShowing;

    public static NoticeService instance() {
        return sInstance;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void showNoticeView() {
        show(false);
    }

    public void autoShowNoticeView() {
        if ("true".equals(CoreWrapper.getKmsConfig().get(AUTO_SHOW))) {
            show(true);
        }
    }

    private void show(boolean auto) {
        mShowing = true;
        ComponentService.getInstance().tryShowComponentView();
        WritableMap params = Arguments.createMap();
        params.putBoolean("AutoShow", auto);
        AppManagerController.sendOrQueueEvent("APP_MANAGER_NATIVE_SHOW_NOTICE", params);
    }

    public void noticeConfirm() {
        mShowing = false;
        ComponentService.getInstance().tryCloseView();
        ComponentService.getInstance().noticeConfirm();
    }
}
