/*
 * Times up to six numbered steps from the moment the object is built, then reports them in one
 * call. recordStep stamps the wall-clock time for steps 1 to 6 and ignores any other number.
 * Stamping step 6 also triggers report, which sends each step's offset from createTime along with
 * the start and end times. Type, id and source should be set before step 6, because report reads
 * them at that moment.
 */
package com.cmcm.util;

import com.cmcm.user.account.AccountReportUtil;

public class UpLiveController {

    public int vtype;
    public String vid;
    public long createTime;
    public int source;
    public long firstStepTime;
    public long secondStepTime;
    public long thirdStepTime;
    public long fourthStepTime;
    public long fifthStepTime;
    public long sixthStepTime;

    public UpLiveController() {
        createTime = System.currentTimeMillis();
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * A step that is never stamped keeps 0, so report sends minus createTime for it. Stamping the
     * same step again overwrites the earlier time, and stamping step 6 again sends a second
     * report.
     */
    public void recordStep(int step) {
        switch (step) {
            case 1:
                firstStepTime = System.currentTimeMillis();
                break;
            case 2:
                secondStepTime = System.currentTimeMillis();
                break;
            case 3:
                thirdStepTime = System.currentTimeMillis();
                break;
            case 4:
                fourthStepTime = System.currentTimeMillis();
                break;
            case 5:
                fifthStepTime = System.currentTimeMillis();
                break;
            case 6:
                sixthStepTime = System.currentTimeMillis();
                report();
                break;
            default:
                break;
        }
    }

    public void report() {
        // Step times are reported relative to the creation time.
        AccountReportUtil.reportBroadcastPush(vtype, vid, source,
                firstStepTime - createTime,
                secondStepTime - createTime,
                thirdStepTime - createTime,
                fourthStepTime - createTime,
                fifthStepTime - createTime,
                sixthStepTime - createTime,
                createTime, sixthStepTime);
    }
}
