package amap.cell;

public final class Header5Encoder extends com.google.flatbuffers.Table {
    public static int encodeHeader5(ByteSink byteSink, int i, int i2, int i3, short s) {
        // Slot 0 is always the byte 2. i goes to 1, i2 to 2, i3 to 3, s to 4.
        byteSink.begin(5);
        byteSink.putInt(3, i3);
        byteSink.putInt(2, i2);
        byteSink.putInt(1, i);
        byteSink.putShort(4, s);
        byteSink.putByte(0, (byte) 2);
        return byteSink.finish();
    }
}
