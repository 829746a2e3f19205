/*
 * Collects outputs pushed in through receiveOutput as comma-separated JSON objects, and on
 * transform drains them all as one byte array, ignoring its own input.
 */
package amap.cell;

public final class LogBuffer extends ChainedTransform {
    public StringBuilder logBuilder;
    public boolean isFirst;
    public byte[] lastOutput;

    public LogBuffer(ChainedTransform transform) {
        super(transform);
        this.isFirst = true;
        logBuilder = new StringBuilder();
    }

    @Override
    public final byte[] transform(byte[] data) {
        // lastOutput keeps the drained batch, and resetting isFirst and clearing the builder start
        // the next batch with no leading comma.
        byte[] batch = lastOutput = TextUtil.toBytes(logBuilder.toString());
        isFirst = true;
        logBuilder.delete(0, logBuilder.length());
        return batch;
    }

    @Override
    public final void receiveOutput(byte[] output) {
        String content = TextUtil.fromBytes(output);
        if (isFirst) {
            isFirst = false;
        } else {
            logBuilder.append(",");
        }
        // Content goes in as is, so outputs "a" then "b" give {"log":"a"},{"log":"b"}.
        logBuilder.append("{\"log\":\"").append(content).append("\"}");
    }
}
