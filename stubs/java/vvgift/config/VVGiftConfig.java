package vvgift.config;

import java.io.File;
import java.util.List;

/*
 * Stand-in for the VV gift player's config reader (vvgift.cfg: the video's size, render size and
 * the logo slots with their matrices). The file's format belongs to the player, which can't be
 * had, so a present file is answered as unsupported (-2) and a missing one as -1: callers then
 * play without logos.
 */
public class VVGiftConfig {
    public int width;
    public int height;
    public int renderWidth;
    public int renderHeight;
    public List<String> logoKeys;
    public List<Integer> logoTypes;
    public List<byte[]> logoMatrices;

    public int parse(String cfgFile) {
        if (cfgFile == null || !new File(cfgFile).isFile()) return -1;
        return -2;
    }
}
