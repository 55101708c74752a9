/*
 * Gives the data-report base this app's version code and installs the shared report and
 * server-controller instances.
 */
package com.app.livesdk;

import android.app.Application;
import android.content.pm.PackageManager;

import com.app.crash.Env;
import com.app.kdatareport.base.DatareportServerControllerBase;
import com.app.kdatareport.base.datareportCommonBase;

import live.sdk.support.DefaultServerController;

public class DefaultDatareportommonImpl extends datareportCommonBase {

    public static  Application app;
    /**
     * Only the first call stores the application and installs instances; later calls, even with
     * another application, do nothing. init must run before getVersionCode, which reads app.
     */
    public static void init(Application application){
        if(app == null){
            app = application;
            datareportCommonBase.setInstance(new DefaultDatareportommonImpl());
            DatareportServerControllerBase.setInstance(new DefaultServerController());
        }
    }

    @Override
    public int getVersionCode() {
        try{
            return app.getPackageManager().getPackageInfo(Env.getPkgName(), 0).versionCode;
        }catch (PackageManager.NameNotFoundException e){
           // Reports version code 0 when the package manager cannot find the package.
           return 0;
        }
    }
}
