package amap.cell;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The FlatBuffers builder with the slot calls of the packet encoders: a value given with its
 * slot is always written (no default is skipped).
 */
public class ByteSink extends FlatBufferBuilder {
    public ByteSink(int initialSize) {
        super(initialSize);
    }

    public void addInt(int slot, int value) {
        addInt(value);
        slot(slot);
    }

    public void addByte(int slot, byte value) {
        addByte(value);
        slot(slot);
    }

    public void addLong(int slot, long value) {
        addLong(value);
        slot(slot);
    }

    public void putInt(int slot, int value) {
        addInt(slot, value);
    }

    public void putShort(int slot, short value) {
        addShort(value);
        slot(slot);
    }

    public void putByte(int slot, byte value) {
        addByte(slot, value);
    }

    public void putLong(int slot, long value) {
        addLong(slot, value);
    }
}
