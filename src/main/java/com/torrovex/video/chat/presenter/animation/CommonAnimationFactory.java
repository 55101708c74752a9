package com.torrovex.video.chat.presenter.animation;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/**
 * Builds an animation of the live room's views from its parameters; it follows the page's
 * lifecycle while the animation runs. The caller starts the animator it returns.
 */
public interface CommonAnimationFactory<T> extends LifecycleObserver {
    Animator startAnimation(@NonNull T param, @NonNull Lifecycle lifecycle);
}
