package com.app.dynamic.presenter;

import com.app.common.http.HttpManager;
import com.app.dynamic.model.ShortVideoReportMessage;

public class ShortVideoReporter {
    public static void sendReport(String type, String contentId, String composeId, String systemId, String cron_id) {
        ShortVideoReportMessage message = new ShortVideoReportMessage(type, contentId, composeId, systemId, cron_id);
        HttpManager.getInstance().send(message);
    }
}
