package com.welredex.qiblacompass.data;

/**
 * Returns a moving average of angles of a given size.
 *
 */
public class AngleAverager {
    final CompassManager compass;
    private int capacity;
    private int index;
    private double average;
    private double[] samples;
    private boolean filled;

    /**
     * Constructs an AngleAverager with the given capacity.
     *
     * @param capacity
     *            the window size
     */
    public AngleAverager(CompassManager compass, int capacity) {
        this.compass = compass;
        this.average = Double.NaN;
        this.capacity = capacity;
        this.index = 0;
        this.samples = new double[capacity];
    }

    /**
     * Circular mean over summed sines and cosines, so angles near ±π don't cancel: 179° and -179°
     * give 180°, not 0°. count is capacity once wrapped, else index (the samples added so far).
     */
    private void recompute() {
        int count = filled ? capacity : index;
        double sumSin = 0;
        double sumCos = 0;

        // don't bother averaging for just one value...
        if (count == 1) {
            average = samples[0];
        } else {
            for (int i = 0; i < count; i++) {
                double value = samples[i];
                sumSin += Math.sin(value);
                sumCos += Math.cos(value);
            }
            average = Math.atan2(sumSin, sumCos);
        }
    }

    public double getAverage() {
        return average;
    }

    /**
     * Ring buffer: overwrites the oldest slot and wraps index to 0 at capacity.
     */
    public void addSample(double sample) {
        samples[index] = sample;
        if (index == (capacity - 1)) {
            index = 0;
            filled = true;
        } else {
            index++;
        }
        recompute();
    }
}
