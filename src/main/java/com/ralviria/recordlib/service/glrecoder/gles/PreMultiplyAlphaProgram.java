package com.ralviria.recordlib.service.glrecoder.gles;

/**
 * Stand-in for the engine's program that draws a texture with its colour multiplied by the alpha
 * (translucent layers); draws as Texture2dProgram does.
 */
public class PreMultiplyAlphaProgram extends Texture2dProgram {
    public PreMultiplyAlphaProgram(ProgramType programType) {
        super(programType);
    }
}
