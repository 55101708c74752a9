/*
 * Drives the daily check-in flow: it sends the check-in, status and experience-value requests
 * through HttpManager and narrows their results to 1 or 2 for the caller. It also keeps per-user
 * preference entries for the checked-in flag, the push count and the last check-in date.
 * loadCheckInInfo runs the status request first, starts the experience request only on its
 * success, and merges both into one callback. A successful check-in saves the date through the
 * shared instance, and setCheckedIn always clears the push count.
 */
package app.checkin.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.app.common.http.HttpManager;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.ralviria.recordlib.service.util.LogHelper;

import app.checkin.info.CheckInInfo;
import app.checkin.net.CheckInRequest;
import app.checkin.net.CheckInResponseParser;
import app.checkin.net.CheckInStatusRequest;
import app.checkin.stats2.CheckInPair;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

//////////////////////////////////////////////////////////////////////////////////
// 签到界面
public class CheckInPresenter {

  public CheckInPresenter() {
  }

  /**
   * Per Java class initialization, the shared instance is created when this holder is first used;
   * the public constructor can still make separate instances, which share only the preference
   * state.
   */
  public static final class InstanceHolder {
    public final static CheckInPresenter instance = new CheckInPresenter();

    public static CheckInPresenter getInstance() {
      return instance;
    }
  }

  public static CheckInPresenter getInstance() {
    return InstanceHolder.getInstance();
  }

  // 读取 已经给了push提示的次数
  public static int getTwoDaysPushCount() {
    // The key is suffixed with the user id so each account keeps its own count, e.g. user 42 reads
    // "two_days_push_count42"; 0 when unset.
    return AppPreferences.initInstance(AppState.getApplication()).getInt("two_days_push_count"+UserSession.getInstance().getUserId(),0);
  }

  // 是否今日已签到
  public static boolean hasCheckedIn() {
    return AppPreferences.initInstance(AppState.getApplication()).isCheckInPushNext(UserSession.getInstance().getUserId());
  }

  // 标记 今日已签到
  public static void setCheckedIn(boolean hasCheckedIn) {
    // The count reset below runs for both true and false.
    AppPreferences.initInstance(AppState.getApplication()).setCheckInPushNext(UserSession.getInstance().getUserId(),hasCheckedIn);
    // 只要签到，立马取消
    setTwoDaysPushCount(0);
  }

  // 保存 已经给了push提示的次数
  public static void setTwoDaysPushCount(int count) {
     AppPreferences.initInstance(AppState.getApplication()).putInt("two_days_push_count"+UserSession.getInstance().getUserId(),count);
  }

  // 每日签到
  public void checkInDaily(final ResultCallback callback) {
    // Returns early because the wrapping callback in requestCheckIn calls this callback without a
    // null check.
    if (callback == null) return;

    requestCheckIn(callback);
  }

  public void requestCheckIn(final ResultCallback callback) {
    CheckInRequest checkInRequest = new CheckInRequest(new ResultCallback() {
      @Override public void onResult(int result, Object objParam) {
        // Success needs both code 1 and a CheckInResult; the date is saved only after the caller
        // has been notified.
        if (result == 1 && (objParam instanceof CheckInResult)) {
          callback.onResult(1, objParam);

          getInstance().saveCheckInDate();
        } else {
          // On failure the original objParam is passed on, whereas requestCheckInStatus passes
          // null.
          callback.onResult(2, objParam);

          LogHelper.d("CheckInPresenter", "checkInDaily2 result = " + result + ", objParam = " + objParam);
        }
      }
    });

    HttpManager.getInstance().send(checkInRequest);
  }

  // 获取 签到状态
  public void getCheckInStatus(final ResultCallback callback) {
    if (callback == null) return;

    requestCheckInStatus(callback);
  }

  public void requestCheckInStatus(final ResultCallback callback) {
    CheckInStatusRequest checkInRequest = new CheckInStatusRequest(new ResultCallback() {
      @Override public void onResult(int result, Object objParam) {
        if (result == 1 && objParam instanceof CheckInInfo) {
          callback.onResult(1, objParam);
        } else {
          callback.onResult(2, null);

          LogHelper.d("CheckInPresenter", "getCheckInStatus2 result = " + result + ", objParam = " + objParam);
        }
      }
    });

    HttpManager.getInstance().send(checkInRequest);
  }

  public void getExpValues(final ResultCallback callback) {
    if (callback == null) return;

    CheckInResponseParser.ExpCheckInRequest expCheckInRequest = new CheckInResponseParser.ExpCheckInRequest(true, new ResultCallback() {
      @Override public void onResult(int result, Object objParam) {
        // Only 1 and 2 are forwarded; any other code from the request is dropped.
        if (result == 1) {
          SparseArray<String> expValues = parseExpList((String) objParam);
          callback.onResult(1, expValues);
        } else if (result == 2) {
          callback.onResult(2, null);
          LogHelper.d("CheckInPresenter", "getExpValues result = " + result + ", objParam = " + objParam);
        }
      }
    });

    HttpManager.getInstance().send(expCheckInRequest);
    // 3 is reported once send returns, separately from the 1 or 2 produced by the inner callback;
    // loadCheckInInfo ignores it.
    callback.onResult(3, null);
  }

  /**
   * Expects data.explist as seven comma-separated day:value pairs in order, e.g.
   * "1:5,2:10,3:15,4:20,5:25,6:30,7:50" maps keys 1 to 7 onto "5" to "50"; any other shape returns
   * null.
   */
  public final SparseArray<String> parseExpList(String responseBody) {
    if (TextUtils.isEmpty(responseBody)) return null;

    String expListMsg = null;
    try {
      JSONObject jsonObject = new JSONObject(responseBody);
      JSONObject data = jsonObject.optJSONObject("data");

      if (data != null) {
        // A missing explist becomes an empty string, which splits into one element and so fails
        // the length check.
        expListMsg = data.optString("explist");
      } else {
        return null;
      }

      SparseArray<String> result = new SparseArray<>(7);
      String[] dayExpStrArray = expListMsg.split(",");
      if (dayExpStrArray != null && dayExpStrArray.length == 7) {
        for (int i = 0; i < dayExpStrArray.length; i++) {
          String s = dayExpStrArray[i];
          String[] s2 = s.split(":");

          String day = s2[0];
          // Days must run 1 to 7 in order, so "2:10" in first place returns null; this also means
          // the parseInt below only ever sees 1 to 7.
          if (!TextUtils.equals(day, "" + (i + 1))) {
            new Exception("server return : " + jsonObject.toString());
            return null;
          }

          // An entry without exactly one colon, like "3" or "3:1:2", is skipped, leaving fewer
          // than seven entries and so a null result.
          if (s2 != null && s2.length == 2) {
            result.put(Integer.parseInt(s2[0]), s2[1]);
          }
        }

        if (result.size() == 7) {
          return result;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }

  public void saveCheckInDate() {
    Calendar calendar = Calendar.getInstance();
    // one Jan always be 1, default DAY_OF_YEAR is 1
    String d = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
    AppPreferences.initInstance(AppState.getApplication()).setLatestCheckInDate(UserSession.getInstance().getUserId(), d);
  }


  /**
   * isSuccess is true only together with a non-null pair and a non-null expValues array; every
   * failure passes false with both null.
   */
  public interface CheckInInfoCallback {
    void onInfoLoaded(boolean isSuccess, CheckInPair checkInPair,
        SparseArray<String> expArray);
  }

  // 获取 签到状态 和 经验值
  public void loadCheckInInfo(final CheckInInfoCallback callback) {
    if (callback == null) return;

    getCheckInStatus(new ResultCallback() {
      @Override public void onResult(int result, Object objParam) {
        if (result == 1) {
          if (objParam == null || !(objParam instanceof CheckInInfo)) {
            callback.onInfoLoaded(false, null, null);
          } else {
            // The task list reads the status as a pair: whether today is signed, then the days
            // signed.
            final CheckInPair checkInPair = new CheckInPair();
            checkInPair.setFirstValue(((CheckInInfo) objParam).signed);
            checkInPair.setSecondValue(((CheckInInfo) objParam).count);
            // The pair is final so this nested callback can use it once the experience values
            // arrive.
            getExpValues(new ResultCallback() {
              @Override public void onResult(int result, Object objParam) {
                if (result == 1) {
                  // A null from parseExpList arrives here as code 1 with null and is turned into a
                  // failure by this check.
                  if (objParam == null || !(objParam instanceof SparseArray)) {
                    callback.onInfoLoaded(false, null, null);
                  } else {

                    SparseArray<String> expValues = (SparseArray<String>) objParam;

                    callback.onInfoLoaded(true, checkInPair, expValues);
                  }
                } else if (result == 2) {
                  callback.onInfoLoaded(false, null, null);
                }
              }
            });
          }
        } else if (result == 2) {
          callback.onInfoLoaded(false, null, null);
        }
      }
    });
  }
}
