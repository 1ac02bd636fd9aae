/*
 * Checks the real-time pieces of the flight recorder without a controller: CSV conversion of a raw
 * message, the ring of samples, and the size check on incoming messages.
 */
package com.ur.polyscope.controllerinterface.internal.flightrecord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.jupiter.api.Test;

class RealTimeWindowTest {

    @Test
    void csvHoldsTheWholeDoublesOfTheMessageAndTheSample() {
        // 23 bytes hold the 4-byte length and two whole doubles; the length claims three, so only
        // the two present are written.
        ByteBuffer longerThanSample = ByteBuffer.allocate(4 + 2 * 8 + 3);
        longerThanSample.putInt(4 + 3 * 8).putDouble(1).putDouble(2);
        assertEquals("1.0,2.0", PackageWriter.toCSV(longerThanSample.array()));

        ByteBuffer shorterThanSample = ByteBuffer.allocate(4 + 3 * 8);
        // Length 17 leaves room for one double plus 5 bytes, so the second double in the 28-byte
        // array is left out.
        shorterThanSample.putInt(4 + 8 + 5).putDouble(1).putDouble(2);
        assertEquals("1.0", PackageWriter.toCSV(shorterThanSample.array()));

        // An all-zero array declares length 0, giving no doubles.
        assertEquals("", PackageWriter.toCSV(new byte[ConnectionMonitoring.MAX_MESSAGE_SIZE]));
    }

    @Test
    void windowListsTheLastSamplesOldestFirst() {
        // Three slots of one byte; the fourth sample overwrites the oldest, leaving 2, 3, 4.
        CircularByteArray window = new CircularByteArray(3, 1);
        for (byte sample = 1; sample <= 4; sample++) {
            window.next()[0] = sample;
        }
        List<byte[]> samples = window.asList();
        assertEquals(3, samples.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 2, samples.get(i)[0]);
        }
    }

    @Test
    void messageLongerThanTheLargestIsRefused() {
        // The Reader claims one byte more than MAX_MESSAGE_SIZE, so receivePackage must throw
        // instead of reading into the buffer.
        RealTimeData realTimeData = new RealTimeData(new Reader() {
            @Override
            public int readInt() {
                return ConnectionMonitoring.MAX_MESSAGE_SIZE + 1;
            }

            @Override
            public int read(byte[] messageBuffer, int offset, int length) {
                return length;
            }

            @Override
            public void close() {
            }
        });
        assertThrows(IOException.class, new org.junit.jupiter.api.function.Executable() {
            @Override
            public void execute() throws Throwable {
                realTimeData.receivePackage(new byte[ConnectionMonitoring.MAX_MESSAGE_SIZE]);
            }
        });
    }
}
