package amap.cell;

public final class PacketEncoder extends com.google.flatbuffers.Table {

    // Writes a two-field table: the int in slot 1, the type byte in slot 0.
    public static int encodeHeader(ByteSink buffer, byte packetType, int bytesOffset) {
        buffer.startTable(2);
        buffer.addInt(1, bytesOffset);
        buffer.addByte(0, packetType);
        // Returns the offset from endTable for the caller to reference.
        return buffer.endTable();
    }

    // Writes the bytes as a vector, last byte first.
    public static int encodeBytes(ByteSink buffer, byte[] bytes) {
        int length = bytes.length;
        // Element size 1, alignment 1; an empty array gives an empty vector.
        buffer.startVector(1, length, 1);

        for (int i = length - 1; i >= 0; --i) {
            buffer.putByte(bytes[i]);
        }

        return buffer.endVector();
    }
}
