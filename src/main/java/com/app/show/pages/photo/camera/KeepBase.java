package com.app.show.pages.photo.camera;

/**
 * Declares no members, so implementing it adds no obligations.
 */
public interface KeepBase {
}
