package com.ralviria.recordlib.service.glrecoder.gles;

/**
 * Stand-in for the engine's program that divides a premultiplied texture's colour by its alpha;
 * draws as Texture2dProgram does.
 */
public class DeMultiplyAlphaProgram extends Texture2dProgram {
    public DeMultiplyAlphaProgram(ProgramType programType) {
        super(programType);
    }
}
