package com.ralviria.recordlib.service.glrecoder.filter;

/**
 * The camera picture's rotation as the recorder hands it with each preview frame; the front
 * camera's frames come as ROTATION_270.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
