/*
 * Writes a two-slot table into a ByteSink: an int in slot 1, then a byte in slot 0.
 */
package amap.cell;

public final class ShortFrameEncoder extends com.google.flatbuffers.Table {

    public static int writeShortFrame(ByteSink byteSink, byte field0, int field1) {
        byteSink.startTable(2);
        byteSink.addInt(1, field1);
        byteSink.addByte(0, field0);
        return byteSink.endTable();
    }
}
