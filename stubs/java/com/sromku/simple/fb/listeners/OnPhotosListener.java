/* Stand-in for the simple-fb library (com.sromku:simple-fb, not served): Facebook sign-in can not be had here. */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Photo;

import java.util.List;

public interface OnPhotosListener {
    void onComplete(List<Photo> response);

    void onFail(String reason);

    void onException(Throwable throwable);
}
