/*
 * Lists the sources a photo upload can come from, each with a code plus the label and icon
 * resources for its chooser option; getEnum maps a code back to its constant.
 */
package com.quarenor.model.constant;

import com.quarenor.R;

public enum PhotoOrigin {
	CAMERA("CAMERA", R.string.photo_upload_option_take, R.drawable.photo_chooser_take_icon), 
	LIBRARY("LIBRARY", R.string.photo_upload_option_gallery, R.drawable.photo_chooser_gallery_icon), 
	FACEBOOK("FACEBOOK", R.string.photo_upload_option_facebook, R.drawable.photo_chooser_facebook_icon);

	private PhotoOrigin(String aCode, int aLabelRes, int aIconRes) {
		code = aCode;
		labelRes = aLabelRes;
		iconRes = aIconRes;
	}

	public String getCode() {
		return code;
	}
	
	public int getLabelRes() {
		return labelRes;
	}
	
	public int getIconRes() {
		return iconRes;
	}

    /**
     * Exact, case-sensitive code match; returns null for an unknown or null code.
     */
    public static PhotoOrigin getEnum(String aCode) {
        for (PhotoOrigin origin : PhotoOrigin.values()) {
            if (origin.getCode().equals(aCode)) {
                return origin;
            }
        }
        return null;
    }


	private String code;
	private int labelRes;
	private int iconRes;
	

}
