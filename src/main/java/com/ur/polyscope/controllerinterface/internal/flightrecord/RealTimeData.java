/*
 * Reads one length-prefixed message from a Reader into a caller-supplied buffer and returns that
 * same buffer.
 */
package com.ur.polyscope.controllerinterface.internal.flightrecord;

import com.ur.util.logging.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

public class RealTimeData {

    private Reader reader;

    RealTimeData(Reader reader) {
        this.reader = reader;
    }

    byte[] receivePackage(byte[] messageBuffer) throws IOException {

        int messageLength = reader.readInt();
        // The length includes the 4 prefix bytes, so this check keeps the whole message inside a
        // MAX_MESSAGE_SIZE slot.
        if (messageLength > ConnectionMonitoring.MAX_MESSAGE_SIZE) {
            throw new IOException("Unsupported message's length: " + messageLength);
        }

        // Slots are reused, so storing the length at the start lets PackageWriter.toCSV ignore
        // leftover bytes from an older, longer message.
        ByteBuffer.wrap(messageBuffer, 0, 4).putInt(messageLength);

        int totalBytesRead = 4;
        // E.g. length 1060 first requests up to 1056 bytes at offset 4, then repeats with whatever
        // remains until all have arrived.
        while (totalBytesRead < messageLength) {
            int bytesRead;
            try {
                bytesRead = reader.read(messageBuffer, totalBytesRead, messageLength - totalBytesRead);
            } catch (SocketTimeoutException e) {
                continue; // the rest of the message is still on its way
            }

            // -1 means the stream has ended, which is reported as a lost connection.
            if (bytesRead == -1) {
                throw new IOException("Connection lost");
            }

            totalBytesRead += bytesRead;
            if (totalBytesRead != messageLength) {
                Log.info("Incomplete message. Waiting for more data. Message's length: "
                        + messageLength + ", received bytes: " + totalBytesRead);
            }
        }

        return messageBuffer;
    }
}
