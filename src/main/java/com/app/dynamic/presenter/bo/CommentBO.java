/*
 * Holds one comment on a feed: its author, its text and the user it is aimed at, its counters, the
 * actions the viewer may take, and the send state of a comment written on this device. It moves
 * between Android components as a Parcelable. writeToParcel writes a fixed sequence of values, and
 * the Parcel constructor reads them back in the same sequence, so the two must change together.
 * The send-state flags, replyFace, parentId and verified are not in that sequence, so a copy
 * rebuilt from a parcel has them at their defaults.
 */
package com.app.dynamic.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentBO implements Parcelable {
    public String feedId;
    public String commentId;
    public long serverTime;
    public long localTime;
    /**
     * These string fields start as "" so that a comment built with the no-argument constructor
     * yields empty strings, not null. A parcel read replaces them with whatever was written, which
     * may be null.
     */
    public String userId = "";
    public String userFace = "";
    public String userName = "";
    public int userLevel;
    public int likeCount;
    public String atUserName = "";
    public String atUserId = "";
    /** Avatar of the user a reply answers (kept with the local reply while it is sent). */
    public String replyFace = "";
    public int reportCount;
    public String atContent = "";
    public String content = "";
    public boolean visible = true;
    public boolean liked;
    public boolean canReply;
    public boolean canDelete;
    public boolean canShare;
    public boolean canCopy;
    public boolean canFollow;
    public boolean canForward;
    /**
     * The no-argument constructor leaves this null. writeToParcel calls type.ordinal(), so it must
     * be set before the comment is parcelled.
     */
    public CommentType type;

    public long sequence;

    /** Send state of a comment written here: sent, on its way, being sent again, deleted. */
    public boolean sendSuccess;
    public boolean sending;
    public boolean resending;
    public boolean deleted;
    /** The comment this one replies to. */
    public String parentId = "";
    public int verified;

    /**
     * Leaves type null and the other fields at their initializers. Callers fill in the rest
     * through the setters or the public fields.
     */
    public CommentBO() {

    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or moving a value on one side without the other shifts every
     * later read.
     */
    public CommentBO(Parcel in) {
        // The type comes back by position: index 1 gives AT_SOMEONE. An index outside 0..2 throws
        // ArrayIndexOutOfBoundsException.
        type = CommentType.values()[in.readInt()];
        feedId = in.readString();
        commentId = in.readString();
        serverTime = in.readLong();
        localTime = in.readLong();
        userId = in.readString();
        userFace = in.readString();
        userName = in.readString();
        userLevel = in.readInt();
        likeCount = in.readInt();
        atUserName = in.readString();
        atUserId = in.readString();
        reportCount = in.readInt();
        atContent = in.readString();
        content = in.readString();
        // Each boolean travels as one byte: 1 for true, 0 for false. Any non-zero byte reads back
        // as true.
        visible = in.readByte() != 0;
        liked = in.readByte() != 0;
        canReply = in.readByte() != 0;
        canDelete = in.readByte() != 0;
        canShare = in.readByte() != 0;
        canCopy = in.readByte() != 0;
        canFollow = in.readByte() != 0;
        canForward = in.readByte() != 0;
        sequence = in.readLong();
    }

    /**
     * CommentConfig and FeedBO use this creator through createTypedArrayList to rebuild their
     * comment lists.
     */
    public static final Creator<CommentBO> CREATOR = new Creator<CommentBO>() {
        @Override
        public CommentBO createFromParcel(Parcel in) {
            return new CommentBO(in);
        }

        @Override
        public CommentBO[] newArray(int size) {
            return new CommentBO[size];
        }
    };

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setType(CommentType type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public long getLocalTime() {
        return localTime;
    }

    /**
     * getCommentType and getType are two names for the type field, as are setCommentType and
     * setType, so a value set under one name is read under the other.
     */
    public CommentType getCommentType() {
        return type;
    }

    public void setCommentType(CommentType type) {
        this.type = type;
    }

    public CommentType getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }

    public void setCanFollow(boolean canFollow) {
        this.canFollow = canFollow;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getAtUserName() {
        return atUserName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getAtUserId() {
        return atUserId;
    }

    public String getCommentId() {
        return commentId;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getUserFace() {
        return userFace;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setAtUserName(String atUserName) {
        this.atUserName = atUserName;
    }

    public void setAtUserId(String atUserId) {
        this.atUserId = atUserId;
    }

    public void setReplyFace(String replyFace) {
        this.replyFace = replyFace;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the enum's position, not its name, so inserting or reordering CommentType
        // constants changes which type an existing parcel decodes to.
        dest.writeInt(type.ordinal());
        dest.writeString(feedId);
        dest.writeString(commentId);
        dest.writeLong(serverTime);
        dest.writeLong(localTime);
        dest.writeString(userId);
        dest.writeString(userFace);
        dest.writeString(userName);
        dest.writeInt(userLevel);
        dest.writeInt(likeCount);
        dest.writeString(atUserName);
        dest.writeString(atUserId);
        dest.writeInt(reportCount);
        dest.writeString(atContent);
        dest.writeString(content);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (canReply ? 1 : 0));
        dest.writeByte((byte) (canDelete ? 1 : 0));
        dest.writeByte((byte) (canShare ? 1 : 0));
        dest.writeByte((byte) (canCopy ? 1 : 0));
        dest.writeByte((byte) (canFollow ? 1 : 0));
        dest.writeByte((byte) (canForward ? 1 : 0));
        // sequence is the last value. A new parcelled field must be appended after it here and
        // read after it in the constructor.
        dest.writeLong(sequence);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public boolean isResending() {
        return resending;
    }

    public void setResending(boolean resending) {
        this.resending = resending;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * Only the position of each constant is parcelled, so new constants belong after AT_CONTENT.
     */
    public enum CommentType {
        ERROR,
        AT_SOMEONE,
        AT_CONTENT,
    }

}
