package com.ralviria.recordlib.service.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds the H.264 SEI NAL unit (user data unregistered) the video source puts before a key frame
 * to carry its key-frame info text.
 */
public class NaluInjector {
    /** The user-data UUID that marks the key-frame info. */
    private static final byte[] UUID = {
            (byte) 0x6b, (byte) 0x65, (byte) 0x79, (byte) 0x66, (byte) 0x72, (byte) 0x61, (byte) 0x6d, (byte) 0x65,
            (byte) 0x2d, (byte) 0x69, (byte) 0x6e, (byte) 0x66, (byte) 0x6f, (byte) 0x2d, (byte) 0x30, (byte) 0x31};

    /** The SEI NAL (without start code or length); null without info. */
    public static byte[] seiKeyframeInfo(String info) {
        if (info == null || info.isEmpty()) {
            return null;
        }
        byte[] text = info.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(UUID, 0, UUID.length);
        payload.write(text, 0, text.length);
        byte[] body = payload.toByteArray();

        ByteArrayOutputStream rbsp = new ByteArrayOutputStream();
        rbsp.write(5); // payload type: user data unregistered
        int size = body.length;
        while (size >= 255) {
            rbsp.write(255);
            size -= 255;
        }
        rbsp.write(size);
        rbsp.write(body, 0, body.length);
        rbsp.write(0x80); // rbsp trailing bits

        ByteArrayOutputStream nal = new ByteArrayOutputStream();
        nal.write(0x06); // NAL type 6: SEI
        int zeros = 0;
        for (byte b : rbsp.toByteArray()) {
            // Emulation prevention: no 00 00 followed by 00..03 inside a NAL.
            if (zeros >= 2 && (b & 0xff) <= 3) {
                nal.write(3);
                zeros = 0;
            }
            nal.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return nal.toByteArray();
    }
}
