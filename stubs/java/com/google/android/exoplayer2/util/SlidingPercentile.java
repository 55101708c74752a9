// Stand-in for ExoPlayer 2's SlidingPercentile (not served by the registry): the weighted
// percentile of the latest samples, the oldest dropped once their weights exceed maxWeight.
package com.google.android.exoplayer2.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class SlidingPercentile {
    private final int maxWeight;
    private final LinkedList<float[]> samples = new LinkedList<>();
    private int totalWeight;

    public SlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public void addSample(int weight, float value) {
        samples.addLast(new float[]{weight, value});
        totalWeight += weight;
        while (totalWeight > maxWeight && samples.size() > 1) {
            totalWeight -= (int) samples.removeFirst()[0];
        }
    }

    /** The value below which the given fraction of the weight lies; NaN without samples. */
    public float getPercentile(float percentile) {
        List<float[]> sorted = new ArrayList<>(samples);
        Collections.sort(sorted, new Comparator<float[]>() {
            @Override
            public int compare(float[] a, float[] b) {
                return Float.compare(a[1], b[1]);
            }
        });
        float desired = percentile * totalWeight;
        int accumulated = 0;
        for (float[] sample : sorted) {
            accumulated += (int) sample[0];
            if (accumulated >= desired) {
                return sample[1];
            }
        }
        return sorted.isEmpty() ? Float.NaN : sorted.get(sorted.size() - 1)[1];
    }
}
