/*
 * Fixed ring of preallocated byte arrays used as a rolling window: next hands out the slot at the
 * current position for the caller to fill and advances, and asList reads the slots back oldest
 * first.
 */
package com.ur.polyscope.controllerinterface.internal.flightrecord;

import java.util.ArrayList;
import java.util.List;

class CircularByteArray {

    private byte[][] buffer;
    private int position = 0;

    public CircularByteArray(int capacity, int messageSize) {
        buffer = new byte[capacity][messageSize];
    }

    public byte[] next() {
        byte[] result = buffer[position];
        // Wraps around, e.g. with capacity 3 the position goes 0, 1, 2, 0, so new data overwrites
        // the oldest slot.
        position = (position + 1) % buffer.length;
        return result;
    }

    @Deprecated
    public void add(byte[] data) {
        buffer[position] = data;
        position = (position + 1) % buffer.length;
    }

    public List<byte[]> asList() {
        List<byte[]> result = new ArrayList<>();
        // Starting at position puts the slot due for reuse, the oldest, first; the list holds the
        // buffer's own arrays.
        int i = position;
        for (int counter = 0; counter < buffer.length; counter++) {
            if (buffer[i] != null) {
                result.add(buffer[i]);
            }
            i = (i + 1) % buffer.length;
        }
        return result;
    }
}
