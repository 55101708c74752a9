/*
 * Asks the server to create a new live video and parses the answer into a LiveRoomInfo. The
 * constructor captures device facts into string fields: CPU cores, max frequency, total memory,
 * model with spaces turned into dashes, and the Android id. getPostTextParam sends those facts
 * with the user, video type, form and PK video id as a form query, and getBaseUrl picks one of two
 * endpoints by useCreateVideoInfo. onRawResultContent passes any JSON reply to parseVideoInfo,
 * whose status field tells callers whether a video was created.
 */
package app.live.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.app.user.account.UserForbidBO;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.chat.common.QueryUtil;
import app.pelreto.PelreTo;
import app.config.ServerUrls;
import app.device.DeviceUtils;
import app.live.config.LiveConfig;
import app.net.callback.ResultCallback;
import app.net.dns.DnsPrefetcher;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateVideoRequest extends BaseSessionHttpMsg {
	public String userId;
	public int vtype;
	public String cores;
	public String freq;
	public String memory;
	public String modle;
	public String deviceId;
	public String supportSolution;
	public boolean useCreateVideoInfo;
	/**
	 * Only the value 6 changes the request: it sends form=gamepk, while any other value sends an
	 * empty form.
	 */
	public int formType = 0;
	public String pkVid;

	public CreateVideoRequest(Context ctx, boolean useCreateVideoInfo, String userId,
			int vtype, int formType, String pkVid, ResultCallback callback) {
		// The second argument is true when the PelreTo value for createvideo/encrypt, which
		// defaults to 1, equals 1.
		super(true, PelreTo.getInt(Integer.valueOf(2), "createvideo", "encrypt", 1) == 1);
		this.userId = userId;
		this.vtype = vtype;
		cores = "" + DeviceUtils.getCpuCoreCount();
		freq = "" + DeviceUtils.getCpuMaxFreq();
		memory = "" + DeviceUtils.getTotalMemory(ctx);
		modle = "" + DeviceUtils.deviceModel;
		// model replace all command replace space with "-"
		modle = modle.replaceAll(" ", "-");
		supportSolution = "0,1,2";
		deviceId = CommonsSDK.getAndroidId(ctx.getApplicationContext());
		this.useCreateVideoInfo = useCreateVideoInfo;
		this.formType = formType;
		this.pkVid = pkVid;

		// Cleared after the super call, so getBaseUrl passes false to createVideoUrl unless
		// something changes mEncrypt later.
		mEncrypt = false;
		setCallback(callback);
		setSenorsReport(true);
		build();
	}

	@Override
	public String getBaseUrl() {
		// True targets the createVideoInfo path on the API base; false takes the create-video URL
		// from ServerUrls, passing mEncrypt.
		if (useCreateVideoInfo) {
			return ServerUrls.apiBase() + "/live/createVideoInfo";
		} else {
			return ServerUrls.createVideoUrl(mEncrypt);
		}
	}

	@Override
	public String getPostTextParam() {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("userid", userId);
		mParams.put("cores", cores);
		mParams.put("freq", freq);
		mParams.put("memory", memory);
		mParams.put("modle", modle);
		mParams.put("supportSolution", supportSolution);
		mParams.put("vtype", "" + vtype);
		mParams.put("deviceid", "" + deviceId);
		mParams.put("form", formType == 6 ? "gamepk" : "");
		mParams.put("cpuname", CpuInfo.getInstance().getHardware());
		mParams.put("pk_vid", pkVid);

		// Only a vtype of 1 adds a role, read from the beam config fetched with the arguments 0,
		// true and false. A null config or an empty role leaves the key out.
		if (vtype == 1) {
			LiveConfig.LivePushConfigData configData = LiveConfig.getInstance()
					.getBeamConfig(0, true, false);
			if (configData != null) {
				if (!TextUtils.isEmpty(configData.getRole())) {
					mParams.put("role", configData.getRole());
				}
			}
		}
		return QueryUtil.buildQuery(mParams);
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String resultContent) {
		// Any well-formed JSON returns 1, even when the server status reports an error, so callers
		// must check the LiveRoomInfo status. A malformed body returns 2 without setting a result
		// object.
		try {
			JSONObject json = new JSONObject(resultContent);
			setResultObject(parseVideoInfo(json));
			return 1;
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
	}

	/**
	 * Maps the reply status onto LiveRoomInfo.status: 1005 and 1008 are kept as they are, with the
	 * warning and forbid details; 200 with a non-empty data.vid becomes 1; everything else becomes
	 * 2. For example, {status:200, data:{vid:"abc"}} gives status 1 and vid abc, while
	 * {status:200, data:{}} gives 2. lasttime is copied in every case.
	 */
	public final LiveRoomInfo parseVideoInfo(JSONObject json) {
		LiveRoomInfo info = new LiveRoomInfo();

		info.setLastTime(json.optLong("lasttime"));
		int status = json.optInt("status");
		if (status == 1005 || status == 1008) {
			// Restricted broadcaster: keep the warning and forbid details
			info.setStatus(status);
			String warnMsg = json.optString("warningmsg", "");
			info.setWarningMsg(warnMsg);

			// getForbidInfo creates an empty UserForbidBO on first use, so this is non-null even
			// when forbid_info is missing; it is then stored back. A forbid_info without an images
			// array still gets an empty list.
			UserForbidBO forbidInfo = info.getForbidInfo();
			JSONObject forbidJson = json.optJSONObject("forbid_info");
			if (forbidJson != null) {
				forbidInfo.setType(forbidJson.optInt("type"));
				forbidInfo.setSubtype(forbidJson.optInt("sub_type"));
				forbidInfo.setWarningmsg(forbidJson.optString("warningmsg"));
				JSONArray imagesJson = forbidJson.optJSONArray("images");
				List<String> images = new ArrayList<String>();
				if (null != imagesJson && imagesJson.length() > 0) {
					for (int i = 0; i < imagesJson.length(); i++) {
						images.add(imagesJson.optString(i));
					}
				}
				forbidInfo.setImages(images);
			}
			info.setForbidInfo(forbidInfo);
		} else {
			if (status == 200) {
				info.setStatus(1);
				JSONObject videoId = json.optJSONObject("data");

				// A missing data object yields an empty vid, which the next check turns into
				// status 2. The else branch therefore reads videoId only when it is non-null.
				String vid = videoId == null ? "" : videoId.optString("vid");
				KewlLiveLogger.log("Get VideoID: " + vid + " vtype: " + vtype);
				int chatSystem = 1;
				if (TextUtils.isEmpty(vid)) {
					// An empty vid also counts as a failure
					info.setStatus(2);
				} else {

					String isTcLine = videoId.optString("isTCLine");
					String tcRoomId = videoId.optString("TCRoomId");
					String url = videoId.optString("pushurlmore");
					String shareUrl = videoId.optString("shareurl");
					String center = videoId.optString("center");
					String edge = videoId.optString("edge");
					chatSystem = videoId.optInt("chatSystem", 1);
					int supportLine = videoId.optInt("supportLine", 0);
					int gameStage = videoId.optInt("gameStage");
					int isPrivate = videoId.optInt("isprivate");
					String role = videoId.optString("role");
					String resolution = videoId.optString("resolution");
					int rec_vbr = videoId.optInt("rec_vbr");
					int rec_vbr_slow = videoId.optInt("rec_vbr_slow");
					String cameratype = videoId.optString("cameratype");

					KewlLiveLogger.log("url: " + url);
					KewlLiveLogger.log("shareurl: " + shareUrl);
					KewlLiveLogger
							.log("Get isTCLine: " + isTcLine);
					info.setVid(vid);
					info.setIsTcLine(isTcLine);
					info.setTcRoomId(tcRoomId);
					info.setPushUrlMore(url);
					info.setShareUrl(shareUrl);
					info.setCenter(center);
					info.setEdge(edge);
					info.setChatSystem(chatSystem);
					info.setSupportLine(supportLine);
					info.setGameStage(gameStage);
					info.setIsPrivate(isPrivate);
					// Both setters ignore values outside 200 to 2000. A missing rec_vbr, read as
					// 0, therefore keeps the defaults 680 and 550.
					info.setRecVbr(rec_vbr);
					info.setRecVbrSlow(rec_vbr_slow);
					info.setResolution(resolution);
					info.setRole(role);
					info.setJoinType(videoId.optInt("jointype"));
					info.setSdkType(videoId.optString("sdk_type"));

					info.updateScreenSize(cameratype);

					// Each of these flags is true only when its key equals 1. A missing key sets
					// false, which includes liveBirthday even though its field default is true.
					if (videoId.optInt("live_birthday") == 1) {
						info.setLiveBirthday(true);
					} else {
						info.setLiveBirthday(false);
					}
					if (videoId.optInt("is_show_iheart") == 1) {
						info.setShowIheart(true);
					} else {
						info.setShowIheart(false);
					}
					if (videoId.optInt("openShareAnchorTab") == 1) {
						info.setOpenShareAnchorTab(true);
					} else {
						info.setOpenShareAnchorTab(false);
					}

					// A non-empty push URL schedules a DnsPrefetcher update for the parsed URI.
					if (!TextUtils.isEmpty(url)) {
						DnsPrefetcher.getInstance().scheduleUpdateForUri(Uri.parse(url), true);
					}
				}
			} else {
				info.setStatus(2);
			}
		}
		return info;
	}

}
