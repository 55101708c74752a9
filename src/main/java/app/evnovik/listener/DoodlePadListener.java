/*
 * Callback contract by which a DoodlePad reports updated, removed or cleared strokes, a saved
 * file, and eraser toggles, passing the pad itself with each call.
 */
package app.evnovik.listener;

import com.app.game.evnovik.doodlepad.DoodlePad;

/**
 * 你画我猜涂鸦管理器回调
 */
public interface DoodlePadListener {

    /**
     * 保存
     */
    void onDoodleUpdated(DoodlePad doodlePad, String isRedo);

    /**
     * 删除一笔
     */
    void onDoodleRemoved(DoodlePad doodlePad, String content);

    /**
     * 清除画布
     */
    void onDoodleCleared(DoodlePad doodlePad, String content);

    void onDoodleSaved(DoodlePad doodlePad, String file);

    void onEraserToggled(DoodlePad doodlePad, boolean status);
}
