/*
 * Extends Sendable with a result callback carrying an error code, success flag and optional user
 * info.
 */
package com.cmcm.letter.message.rong;

import androidx.annotation.Nullable;

import com.cmcm.letter.data.UserInfo;

public interface Transferable extends Sendable{
	void onResult(int errCode, boolean success, @Nullable UserInfo info);

	void refresh();

	void setOnline(UserInfo uInfo, boolean isChoice);

	boolean isPending();

}
