/*
 * Blurs a bitmap with a two-pass stack blur. A horizontal pass over each row fills separate red,
 * green and blue arrays. A vertical pass over each column reads those arrays and writes averaged
 * colours back into the packed pixel array, which is then stored in the bitmap. Both passes share
 * one ring buffer of 2·radius+1 channel triples, one lookup table that turns a weighted sum into
 * an average, and one offsets array that is filled during the first row or column and reused for
 * the rest.
 */
package com.cmcm.live.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;

import java.lang.reflect.Array;

public class Blur
{

  /**
   * Stack blur over the RGB channels, keeping alpha. Works on a copy unless the source may be reused.
   * Returns null for a radius below 1 and the source bitmap on failure.
   */
  @SuppressLint({"NewApi"})
  public static Bitmap blurBitmap(Bitmap sourceBitmap, int radius, boolean canReuseInBitmap)
  {
    Bitmap bitmap = sourceBitmap;
    try
    {
      if (!canReuseInBitmap)
      {
        bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
      }
      if (radius < 1) {
        return null;
      }
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int pixelCount = width * height;
      int[] pixels = new int[pixelCount];
      Log.e("pix", width + " " + height + " " + pixels.length);
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      int widthMax = width - 1;
      int heightMax = height - 1;
      // The window holds this many pixels, e.g. radius 2 gives 5.
      int div = radius + radius + 1;
      int[] reds = new int[pixelCount];
      int[] greens = new int[pixelCount];
      int[] blues = new int[pixelCount];
      int[] offsets = new int[Math.max(width, height)];
      // halfDiv is radius+1, and the triangular weights 1..r+1..1 sum to (r+1)², so divSum is
      // exactly the weight total; for radius 2 the weights are 1,2,3,2,1 and sum to 9.
      int halfDiv = div + 1 >> 1;
      int divSum = halfDiv * halfDiv;
      // The largest weighted sum of one channel is 255·divSum, so 256·divSum entries cover every
      // index, e.g. 2304 for radius 2.
      int tableSize = divSum * 256;
      int[] divTable = new int[tableSize];
      // A table lookup replaces a division per channel per pixel: divTable[sum] is the weighted
      // average.
      for (int index = 0; index < tableSize; index++) {
        divTable[index] = index / divSum;
      }
      int[] stackDimensions = {div, 3};
      // Ring buffer with one row per window slot; each row stores red, green and blue.
      int[][] stack = (int[][]) Array.newInstance(int.class, stackDimensions);
      int radiusPlusOne = radius + 1;
      int pixelIndex = 0;
      int rowOffset = 0;

      // Horizontal pass: blur each row into the channel arrays
      for (int y = 0; y < height; y++)
      {
        int redSum = 0;
        int greenSum = 0;
        int blueSum = 0;
        int redOutSum = 0;
        int redInSum = 0;
        int greenOutSum = 0;
        int greenInSum = 0;
        int blueOutSum = 0;
        int blueInSum = 0;
        // Primes the window for x = 0; negative offsets and offsets past the row end are clamped,
        // so edge pixels are repeated.
        for (int i = -radius; i <= radius; i++)
        {
          int pixel = pixels[pixelIndex + Math.min(widthMax, Math.max(i, 0))];
          int[] entry = stack[i + radius];
          entry[0] = (pixel & 0xff0000) >> 16;
          entry[1] = (pixel & 0xff00) >> 8;
          entry[2] = pixel & 0xff;
          int weight = radiusPlusOne - Math.abs(i);
          redSum += entry[0] * weight;
          greenSum += entry[1] * weight;
          blueSum += entry[2] * weight;
          // inSum collects the slots right of centre (still to enter full weight), outSum collects
          // the centre and left slots (losing weight as the window slides).
          if (i > 0)
          {
            redInSum += entry[0];
            greenInSum += entry[1];
            blueInSum += entry[2];
          }
          else
          {
            redOutSum += entry[0];
            greenOutSum += entry[1];
            blueOutSum += entry[2];
          }
        }
        // The centre of the window sits in slot `radius` after priming.
        int stackPointer = radius;
        for (int x = 0; x < width; x++)
        {
          reds[pixelIndex] = divTable[redSum];
          greens[pixelIndex] = divTable[greenSum];
          blues[pixelIndex] = divTable[blueSum];
          // Subtracting outSum lowers each left-hand weight by one, the first step of sliding the
          // window one pixel to the right.
          redSum -= redOutSum;
          greenSum -= greenOutSum;
          blueSum -= blueOutSum;
          // This slot holds the pixel that leaves the window; it is removed from outSum and then
          // reused for the incoming pixel.
          int[] entry = stack[(stackPointer - radius + div) % div];
          redOutSum -= entry[0];
          greenOutSum -= entry[1];
          blueOutSum -= entry[2];
          // The clamped incoming column x+radius+1 is the same for every row, so it is computed
          // only while y is 0.
          if (y == 0) {
            offsets[x] = Math.min(x + radius + 1, widthMax);
          }
          int pixel = pixels[rowOffset + offsets[x]];
          entry[0] = (pixel & 0xff0000) >> 16;
          entry[1] = (pixel & 0xff00) >> 8;
          entry[2] = pixel & 0xff;
          redInSum += entry[0];
          greenInSum += entry[1];
          blueInSum += entry[2];
          // Adding inSum raises each right-hand weight by one, completing the slide.
          redSum += redInSum;
          greenSum += greenInSum;
          blueSum += blueInSum;
          // The new centre pixel moves from the incoming half to the outgoing half.
          stackPointer = (stackPointer + 1) % div;
          int[] next = stack[stackPointer % div];
          redOutSum += next[0];
          greenOutSum += next[1];
          blueOutSum += next[2];
          redInSum -= next[0];
          greenInSum -= next[1];
          blueInSum -= next[2];
          // pixelIndex walks all rows continuously, so at each row start it equals rowOffset.
          pixelIndex++;
        }
        rowOffset += width;
      }

      // Vertical pass: blur each column and write back into the pixels
      for (int x = 0; x < width; x++)
      {
        int i = -radius;
        // rowStart begins above the image; Math.max below clamps it to row 0, repeating the top
        // pixel.
        int rowStart = i * width;
        int redSum = 0;
        int greenSum = 0;
        int blueSum = 0;
        int redOutSum = 0;
        int redInSum = 0;
        int greenOutSum = 0;
        int greenInSum = 0;
        int blueOutSum = 0;
        int blueInSum = 0;
        for (; i <= radius; i++)
        {
          int index = Math.max(0, rowStart) + x;
          int[] entry = stack[i + radius];
          entry[0] = reds[index];
          entry[1] = greens[index];
          entry[2] = blues[index];
          int weight = radiusPlusOne - Math.abs(i);
          redSum += reds[index] * weight;
          greenSum += greens[index] * weight;
          blueSum += blues[index] * weight;
          if (i > 0)
          {
            redInSum += entry[0];
            greenInSum += entry[1];
            blueInSum += entry[2];
          }
          else
          {
            redOutSum += entry[0];
            greenOutSum += entry[1];
            blueOutSum += entry[2];
          }
          // rowStart stops advancing at the last row, so for short images the bottom pixel is
          // repeated.
          if (i < heightMax) {
            rowStart += width;
          }
        }
        int target = x;
        int stackPointer = radius;
        for (int y = 0; y < height; y++)
        {
          // The mask keeps the original alpha byte; only the three colour bytes are replaced.
          pixels[target] = pixels[target] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
          redSum -= redOutSum;
          greenSum -= greenOutSum;
          blueSum -= blueOutSum;
          int[] entry = stack[(stackPointer - radius + div) % div];
          redOutSum -= entry[0];
          greenOutSum -= entry[1];
          blueOutSum -= entry[2];
          if (x == 0) {
            // Stores the start of row y+radius+1, clamped to the last row, as an array index; it
            // is filled on the first column and reused for all others.
            offsets[y] = Math.min(y + radiusPlusOne, heightMax) * width;
          }
          int source = offsets[y] + x;
          entry[0] = reds[source];
          entry[1] = greens[source];
          entry[2] = blues[source];
          redInSum += entry[0];
          greenInSum += entry[1];
          blueInSum += entry[2];
          redSum += redInSum;
          greenSum += greenInSum;
          blueSum += blueInSum;
          stackPointer = (stackPointer + 1) % div;
          int[] next = stack[stackPointer];
          redOutSum += next[0];
          greenOutSum += next[1];
          blueOutSum += next[2];
          redInSum -= next[0];
          greenInSum -= next[1];
          blueInSum -= next[2];
          // Moving by width steps down one row in the packed array.
          target += width;
        }
      }
      Log.e("pix", width + " " + height + " " + pixels.length);
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
      return bitmap;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    catch (OutOfMemoryError e) {}
    return sourceBitmap;
  }
}
