package com.ralviria.recordlib.service.glrecoder.gles;

import java.nio.FloatBuffer;

/**
 * Stand-in for the record engine's textured-quad shader program (the GL camera pipeline is not part
 * of the tree, see FullFrameRect): a draw records the texture it was asked for and paints nothing.
 */
public class Texture2dProgram {
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    public final ProgramType mProgramType;
    private int mLastTextureId = -1;
    private boolean mReleased;

    public Texture2dProgram(ProgramType programType) {
        mProgramType = programType;
    }

    /** Draws the quad's vertices with the texture, its alpha scaled by tint[3]. */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                     int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer,
                     int textureId, int texStride, float[] tint) {
        if (!mReleased) {
            mLastTextureId = textureId;
        }
    }

    public void release() {
        mReleased = true;
    }

    public int getLastTextureId() {
        return mLastTextureId;
    }
}
