package amap.cell;

public final class Header8Encoder extends com.google.flatbuffers.Table {
    /**
     * Arguments i to i8 fill slots 0 to 7 of an 8-slot record.
     */
    public static int encodeHeader8(ByteSink byteSink, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        byteSink.begin(8);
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
