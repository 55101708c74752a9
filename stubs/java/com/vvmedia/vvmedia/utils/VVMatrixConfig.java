package com.vvmedia.vvmedia.utils;

import java.io.File;
import java.util.List;

/*
 * Stand-in for the VV gift player's matrix config reader (vvgift.cfg: frame rate, frame count,
 * canvas size and, per logo sprite, its tag, frames and matrix). The file's format belongs to the
 * player, which can't be had, so a present file is answered as unsupported (-2) and a missing one
 * as -1: callers then play without logos.
 */
public class VVMatrixConfig {
    public int mFps;
    public int mFrames;
    public int mImageCanvasWidth;
    public int mImageCanvasHeight;
    public List<String> mSpriteTags;
    public List<Integer> mSpriteFrames;
    public List<byte[]> mSpriteMatrix;

    public int loadConfigFile(String path) {
        if (path == null || !new File(path).isFile()) return -1;
        return -2;
    }
}
