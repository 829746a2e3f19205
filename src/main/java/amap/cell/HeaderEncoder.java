package amap.cell;

public final class HeaderEncoder extends com.google.flatbuffers.Table {
    /**
     * begin reserves 9 slots, but only these four are written: i to 2, i2 to 3, i3 to 4, i4 to 8.
     */
    public static int encodeHeader4(ByteSink byteSink, int i, int i2, int i3, int i4) {
        byteSink.begin(9);
        byteSink.putInt(4, i3);
        byteSink.putInt(3, i2);
        byteSink.putInt(2, i);
        byteSink.putInt(8, i4);
        return byteSink.finish();
    }

    public static int encodeHeader9(ByteSink byteSink, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9) {
        // Arguments i to i9 fill slots 0 to 8, written from the highest slot down.
        byteSink.begin(9);
        byteSink.putInt(8, i9);
        byteSink.putInt(7, i8);
        byteSink.putInt(6, i7);
        byteSink.putInt(5, i6);
        byteSink.putInt(4, i5);
        byteSink.putInt(3, i4);
        byteSink.putInt(2, i3);
        byteSink.putInt(1, i2);
        byteSink.putInt(0, i);
        return byteSink.finish();
    }
}
