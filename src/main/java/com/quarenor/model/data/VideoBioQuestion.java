/*
 * Describes one video-bio question: its ids, question text, moderation state, whether it was
 * answered and can be played, and thumbnail, blurred thumbnail and video URLs. It is a plain
 * serializable bean whose accessors store and return fields unchanged, with no validation.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class VideoBioQuestion implements Serializable{

	
	private static final long serialVersionUID = 1760665790553482584L;

	/**
	 * Ids are primitive longs, so an unset id reads as 0 rather than null.
	 */
	private long questionId;
	private long userId;
	private String question;
	private String moderationState;
	private boolean hasAnswered;
	private boolean canPlay;
	private String thumbUrl;
	/**
	 * Kept as a separate URL beside thumbUrl; nothing here chooses between the two.
	 */
	private String thumbUrlBlurred;
	private long videoBioId;
	private String videoUrl;

	public long getQuestionId() {
		return questionId;
	}
	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getModerationState() {
		return moderationState;
	}
	public void setModerationState(String moderationState) {
		this.moderationState = moderationState;
	}
	/**
	 * Keeps the is prefix before the field name, so bean tools see properties named hasAnswered
	 * and canPlay.
	 */
	public boolean isHasAnswered() {
		return hasAnswered;
	}
	public void setHasAnswered(boolean hasAnswered) {
		this.hasAnswered = hasAnswered;
	}
	public boolean isCanPlay() {
		return canPlay;
	}
	public void setCanPlay(boolean canPlay) {
		this.canPlay = canPlay;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getThumbUrlBlurred() {
		return thumbUrlBlurred;
	}
	public void setThumbUrlBlurred(String thumbUrlBlurred) {
		this.thumbUrlBlurred = thumbUrlBlurred;
	}
	public long getVideoBioId() {
		return videoBioId;
	}
	public void setVideoBioId(long videoBioId) {
		this.videoBioId = videoBioId;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
