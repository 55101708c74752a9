/*
 * Recorder flavor delegate that picks how to build the drawable for a multi-seat layout. It
 * compares beamMode with each mode's maximum count and passes the view, preview and encode sizes
 * and the flip and camera-facing flags to the matching Beam9DimensUtils factory.
 */
package com.app.live;

import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;
import com.ralviria.recordlib.service.util.RecordFlavorUtils;

public class RecordFlavorImpl implements RecordFlavorUtils.FlavorDelegate {

    @Override
    public Drawable2d getNineBeamShowRect1(int mViewWidth, int mViewHeight,
                                          int mPreviewWidth, int mPreviewHeight,
                                          int x, int y,
                                          int encodeWidth, int encodeHeight,
                                          boolean needFlip, boolean isFront, int beamMode) {
        // The checks run in the order two, six, four, three, and the first mode whose getMaxNum
        // equals beamMode wins. Any other value, for example 9, falls through to the general
        // create9BeamDrawable2D factory.
        if(beamMode == Beam9DimensUtils.NineBeamMode.TWO_MODE.getMaxNum()){
            return Beam9DimensUtils.create9BeamForTwoDrawable2D(mViewWidth,mViewHeight,mPreviewWidth,mPreviewHeight,encodeWidth,encodeHeight,needFlip,isFront);
        }else if(beamMode == Beam9DimensUtils.NineBeamMode.SIX_MODE.getMaxNum()){
            return Beam9DimensUtils.create9BeamForSixDrawable2D(mViewWidth,mViewHeight,mPreviewWidth,mPreviewHeight,encodeWidth,encodeHeight,needFlip,isFront);
        }else if(beamMode == Beam9DimensUtils.NineBeamMode.FOUR_MODE.getMaxNum()){
            return Beam9DimensUtils.create9BeamForFourDrawable2D(mViewWidth,mViewHeight,mPreviewWidth,mPreviewHeight,encodeWidth,encodeHeight,needFlip,isFront);
        }else if(beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE.getMaxNum()){
            return Beam9DimensUtils.create9BeamForThreeDrawable2D(mViewWidth,mViewHeight,mPreviewWidth,mPreviewHeight,encodeWidth,encodeHeight,needFlip,isFront);
        }else{
            return Beam9DimensUtils.create9BeamDrawable2D(mViewWidth,mViewHeight,mPreviewWidth,mPreviewHeight,encodeWidth,encodeHeight,needFlip,isFront);
        }
    }
}
