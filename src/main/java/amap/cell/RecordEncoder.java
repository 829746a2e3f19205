package amap.cell;

public final class RecordEncoder extends com.google.flatbuffers.Table {
    /**
     * Fields go by slot index, not argument order: j to 0, j2 to 1, i to i5 to 2 through 6, s to
     * 7, b to 8. begin reserves 10 slots.
     */
    public static int encodeRecord(ByteSink byteSink, long j, long j2, int i, int i2, int i3, int i4, int i5, short s, byte b) {
        byteSink.begin(10);
        byteSink.putLong(1, j2);
        byteSink.putLong(0, j);
        byteSink.putInt(6, i5);
        byteSink.putInt(5, i4);
        byteSink.putInt(4, i3);
        byteSink.putInt(3, i2);
        byteSink.putInt(2, i);
        byteSink.putShort(7, s);
        byteSink.putByte(8, b);
        return byteSink.finish();
    }
}
