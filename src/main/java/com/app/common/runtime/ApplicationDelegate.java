/*
 * Holds application-wide state in static fields: the Application, content provider URIs derived
 * from its package name, and host callbacks (ICommonInfo, Tracer, IKewlLogger, ICommonCloudConfig)
 * installed through setters. Most helpers forward to one of those callbacks and return a fixed
 * default when it is null, so callers can use them before the host registers anything.
 * setApplication must run first for the members that dereference application, such as
 * getApplicationContext, getWindowManager and getWebpCachedDir. The class also expands
 * {male|female} segments in strings according to gender flags.
 */
package com.app.common.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.WindowManager;

import com.app.common.common.AsyncActionCallback;
import com.app.common.util.ICommonCloudConfig;
import com.app.common.util.IKewlLogger;
import com.app.common.util.UIUtils;
import com.app.common.webview.LVWebViewStat;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplicationDelegate {

	public static final int ACT_STATUS_CREATE = 1;
	public static final int ACT_STATUS_START = 2;
	public static final int ACT_STATUS_STOP = 3;

	public static final int MAIN_CODE_MMKV_IMPORT_FAIL = 3000; // MMKV导入失败

	/**
	 * Callbacks the host supplies through setCommonInfo and that common code reads back with
	 * getCommonInfo; nothing in this class calls its methods itself.
	 */
	public interface ICommonInfo{
		/**
		 * 获得程序的安装版本号
		 */
		public int getVersionCode();

		public String getVersionName();
		/**
		 * 获得程序启动的Activity的类名
		 */
		public String getUpLiveActivityClassCanonicalName();
		/**
		 * 获得程序视频播放的Activity的类名
		 */
		public String getVideoPlayerActivityClassCanonicalName();

		public void refreshEffectList(int fromPage);
		/**
		 * 计算AppStatus, acitivty生命周期变化
		 */
		int getActStatusNumber(int clickStatus);

		/**
		 * 微云上传
		 */
		public Object getTencentUploader();
		String getLogFileTempPath();

		boolean  isLiteVersion();
		/**
		 * 未登录跳转
		 */
		void toLoginFromVisitor(Activity fromClass, String from_tag);

		public String getAppXAID();
		public String getAppDeviceID();
		/**地址转移国家编号*/
		public String getCountryNewAndCity(double lat, double lon);
		/**验证图标资源*/
		public int getVerifiedImgResId(int verifyType);
		/**默认用户图标资源*/
		public int getDefaultImgResId();
		/**
		 * 得到当前的地理位置
		 */
		public Location getLocation();

		public boolean isNewRegisterUser();

		public ArrayList<Activity> getActivitiesByName(String actvityName);

		public String getSsoToken();

		public void receiveReport(int type, String city, String cityDetail, String district, int x, int y);

		public int getLetterPopStyle();

		public void resetGroupPopStyle();

		public void requestBanner();

		public String getSysTitleName(String titleName);

		public Activity getForegroundAct();

		public String getForegroundActName();

		public int getWindowWidth();

		public boolean isDebugMode();
		/** 是否是新安装的*/
		public boolean isNewInstall();


		public void throwOne(Throwable e,boolean dumpFile);

		public void uploadAppLog();

		public void uploadLogFromIm();

		public boolean isOpenFaceBookFresco();

		public void checkIsBadgeMsg(Object message);
		public boolean containSearchAct();
		public boolean containActivity(String name);

		public void reportVisitorGuide(int source,int action);
		public void notifyOnFollowChange(String oldFollowNo,boolean success);

		public void startLogin(Context c,int action,int skip);

		public void gotoPage(Activity fromActivity,Object bundle,Object extras);

		public void postOnStart(Activity activity);

		public boolean checkSkip(Activity activity);

		public void ActivityOnCreate(Activity activity, int enableLevel);
		public void ActivityOnStart(Activity activity);
		public void ActivityOnStop(Activity activity);
		public void ActivityOnDestroy(Activity activity,int enableLevel);
		public void ActivityFinalize(Activity activity,int enableLevel);

		/**
		 * 处理从whisper客户端收到的消息
		 */
		public boolean onProcessMessage(Object t);
		/**
		 * 判断是否是whisper接收方客户端
		 */
		public boolean isWhisperReceiver(Object receiver);
		/**
		 * 处理登录后的信息
		 */
		public void userLoginInfo(Object protocol);
		/**创建消息的通知*/
		public void createLetterChatNoti(int classType, String city, String cityDetail, String district, Object obj, int x, int y, String msg);

		public boolean isVideoListActivity(Context c);

		public boolean isVideoShortActivity(Context c);

		public boolean isAuthorized();

		public void reportData(String pageName,Map<String,String> params,boolean enablePV,boolean enableLiveDur,boolean enableDur);
		public void reportStream(int isBegin,String ip,String echo,short outRate,byte fps,short height,String pushUrl,byte quality,byte hit);
		public void queryAnchorInfo(String userNo,AsyncActionCallback callback);
		public void reportFrescoException(Exception exception);

		public void reportHttp(String url, boolean success, long allCost, long dnsCost, long connectCost
				, long writeCost, long readCost, long responseCost, Exception ex, int errorCode, int responseCode
				, String responseMsg, String headerString, int retryCount, long requestSize, long responseSize, long startTime);

		public void reportHttp(String url, boolean success, long allCost, long dnsCost, long connectCost
				, long writeCost, long readCost, long responseCost, Throwable throwable, String status);
	}
	public static Application application;
	public static IKewlLogger mKewlLogger;
	public static ICommonInfo commonInfo;
	public static String authority;
	public static String sysMsgUri;
	public static String userInfoUri;
	public static String msgRecordUri;
	public static String groupMsgUri;
	public static String accountDataUri;
	public static String groupMemberUri;
	public static String groupNoticeUri;
	/**
	 * getActivityList returns this same list object, not a copy, so changes made through it are
	 * seen by every holder.
	 */
	public static List<Activity> activityList;
	//app加载时的时间
	public static long appLaunchTick = System.currentTimeMillis();

	public static List<Activity> getActivityList() {
		return activityList;
	}

	public static void setActivityList(List<Activity> activityList) {
		ApplicationDelegate.activityList = activityList;
	}

	public static void setTracer(Tracer tracer) {
		ApplicationDelegate.tracer = tracer;
	}

	/**
	 * Null until setTracer runs; every Tracer-backed helper below checks for null and then does
	 * nothing or returns false.
	 */
	public static Tracer tracer = null;

	/**
	 * app启动时间
	 * @return 时间戳
	 */
	public static long getAppLaunchTick() {
		return appLaunchTick;
	}

	public static void setAppLaunchTick(long appLaunchTick) {
		ApplicationDelegate.appLaunchTick = appLaunchTick;
	}
	public static long screenWith;
	public static long screenHeight;
	public static void setApplication(Application context){
		application = context;
		authority = context.getPackageName() + ".letter.data.database";
		sysMsgUri = "content://" + authority + "/sysmsg";
		LogHelper.d("testProvider",authority+"==");
		userInfoUri = "content://" + authority + "/userinfo";
		LogHelper.d("testProvider--FILE_USER_INFO_URI",userInfoUri+"==");
		msgRecordUri = "content://" + authority + "/msgrecord";
		LogHelper.d("testProvider--FILE_MSG_RECORD_URI",msgRecordUri+"==");
		groupMsgUri = "content://" + authority + "/groupmsg";
		LogHelper.d("testProvider--FILE_GROUP_MSG_URI",groupMsgUri+"==");
		accountDataUri = "content://" + authority + "/accountdata";
		LogHelper.d("testProvider--FILE_ACCOUNT_DATA_URI",accountDataUri+"==");
		groupMemberUri = "content://" + authority + "/groupmember";
		LogHelper.d("testProvider--FILE_GROUP_MEMBER_URI",groupMemberUri+"==");
		groupNoticeUri = "content://" + authority + "/groupnotice";
		LogHelper.d("testProvider--FILE_GROUP_NOTICE_URI",groupNoticeUri+"==");
		// UIUtils is initialized last, after application and the URIs are in place.
		UIUtils.init(context);
	}

	/**
	 * Cached path of the webp cache directory; null until getWebpCachedDir first builds it.
	 */
	public static String webpCachedDir =  null;
	/**
	 * Builds the path once from the app's files directory and keeps it, ending in a separator: a
	 * files directory of /x/files gives /x/files/cachewebp/. The directory is created on the first
	 * call when it is missing or is not a directory; later calls return the cached string without
	 * checking the disk again.
	 */
	public static String getWebpCachedDir() {
		if(webpCachedDir == null) {
			webpCachedDir = getApplication().getFilesDir().getAbsolutePath() + File.separatorChar + "cachewebp" + File.separatorChar;
			File webpDir = new File(webpCachedDir);
			if(!webpDir.exists() || !webpDir.isDirectory()){
				webpDir.mkdirs();
			}
		}
		return webpCachedDir;
	}
	public static Application getApplication() {
		return application;
	}
	public static String getSource(){
		return "common";
	}

	public static String getApp(){ return "kewl";}

	public static String getProtoVersionCode(){ return "1.0";}

	public static ICommonInfo getCommonInfo() {
		return commonInfo;
	}

	public static void setCommonInfo(ICommonInfo info) {
		commonInfo = info;
	}
	/**
	 * Forwards to Tracer.report(level, type, msg) with id passed as level; without a tracer the
	 * message is dropped.
	 */
	public static void bugTrace(int id,int kind,String msg){
		if(tracer != null){
			tracer.report(id,kind,msg);
		}
	}

	public static String getFile_group_notice_uri() {
		return groupNoticeUri;
	}

	/**
	 * Overwrites the URI built by setApplication until setApplication runs again; the other
	 * setFile_* setters behave the same way.
	 */
	public static void setFile_group_notice_uri(String groupNoticeUri) {
		ApplicationDelegate.groupNoticeUri = groupNoticeUri;
	}

	public static String getFile_group_member_uri() {
		return groupMemberUri;
	}

	public static void setFile_group_member_uri(String groupMemberUri) {
		ApplicationDelegate.groupMemberUri = groupMemberUri;
	}

	public static String getFile_account_data_uri() {
		return accountDataUri;
	}

	public static void setFile_account_data_uri(String accountDataUri) {
		ApplicationDelegate.accountDataUri = accountDataUri;
	}

	public static String getFile_group_msg_uri() {
		return groupMsgUri;
	}

	public static void setFile_group_msg_uri(String groupMsgUri) {
		ApplicationDelegate.groupMsgUri = groupMsgUri;
	}

	public static String getFile_msg_record_uri() {
		return msgRecordUri;
	}

	public static void setFile_msg_record_uri(String msgRecordUri) {
		ApplicationDelegate.msgRecordUri = msgRecordUri;
	}

	public static String getFile_user_info_uri() {
		return userInfoUri;
	}

	public static void setFile_user_info_uri(String userInfoUri) {
		ApplicationDelegate.userInfoUri = userInfoUri;
	}

	public static String getFile_sys_msg_uri() {
		return sysMsgUri;
	}

	public static void setFile_sys_msg_uri(String sysMsgUri) {
		ApplicationDelegate.sysMsgUri = sysMsgUri;
	}

	/**
	 * Throws NullPointerException if setApplication has not run yet.
	 */
	public static Context getApplicationContext(){
		return ApplicationDelegate.getApplication().getApplicationContext();
	}




	public static WindowManager getWindowManager() {
		return (WindowManager)application.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Reports background (false) when no tracer is registered.
	 */
	public static boolean isForeground(){
		if(tracer != null){
			return tracer.isForeground();
		}
		return false;
	}

	/**
	 * Lines are dropped when no logger has been set through setKewlLogger.
	 */
	public static void log(String line){
		if(mKewlLogger != null) {
			mKewlLogger.log(line);
		}
	}

	/**
	 * Fills each {…|…} segment with its male or female variant, using one flag per segment in
	 * order of appearance. For example, "{he|she} met {him|her}" with true,false becomes "he met
	 * her". The string comes back unchanged when it is empty, when isMale is null, or when the
	 * segment count differs from the number of flags; with no flags and no segments nothing is
	 * replaced.
	 */
	public static String getStringWithGender(String sourceString , boolean... isMale){
		String targetString = sourceString;
		try{
			if(TextUtils.isEmpty(sourceString) || isMale == null || sourceString.length() == 0){
				return sourceString;
			}
			// Matches a brace-delimited run containing no closing brace, so nested braces are not
			// supported: in "{a{b}c}" the match is "{a{b}".
			final String reg = "\\{[^}]*\\}";
			Pattern pattern = Pattern.compile(reg);
			Matcher compile = pattern.matcher(sourceString);
			List<MatchResult> matchResultList = new ArrayList<>();
			while (compile.find()){
				matchResultList.add(compile.toMatchResult());
			}
			if(matchResultList.size() != isMale.length){//异常
				return sourceString;
			}
			StringBuilder builder = new StringBuilder(sourceString);
			// Replacing from the last match backwards keeps the recorded start and end offsets of
			// earlier matches valid, since each replacement changes the length of only the text
			// after its own start.
			for(int i = matchResultList.size() - 1;i >= 0;i --){
				replaceGenderSegment(builder,matchResultList.get(i).start(),matchResultList.get(i).end(),matchResultList.get(i).group(),isMale[i]);
			}
			targetString = builder.toString();
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return targetString;

	}


	/**
	 * @format {M跟随帅哥|F跟随美女}
	 * 跟随我： M跟随帅哥 F跟随美女
	 */
	public static void replaceGenderSegment(StringBuilder sourceString, int start, int end, String sourceStr, boolean isMale) {
		int segIndex = sourceStr.indexOf("|");
		if(segIndex == -1){
			return;
		}
		String maleStr = sourceStr.substring(1, segIndex);
		String femaleStr = sourceStr.substring(segIndex + 1, sourceStr.length() - 1);
		sourceString.replace(start, end, isMale ? maleStr : femaleStr);
	}

	/**
	 * Answers false, meaning no change, when no tracer is registered.
	 */
	public static boolean isNetworkChanged(String url,long preTime, long curTime){
		if(tracer != null){
			return tracer.isNetworkChanged(url,preTime,curTime);
		}
		return false;
	}
	/**
	 * Like pingGoogle below, silently does nothing without a tracer.
	 */
	public static void report(LVWebViewStat stat){
		if(tracer != null){
			tracer.report(stat);
		}
	}
	public static void pingGoogle(LVWebViewStat stat){
		if(tracer != null){
			tracer.pingGoogle(stat);
		}
	}

	public static void setCloudConfig(ICommonCloudConfig mICommonCloudConfig) {
		ApplicationDelegate.mICommonCloudConfig = mICommonCloudConfig;
	}

	/**
	 * Null until setCloudConfig runs; the getters below then fall back to 0 or false, except
	 * isDownloadResuming.
	 */
	public static ICommonCloudConfig mICommonCloudConfig;

	public static int getScreenHeight(){
		if(mICommonCloudConfig != null){
			return mICommonCloudConfig.getScreenHeight();
		}
		return 0;
	}

	public static int getScreenWidth(){
		if(mICommonCloudConfig != null){
			return mICommonCloudConfig.getScreenWidth();
		}
		return 0;
	}

	public static boolean isSslOpen(){
		return mICommonCloudConfig != null && mICommonCloudConfig.isSslOpen();
	}


	public static boolean isManualWebClearCash(){
		return mICommonCloudConfig != null && mICommonCloudConfig.isManualWebClearCash();
	}

	public static boolean isWebClearCash(){
		return mICommonCloudConfig != null && mICommonCloudConfig.isWebClearCash();
	}

	public static boolean isUseWebClear(){
		return mICommonCloudConfig != null && mICommonCloudConfig.isUseWebClear();
	}

	/**
	 * Unlike the other flags, this defaults to true when no cloud config is set.
	 */
	public static boolean isDownloadResuming(){
		return mICommonCloudConfig == null || mICommonCloudConfig.isDownloadResuming();
	}
	public static boolean isChina(){
		return mICommonCloudConfig != null && mICommonCloudConfig.isChina();
	}
	public static void setKewlLogger(IKewlLogger kewlLogger) {
		mKewlLogger = kewlLogger;
	}

	/**
	 * Host hook for statistics and app state, installed with setTracer and reached through the
	 * null-guarded helpers above.
	 */
	public interface Tracer{

		void report(LVWebViewStat stat);

		void pingGoogle(LVWebViewStat stat);

		boolean isNetworkChanged(String url, long preTime, long curTime);

		boolean isForeground();

		void report(int level, int type, String msg);
	}
}
