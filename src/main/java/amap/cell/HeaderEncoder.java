/*
 * Two builders for the same nine-slot table in byteSink, each returning endTable's result.
 * encodeHeader9 fills every slot from its arguments, while encodeHeader4 writes only a subset.
 */
package amap.cell;

public final class HeaderEncoder extends com.google.flatbuffers.Table {
    /**
     * startTable reserves 9 slots, but only these four are written: 2, 3, 4 and 8.
     */
    public static int encodeHeader4(ByteSink byteSink, int field2, int field3, int field4, int field8) {
        byteSink.startTable(9);
        byteSink.putInt(4, field4);
        byteSink.putInt(3, field3);
        byteSink.putInt(2, field2);
        // field8 goes to slot 8, the same slot encodeHeader9 fills from its last argument, so both
        // methods lay out slots 2, 3, 4 and 8 alike.
        byteSink.putInt(8, field8);
        return byteSink.endTable();
    }

    public static int encodeHeader9(ByteSink byteSink, int field0, int field1, int field2, int field3, int field4, int field5, int field6, int field7, int field8) {
        // Slots 0 to 8 are written from the highest down.
        byteSink.startTable(9);
        byteSink.putInt(8, field8);
        byteSink.putInt(7, field7);
        byteSink.putInt(6, field6);
        byteSink.putInt(5, field5);
        byteSink.putInt(4, field4);
        byteSink.putInt(3, field3);
        byteSink.putInt(2, field2);
        byteSink.putInt(1, field1);
        byteSink.putInt(0, field0);
        return byteSink.endTable();
    }
}
