/*
 * Base for cell records: mcc and mnc as strings, signal fields with defaults 99 and
 * Integer.MAX_VALUE, update times, age and the two flags. Subclasses supply copy, which clone
 * returns, and copyFrom shares the base fields.
 */
package amap.cell;

public abstract class Cell {
    public String mcc = "";
    public String mnc = "";
    public int signalStrength = 99;
    public int asuLevel = Integer.MAX_VALUE;
    public long lastUpdateSystemMills = 0;
    public long lastUpdateUtcMills = 0;
    public int age = 0;
    public boolean main = false;
    public boolean newApi = true;

    public Cell(boolean main, boolean newApi) {
        this.main = main;
        this.newApi = newApi;
    }

    /**
     * Any parse failure, including null, empty or text like "31a", is reported and yields 0, so 0
     * cannot be told from a real zero.
     */
    public static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return 0;
        }
    }

    public final void copyFrom(Cell other) {
        this.mcc = other.mcc;
        this.mnc = other.mnc;
        this.signalStrength = other.signalStrength;
        this.asuLevel = other.asuLevel;
        this.lastUpdateSystemMills = other.lastUpdateSystemMills;
        this.lastUpdateUtcMills = other.lastUpdateUtcMills;
        this.age = other.age;
        this.main = other.main;
        this.newApi = other.newApi;
    }

    public abstract Cell copy();

    /**
     * Parses mcc anew on each call: "460" gives 460, the default empty string gives 0 after a
     * report.
     */
    public final int getMccInt() {
        return parseIntOrZero(mcc);
    }

    public final int getMncInt() {
        return parseIntOrZero(mnc);
    }

    /**
     * Goes through copy, not Object.clone, so Cloneable is not needed.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public String toString() {
        return "AmapCell{mcc=" + this.mcc + ", mnc=" + this.mnc + ", signalStrength=" + this.signalStrength + ", asulevel=" + this.asuLevel + ", lastUpdateSystemMills=" + this.lastUpdateSystemMills + ", lastUpdateUtcMills=" + this.lastUpdateUtcMills + ", age=" + this.age + ", main=" + this.main + ", newapi="+this.newApi+"}";
    }
}
