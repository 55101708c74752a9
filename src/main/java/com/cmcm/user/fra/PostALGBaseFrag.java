/*
 * Page reporting for fragments: visibility changes and pause send the page key through a
 * PostALGDataUtil, and becoming visible delays the report by one second through ReportHandler.
 * onCreate runs subclass data setup, and onDestroy clears pending reports.
 */
package com.cmcm.user.fra;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.cm.util.PostALGDataUtil;
import com.cmcm.homepage.ILiveReportListener;

public abstract class PostALGBaseFrag extends BaseFra implements ILiveReportListener{

    public static PostALGDataUtil getDataUtilOf(PostALGBaseFrag f) {
        return f.dataUtil;
    }
    public PostALGDataUtil dataUtil = new PostALGDataUtil();
    public Handler reportHandler = new ReportHandler(this);
    public boolean hasCreatedView = false;
    public String pageKey = "";

    public abstract void onInitData();
    public abstract void setDataUtil(PostALGDataUtil dataUtil);

    public PostALGDataUtil getDataUtil() {
        return this.dataUtil;
    }

    /**
     * 每次回调都会刷新handler做延时操作
     */
    public void scheduleReport(boolean delay) {
        if (reportHandler != null) {
            // Removing first means only the latest request stays queued, so rapid calls lead to a
            // single report.
            reportHandler.removeMessages(ReportHandler.REPORT_PAGE);
            if (delay) {
                reportHandler.sendEmptyMessageDelayed(ReportHandler.REPORT_PAGE, 1000);
            }
        }
    }

    /**
     * Uses the looper of the thread that constructs the fragment and holds a strong reference to
     * it until destroyed.
     */
    private static class ReportHandler extends Handler {

        private static final int REPORT_PAGE = 1049650;

        private final PostALGBaseFrag fragment;

        ReportHandler(PostALGBaseFrag fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any other queued report so that one delivery reports once.
            if (hasMessages(REPORT_PAGE)) {
                removeMessages(REPORT_PAGE);
            }

            switch (msg.what) {
                case REPORT_PAGE:
                    fragment.reportPage();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before onInitData, and setUserVisibleHint ignores hints that arrive before this
        // point.
        hasCreatedView = true;
        onInitData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reportHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!hasCreatedView) {
            return;
        }

        // Visible pages report one second later; hiding cancels that and reports immediately.
        if (isVisibleToUser) {
            scheduleReport(true);
        } else {
            reportHandler.removeMessages(ReportHandler.REPORT_PAGE);
            reportPage();
        }
    }

    public void reportPage() {
        if (dataUtil != null) {
            // A null pageKey is sent as an empty string.
            dataUtil.postTagInfo(pageKey == null ? "" : pageKey);
        }
    }
}
