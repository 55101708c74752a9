package com.torrovex.video.chat.activity;

import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.torrovex.money.util.KCoinInfo;

/**
 * Callbacks for join and leave results, call endings, audio and beam updates, and live stop
 * events.
 */
public interface IConnectInterface {
	/**
	 * 网络请求上下播返回
	 * @param isLeave true表示离开（下播） false表示进入（上播）
	 */
	void onJoin(final boolean isLeave);

	/**
	 * voip接收房主结束网络请求
	 * 收到这个消息 弹窗提示， 跳转自己播放的最新流地址
	 */
	void onVCallHostEnd();


	/**
	 * voip接收用户结束voip网络请求
	 * 1. 主播结束这个user的pk
	 * 1. 移除头像墙这个user
	 */

	void onVCallHostEndUser(String uid);

	boolean onVcallShowFollow(String uid);

	void onAudioMsg(GroupAudioOperMsgContent message);



	/**
	 *  IM 调光成功
	 * @param cmsg
	 * @param selfUpdate IMMsg SendTo(false) or FromUser(true) */
	void onIMUpdataBeamInfo(String cmsg, int selfUpdate);

	/**
	 * Called when the live stream stops; its arguments are passed through as received.
	 */
	void onLiveStop(int showEndPage, String userProfile, int liveStop);

	/**
	 * 当前主播连主播时主播不在直播界面，为了主播能实时看到KCoin等，发送一个im. */
	void onUpdateVideoEndKcoin(KCoinInfo data);
}
