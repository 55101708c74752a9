package com.joyme.lmavshader;

/**
 * Stand-in for the beauty shader library's GL runtime (its native renderer can't run here): it
 * keeps the effect intensities, and processTexture hands the input texture back unshaded.
 */
public class LMAVShaderRuntime {
    private boolean initialized;
    private final float[] intensities = new float[8];

    public int initialize() {
        initialized = true;
        return 0;
    }

    public boolean invalid() {
        return !initialized;
    }

    public void updateComposerNodeIntensity(int node, float intensity) {
        if (node >= 0 && node < intensities.length) intensities[node] = intensity;
    }

    public int processTexture(int texture, int width, int height, int faceCount, float[][] faces) {
        return texture;
    }

    public void release() {
        initialized = false;
    }
}
