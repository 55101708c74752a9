/*
 * Forwards a bug report's main code, sub code and text to the application's event reporter, then
 * logs the same three values under the BugReport tag.
 */
package com.cmcm;

import com.cm.common.runtime.ApplicationDelegate;
import com.ralviria.recordlib.service.util.LogHelper;


public class BugReportUtil {

    public static void reportBug(int mainType,int subType,String bugInfo){
        ApplicationDelegate.reportEvent(mainType,subType,bugInfo);

        LogHelper.x("BugReport","mainCode : "+mainType +", subCode : "+subType+", reportInfo : "+bugInfo);
    }
}
