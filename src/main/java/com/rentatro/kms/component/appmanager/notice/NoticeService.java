package com.rentatro.kms.component.appmanager.notice;

import com.rentatro.kms.component.ComponentService;

/**
 * The notice view's showing state: login waits while a notice shows. Fetching notices is the app
 * manager's later work.
 */
public class NoticeService {
    private static final NoticeService sInstance = new NoticeService();
    private boolean mShowing;

    public static NoticeService instance() {
        return sInstance;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void showNoticeView() {
        mShowing = true;
        ComponentService.getInstance().tryShowComponentView();
    }

    public void autoShowNoticeView() {
    }

    public void noticeConfirm() {
        mShowing = false;
        ComponentService.getInstance().noticeConfirm();
    }
}
