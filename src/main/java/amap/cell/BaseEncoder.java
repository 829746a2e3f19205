package amap.cell;

/**
 * An encoder that builds its packets in one reusable FlatBuffers writer.
 */
public class BaseEncoder {
    public ByteSink writer;

    public BaseEncoder(int initialSize) {
        writer = new ByteSink(initialSize);
    }

    /** Empties the writer for the next packet. */
    public void reset() {
        writer.clear();
    }
}
