/*
 * Records timestamps for the stages of starting a broadcast and reports each one as an offset in
 * milliseconds from the moment the object was created. handleProcess stamps the stage it receives,
 * and the push-complete stage also triggers report. For that reason, setVid, setVtype and
 * setVidResult must be called before that stage. A stage that was never signalled keeps 0 and
 * reports as -createTime.
 */
package com.app.util;

import app.user.session.EventReporter;

public class UpLiveController {

    //创建预览界面
    public static final int PROCESS_SURFACE_CREATED = 1;

    //接口请求开始
    public static final int PROCESS_NET_REQUEST_START = 2;

    //接口请求结束
    public static final int PROCESS_NET_REQUEST_END = 3;

    //点击上播按钮
    public static final int PROCESS_BTN_CLICK = 4;

    //开始推流
    public static final int PROCESS_START_RECORD = 5;

    //推流结束
    public static final int PROCESS_PUSH_COMPLETE = 6;

    /**
     * Set when the object is constructed; it is the base for every reported offset and is also
     * reported as-is.
     */
    private long createTime = System.currentTimeMillis();

    private long surfaceCreatedTime;

    private long netRequestStartTime;

    private long netRequestEndTime;

    private long btnClickTime;

    private long startRecordTime;

    private long pushCompleteTime;

    private String vid;

    private int vtype;

    private int vidResult;

    public void handleProcess(int what) {
             // Codes outside 1 to 6 are ignored, and signalling a stage again overwrites its
             // earlier timestamp.
             switch (what) {
                 case PROCESS_SURFACE_CREATED:
                     surfaceCreatedTime = System.currentTimeMillis();
                     break;
                 case PROCESS_NET_REQUEST_START:
                     netRequestStartTime = System.currentTimeMillis();
                     break;
                 case PROCESS_NET_REQUEST_END:
                     netRequestEndTime = System.currentTimeMillis();
                     break;
                 case PROCESS_BTN_CLICK:
                     btnClickTime = System.currentTimeMillis();
                     break;
                 case PROCESS_START_RECORD:
                     startRecordTime = System.currentTimeMillis();
                     break;
                 case PROCESS_PUSH_COMPLETE:
                     pushCompleteTime = System.currentTimeMillis();
                     report();
                     break;
             }
    }

    public void report() {
        // Each offset is the stage time minus createTime; for example, a surface created 250 ms
        // after construction is reported as 250.
        EventReporter.reportBroadcastPush(vtype, vid, vidResult,  (surfaceCreatedTime - createTime), (netRequestStartTime - createTime), (netRequestEndTime - createTime),
                (btnClickTime - createTime), (startRecordTime - createTime), (pushCompleteTime - createTime), createTime, pushCompleteTime);
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVidResult(int vidResult) {
        this.vidResult = vidResult;
    }

    public void setVtype(int type) {
        this.vtype = type;
    }

}
