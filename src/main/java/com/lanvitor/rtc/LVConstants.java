/*
 * Groups the SDK's enums and two range checks: camera position, video rotation, audio recording
 * source, audio mixing mode, log level and frame type. The integer-backed enums store their own
 * number, so callers pass value(), getRotation() or getCode() rather than the ordinal.
 */
package com.lanvitor.rtc;

public class LVConstants {
    public enum LVViewContentMode {
        SCALE_ASPECT_FILL
    }

    public enum LVRTCCameraPosition {
        BACK(0),
        FRONT(1),
        EXTERNAL(2);
        public int value;

        LVRTCCameraPosition(int v) {
            value = v;
        }

        public int value() {
            return value;
        }
    }

    public enum LVVideoRotation {
        ROTATION_0(0),
        ROTATION_90(90),
        ROTATION_180(180),
        ROTATION_270(270);

        public int rotation;

        LVVideoRotation(int i) {
            rotation = i;
        }

        public int getRotation() {
            return rotation;
        }
    }

    public enum AudioRecordType {
        NONE(0),
        PLAYBACK(1),
        MICPHONE(2),
        MIX(4);

        public int code;

        AudioRecordType(int code) {
            this.code = code;
        }

        /**
         * Maps an integer back to a constant by comparing codes one at a time. The codes are 0, 1,
         * 2 and 4, so 3 or any other value returns null, and callers must check for it.
         */
        public static AudioRecordType from(int i) {
            if (i == NONE.code) return NONE;
            if (i == PLAYBACK.code) return PLAYBACK;
            if (i == MICPHONE.code) return MICPHONE;
            if (i == MIX.code) return MIX;
            return null;
        }

        public int getCode() {
            return code;
        }
    }

    /** Audio encoder mode; the engine receives the ordinal. */
    public enum LVAudioEncoderMode {
        DEFAULT
    }

    /** Echo-cancellation / noise-suppression mode; the engine receives the ordinal. */
    public enum Audio3AMode {
    }

    /** How mixed-in audio is used: only sent (in place of the microphone) or sent and played. */
    public enum LVAudioMixingMode {
        REPLACE_MIC, SEND_AND_PLAYOUT
    }

    public static final class LogLevel {
        /**
         * Accepts 0 through 4 inclusive, so five levels are valid; -1 and 5 both give false.
         */
        public static boolean isValidLevel(int level) {
            return (level >= 0 && level <= 4);
        }
    }

    public static final class VideoFrameType {
        /**
         * Accepts 0 through 3 inclusive; for example 3 passes and 4 does not.
         */
        public static boolean isValidType(int type) {
            return (type >= 0 && type <= 3);
        }
    }
}
