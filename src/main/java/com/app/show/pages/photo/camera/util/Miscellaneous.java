package com.app.show.pages.photo.camera.util;

/**
 * Miscellaneous utility class.
 */
public class Miscellaneous {
}
