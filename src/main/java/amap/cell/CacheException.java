/*
 * A checked exception that carries only a message and no cause.
 */
package amap.cell;

public class CacheException extends Exception {
    public CacheException(String message) {
        super(message);
    }
}
