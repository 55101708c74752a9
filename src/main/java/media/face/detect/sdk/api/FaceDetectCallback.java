package media.face.detect.sdk.api;

/**
 * The listener a face-detect handle is built with (FlavorUtils.createFaceDetect, the effects
 * handles' constructors). Every caller in the tree passes null and no handle calls it back yet.
 */
public interface FaceDetectCallback {
}
