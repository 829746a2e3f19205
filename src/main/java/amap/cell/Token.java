package amap.cell;

/**
 * One typed section of a cell packet.
 */
public interface Token {
    byte[] getBytes();

    int getType();
}
