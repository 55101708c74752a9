/*
 * Callback with one method taking an integer status, a float progress and a path.
 */
package com.app.game.eat;

public interface FoodDownloadListener{
   void onProgress(int status,float progress,String path);
  }
