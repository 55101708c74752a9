/*
 * Drives posting a new feed entry. For images, it first asks the server for one upload URL per
 * file and then uploads each file on a pool thread. A video is uploaded through its own
 * NormalVidInfo. Finally, publish sends the text, uploaded media and @ mentions as one request.
 * Every upload and publish outcome becomes a Message for the main-thread handler, which is the
 * only place that collects picture results and the only place upload results change the counts.
 * Calls need a PublishView set through setView first; release detaches it and drops queued
 * messages.
 */
package app.dynamic.feed.detail;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.follow.bean.DynamicAtBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicContentBean;
import com.app.follow.bean.PicInfo;
import com.app.follow.bean.VideoInfo;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.live.uicommon.R;
import com.app.network.NetworkLiveData;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.VidInfo;

import app.net.callback.BaseUtils;
import app.net.callback.ImageUriInfo;
import app.context.AppState;
import app.common.thread.AppExecutors;
import app.report.MediaReportUtil;
import app.user.session.SessionManager;
import app.feed.net.FeedAddRequest;
import app.feed.net.UploadUrl;
import app.feed.net.UploadUrlListRequest;
import feed.events.MomentReporter;
import app.net.ResponseContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责发布（新建）动态时的媒体上传与动态提交。
 */
public class PostPublishPresenter {

    /**
     * Successful image results of the current batch; filled by message 1, sorted and handed to the
     * view when the batch ends, then cleared.
     */
    private List<PicInfo> picInfos = new ArrayList<>();
    /**
     * Uploads still outstanding in the current batch; set to the number of files once upload URLs
     * arrive and decremented by each success or failure message.
     */
    private int uploadingCount = 0;
    /**
     * Running totals of images and videos reported to the view; raised by finished uploads and
     * lowered by removePendingItem.
     */
    private int imageCount = 0;
    private int videoCount = 0;

    private Context context;
    private PublishView view;
    /**
     * Passed unchanged to the moment report made after a successful publish.
     */
    private int sourceType;

    /**
     * Bound to the main looper, so every message below is handled on the main thread whichever
     * thread sent it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1: one image uploaded; its PicInfo joins the batch.
                case 1: {
                    PicInfo picInfo = (PicInfo) msg.obj;
                    picInfos.add(picInfo);

                    uploadingCount--;
                    // Only the last outstanding upload flushes the batch; e.g. with three uploads
                    // finishing as index 2, 0, 1, the third message sorts them to 0, 1, 2 and adds
                    // 3 to imageCount.
                    if (uploadingCount == 0) {
                        Collections.sort(picInfos, new Comparator<PicInfo>() {
                            @Override
                            public int compare(PicInfo o1, PicInfo o2) {
                                // Indices are loop positions starting at 0, so this subtraction
                                // cannot overflow and gives ascending order.
                                return o1.getIndex() - o2.getIndex();
                            }
                        });
                        imageCount += picInfos.size();

                        if (view != null) {
                            view.setLoading(false);
                            view.showImages(picInfos);
                            view.updateCounts(imageCount, videoCount);
                        }
                        picInfos.clear();
                    }
                    break;
                }
                // Message 2: one image failed and is not added. For example, three uploads with
                // one failure add only 2 to imageCount, and the failure toast shows only if the
                // last message of the batch is a failure.
                case 2: {
                    uploadingCount--;
                    if (uploadingCount == 0) {
                        Collections.sort(picInfos, new Comparator<PicInfo>() {
                            @Override
                            public int compare(PicInfo o1, PicInfo o2) {
                                return o1.getIndex() - o2.getIndex();
                            }
                        });
                        imageCount += picInfos.size();

                        if (view != null) {
                            view.setLoading(false);
                            view.showImages(picInfos);
                            view.updateCounts(imageCount, videoCount);
                            view.showToast(R.string.post_publish_image_failed);
                        }
                        picInfos.clear();
                    }
                    break;
                }
                // Message 3: the video finished uploading, and msg.obj is the NormalVidInfo passed
                // to uploadVideo.
                case 3: {
                    if (view != null) {
                        view.setLoading(false);
                        NormalVidInfo norm = (NormalVidInfo) msg.obj;
                        VideoInfo video = new VideoInfo();
                        video.setCover_url(norm.coverUrl);
                        video.setVideo_url(norm.videoUrl);
                        // Duration is taken from the video's progressCount and stored as text.
                        video.setDuration(String.valueOf(norm.progressCount));
                        video.setLocalPath(norm.videoPath);
                        view.onVideoReady(video);
                        // The video count only advances while a view is attached.
                        videoCount += 1;
                        view.updateCounts(imageCount, videoCount);
                    }
                    break;
                }
                // Message 4: video upload failed; no count changes.
                case 4: {
                    if (view != null) {
                        view.setLoading(false);
                        view.showToast(R.string.post_publish_image_failed);
                    }
                    break;
                }
                // Message 5: publish succeeded, and msg.obj is the DynamicBean the server
                // returned.
                case 5: {
                    if (view != null) {
                        Object object = msg.obj;
                        DynamicBean dynamicBean = (DynamicBean) object;

                        dynamicBean.setLocalAdd(true);
                        // The view handles sharing itself only when it is active and the post has
                        // both share text and share URL. Otherwise the post is pushed through the
                        // shared DynamicLiveData and the view's onDynamicAdded.
                        if (view.isActive() && dynamicBean != null
                                && !TextUtils.isEmpty(dynamicBean.getShare_text())
                                && !TextUtils.isEmpty(dynamicBean.getShare_url())) {
                            view.onPublished(dynamicBean);
                        } else {
                            // Requires context to be a ViewModelStoreOwner, or this cast throws
                            // ClassCastException.
                            DynamicViewModel dynamicViewModel = new ViewModelProvider((ViewModelStoreOwner) context)
                                    .get(DynamicViewModel.class);
                            DynamicLiveData liveData = DynamicLiveData.getInstance();
                            liveData.setValue(dynamicBean);
                            dynamicViewModel.setLiveData(liveData);
                            view.onDynamicAdded();

                            view.setLoading(false);
                        }
                        // Reported on both branches, with the sourceType given at construction.
                        MomentReporter.getInstance().reportMomentAction(dynamicBean, 13, sourceType, 0);
                        view.showToast(R.string.post_publish_success);
                    }
                    break;
                }
                // Message 6: publish failed. msg.obj is the detail from parseErrorMessage, and an
                // empty string falls back to the generic failure text.
                case 6: {
                    if (view != null) {
                        view.setLoading(false);
                        String errorTip = (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj))
                                ? (String) msg.obj
                                : AppState.getApplication().getString(R.string.post_publish_failed);
                        view.showError(errorTip);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public PostPublishPresenter(Context context, int sourceType) {
        this.context = context;
        this.sourceType = sourceType;
    }

    public interface PublishView {
        /** 动态发布成功且带有分享文案与链接。 */
        void onPublished(DynamicBean dynamicBean);

        /** 动态已通过 DynamicViewModel 分发。 */
        void onDynamicAdded();

        /** 视频上传成功，媒体信息已就绪。 */
        void onVideoReady(VideoInfo video);

        /** 图片上传完成，更新已上传图片列表。 */
        void showImages(List<PicInfo> pics);

        /** 媒体计数变化。 */
        void updateCounts(int imageCount, int videoCount);

        /** 设置加载状态。 */
        void setLoading(boolean loading);

        /** 显示提示文案。 */
        void showToast(int resId);

        /** 发布失败，显示错误信息。 */
        void showError(String message);

        NetworkLiveData<ResponseContext> observeNetwork(Observer<ResponseContext> observer);

        /** 当前页面是否处于活跃状态。 */
        boolean isActive();
    }

    public void setView(PublishView v) {
        view = v;
    }

    /**
     * Takes one item off the image count when isImage is true, otherwise off the video count, and
     * pushes both counts to the view.
     */
    public void removePendingItem(boolean isImage) {
        if (isImage) {
            imageCount--;
        } else {
            videoCount--;
        }
        if (view != null) {
            view.updateCounts(imageCount, videoCount);
        }
    }

    /**
     * 从服务器返回的错误响应中提取第一条错误详情。
     */
    private String parseErrorMessage(Object resultObj) {
        // Only String responses are parsed; anything else yields an empty string, which the
        // handler turns into the generic failure text.
        if (!(resultObj instanceof String)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject((String) resultObj);
            int status = json.optInt("status");
            // Only status 400 with a non-empty details array gives a message; e.g.
            // {"status":400,"details":["too long"]} yields "too long". Other statuses, malformed
            // JSON or an empty array yield an empty string.
            if (status == 400) {
                JSONArray details = json.optJSONArray("details");
                if (details != null && details.length() > 0) {
                    return details.optString(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 通过后端 API 提交动态内容（文本、图片和/或视频）。
     *
     * @param content           用户输入的文本
     * @param uploadedImageList 已上传图片列表（可为 null）
     * @param uploadedVideo     已上传视频信息（可为 null）
     * @param atBeanMap         @ 用户列表（可为 null）
     */
    public void publish(String content, List<PicInfo> uploadedImageList, VideoInfo uploadedVideo,
            HashMap<String, DynamicAtBean> atBeanMap) {
        // Nothing is sent without a view, or when the text is empty and there is neither a video
        // nor at least one image.
        if (view == null) return;
        if (TextUtils.isEmpty(content) && uploadedVideo == null
                && (uploadedImageList == null || uploadedImageList.size() == 0)) {
            return;
        }
        DynamicContentBean dynamicContentBean = new DynamicContentBean();
        dynamicContentBean.setPic(uploadedImageList);
        dynamicContentBean.setText(content);
        dynamicContentBean.setVideo(uploadedVideo);

        // Loading is switched on before sending; message 6 and the non-sharing branch of message 5
        // switch it off.
        view.setLoading(true);

        SessionManager.BaseSessionHttpMsg feedAddRequest = new FeedAddRequest(dynamicContentBean, atBeanMap);
        // The observer turns a code-1 DynamicBean response into message 5 and anything else into
        // message 6, so all view updates happen on the handler.
        feedAddRequest.setNetworkLiveData(view.observeNetwork(new Observer<ResponseContext>() {
            @Override
            public void onChanged(ResponseContext responseContext) {
                if (responseContext.resultCode == 1 && responseContext.resultObj instanceof DynamicBean) {
                    Message message = Message.obtain();
                    message.what = 5;
                    message.obj = responseContext.resultObj;
                    handler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 6;
                    message.obj = parseErrorMessage(responseContext.resultObj);
                    handler.sendMessage(message);
                }
            }
        }));
        HttpManager.getInstance().send(feedAddRequest);
    }

    /**
     * 上传一组图片文件。
     *
     * @param imageFolderBeanList 选中的图片
     */
    public void uploadImageFiles(List<ImageFolderBean> imageFolderBeanList) {
        // A null or empty selection does nothing and leaves loading untouched.
        if (imageFolderBeanList == null || imageFolderBeanList.size() == 0) return;

        List<String> extensions = new ArrayList<>();
        final List<ImageFolderBean> uploadBeans = new ArrayList<>();
        for (int i = 0; i < imageFolderBeanList.size(); i++) {
            ImageFolderBean imageFolderBean = imageFolderBeanList.get(i);
            // Images whose URI query returns null are skipped. A file with no name or no usable
            // extension stops the whole call, so nothing from the selection is uploaded.
            ImageUriInfo imageUriInfo = BaseUtils.queryImageUriInfo(imageFolderBean.uri, null, null,
                    "date_added DESC");
            String msg;
            if (imageUriInfo != null) {
                if (TextUtils.isEmpty(imageUriInfo.fileName)) return;
                msg = "queryUploadUrlList: " + imageUriInfo.toString();
                int dotIndex = imageUriInfo.fileName.lastIndexOf(".");
                // Rejects names without a dot or ending in one; e.g. "photo." has its dot at 5 in
                // a length of 6 and fails, while "a.jpg" gives the extension "jpg".
                if (dotIndex == -1 || dotIndex + 1 >= imageUriInfo.fileName.length()) return;
                else {
                    // extensions and uploadBeans grow together, so the same index names the same
                    // file in both.
                    extensions.add(imageUriInfo.fileName.substring(dotIndex + 1));
                    uploadBeans.add(imageFolderBean);
                }
            }
        }


        // Reached when every selected URI query returned null.
        if (extensions.isEmpty()) return;

        if (view != null) view.setLoading(true);

        // One upload URL is requested per extension, in the same order as the files.
        SessionManager.BaseSessionHttpMsg uploadUrlListRequest = new UploadUrlListRequest(extensions);
        uploadUrlListRequest.setNetworkLiveData(view.observeNetwork(new Observer<ResponseContext>() {
            @Override
            public void onChanged(ResponseContext responseContext) {
                if (responseContext.resultCode == 1 && responseContext.resultObj instanceof List) {
                    // The batch size is set once the URLs arrive, before any upload starts, so the
                    // handler knows when the last result is in.
                    uploadingCount = extensions.size();
                    List<UploadUrl> uploadUrlList = (List<UploadUrl>) responseContext.resultObj;
                    uploadImageList(uploadBeans, extensions, uploadUrlList);
                } else {
                    // On failure no upload starts and only the loading state is cleared.
                    if (view != null) view.setLoading(false);
                }
            }
        }));
        HttpManager.getInstance().send(uploadUrlListRequest);
    }

    /**
     * 将基于 URI 的图片文件上传到获取的上传地址。
     */
    private void uploadImageList(final List<ImageFolderBean> imageFolderBeans, final List<String> extensions,
            List<UploadUrl> uploadUrlList) {
        // Pairs the i-th file with the i-th upload URL, so the server list must be at least as
        // long as the file list.
        for (int i = 0; i < imageFolderBeans.size(); i++) {
            final ImageFolderBean imageFolderBean = imageFolderBeans.get(i);
            final UploadUrl uploadUrl = uploadUrlList.get(i);
            // Copied into a final local so each pool task keeps its own position, used for the
            // extension, the temp file and the sort order.
            final int index = i;

            ((AppExecutors) null).runOnPool(new Runnable() {
                @Override
                public void run() {
                    final String extension = extensions.get(index);

                    // The URI content goes to a temporary path, which is passed to
                    // deleteFileQuietly after either outcome.
                    final String cacheImgPath = ((MediaReportUtil) null).copyUriToTempFile(imageFolderBean.uri, index);
                    ((MediaReportUtil) null).uploadImage(imageFolderBean.uri, cacheImgPath,
                            uploadUrl.putUrl, uploadUrl.cdnUrl, new MediaReportUtil.MediaUploadListener() {
                                @Override
                                public void onSuccess(Uri uri, String URL, String key) {
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    PicInfo picInfo = new PicInfo();
                                    // The stored URL is the CDN URL from the upload pair, not the
                                    // URL reported to onSuccess.
                                    picInfo.setPic_url(uploadUrl.cdnUrl);
                                    picInfo.setImage_type(extension);
                                    picInfo.setIndex(index);
                                    message.obj = picInfo;

                                    ((MediaReportUtil) null).deleteFileQuietly(cacheImgPath);
                                    handler.sendMessage(message);

                                    String msg = "onSuccess: " + uri + " :" + URL + " :" + key;
                                }

                                @Override
                                public void onFailure(int errorCode, Uri uri, String key) {
                                    Message message = Message.obtain();
                                    message.what = 2;
                                    PicInfo picInfo = new PicInfo();
                                    picInfo.setPic_url(uploadUrl.cdnUrl);
                                    // Failure messages carry no index; the handler only counts
                                    // them.
                                    message.obj = picInfo;

                                    handler.sendMessage(message);
                                    ((MediaReportUtil) null).deleteFileQuietly(cacheImgPath);

                                    String msg = "onFailed: " + errorCode;
                                }

                                @Override
                                public void onProgress(Uri uri, int percent) {
                                }
                            });
                }

            });
        }
    }

    /**
     * 触发单个选中视频的上传流程。
     *
     * @param video 普通视频信息
     */
    public void uploadVideo(final NormalVidInfo video) {
        // Only upload type 5 is handled; other videos are ignored without touching the loading
        // state.
        if (video.uploadType != 5) {
            return;
        }
        if (view != null) view.setLoading(true);
        video.prepareUpload(new VidInfo.UploadListener() {
            @Override
            public void onSuccess(FeedBO feedBO) {
                Message message = Message.obtain();
                message.what = 3;
                // The same NormalVidInfo is sent back so message 3 can read its URLs, path and
                // progressCount.
                message.obj = video;
                handler.sendMessage(message);
            }

            @Override
            public void onError(VidInfo.ErrorCode error) {
                Message message = Message.obtain();
                message.what = 4;
                // No detail is passed on; the error code is dropped.
                handler.sendMessage(message);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onPublishing() {
            }

            @Override
            public void onErrorMessage(String url) {
            }
        });
    }

    /**
     * Detaches the view and drops queued messages, so results already waiting are never handled;
     * messages sent later still run but skip every view call.
     */
    public void release() {
        view = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 将 DynamicAtBean 序列化为 JSON（用于文本中 @ 用户列表）。
     */
    public static JSONObject atBeanToJson(DynamicAtBean atBean) {
        // Builds an object with user_id, nickname and tag from the bean; null input or a JSON
        // error gives null.
        if (atBean == null) return null;
        JSONObject result = new JSONObject();
        try {
            result.put("user_id", atBean.getUser_id());
            result.put("nickname", atBean.getNickName());
            result.put("tag", atBean.getAtType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * 将 &lt;用户名, DynamicAtBean&gt; 的映射序列化为 JSON 对象。
     */
    public static JSONObject atMapToJson(HashMap<String, DynamicAtBean> atBeanMap) {
        // Returns an empty object, never null, for a null or empty map.
        JSONObject result = new JSONObject();
        if (atBeanMap == null || atBeanMap.size() == 0) {
            return result;
        }
        try {
            for (Map.Entry<String, DynamicAtBean> entry : atBeanMap.entrySet()) {
                JSONObject object = atBeanToJson(entry.getValue());
                // Null beans are skipped because atBeanToJson returns null for them.
                if (object == null) continue;
                // Keys come from each bean's nickname rather than the map key. Beans with the same
                // nickname overwrite each other, and since HashMap order is unspecified, which one
                // remains is unspecified too.
                result.put(entry.getValue().getNickName(), object);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从被 @ 提及的用户映射中提取用户 ID 数组。
     */
    public static JSONArray atUserIds(HashMap<String, DynamicAtBean> atBeanMap) {
        // Returns an empty array, never null, for a null or empty map.
        JSONArray result = new JSONArray();
        if (atBeanMap == null || atBeanMap.size() == 0) {
            return result;
        }
        for (Map.Entry<String, DynamicAtBean> entry : atBeanMap.entrySet()) {
            // One id per entry in HashMap iteration order, so the order is unspecified and
            // duplicate ids are kept.
            result.put(entry.getValue().getUser_id());
        }
        return result;
    }
}
