/*
 * A plain holder of a byte payload, a label and a string map of extras, which starts empty.
 */
package amap.cell;

import java.util.HashMap;
import java.util.Map;

public final class PayloadState {
    public byte[] data;
    public Map<String, String> extras;
    public String label;
    
    public PayloadState(){
        extras=new HashMap<String,String>();
    }

}
