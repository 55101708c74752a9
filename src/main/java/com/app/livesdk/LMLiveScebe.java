/*
 * Scene value passed to liveRoomWillAppear and liveRoomWillDisappear.
 */
package com.app.livesdk;

/**
 * 第三方接入SDK时的场景设置
 * LMLiveSceneViewer：作为观看者进入直播间的场景
 * LMLiveSceneBroadcaster：作为直播人进入直播间的场景
 */
public enum LMLiveScebe {
    LMLiveSceneViewer,
    LMLiveSceneBroadcaster
}
