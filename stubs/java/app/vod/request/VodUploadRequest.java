package app.vod.request;

/**
 * Stand-in for the cloud video-upload SDK's request (the SDK is not in the tree): a video file
 * and its cover, each with its file type.
 */
public class VodUploadRequest {
    public final String videoType;
    public final String videoPath;
    public final String coverType;
    public final String coverPath;

    public VodUploadRequest(String videoType, String videoPath, String coverType, String coverPath) {
        this.videoType = videoType;
        this.videoPath = videoPath;
        this.coverType = coverType;
        this.coverPath = coverPath;
    }
}
