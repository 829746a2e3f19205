/*
 * Accumulates each byte array passed to receiveOutput in an in-memory stream, and on transform
 * returns all of it as one array and starts a fresh stream, ignoring its own input.
 */
package amap.cell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class MemoryBuffer extends ChainedTransform {
    public ByteArrayOutputStream buffer;

    public MemoryBuffer(ChainedTransform transform) {
        super(transform);
        buffer = new ByteArrayOutputStream();
    }

    @Override
    public final byte[] transform(byte[] data) {
        byte[] result = buffer.toByteArray();
        try {
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new stream means each transform returns only bytes received since the previous one.
        buffer = new ByteArrayOutputStream();
        return result;
    }

    @Override
    public final void receiveOutput(byte[] output) {
        try {
            // A failed write is printed and that output is dropped.
            buffer.write(output);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
