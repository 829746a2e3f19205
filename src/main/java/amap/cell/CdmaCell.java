/*
 * Holds a CDMA cell's sid, nid, bid, latitude and longitude on top of the shared Cell fields. copy
 * fills the base fields through copyFrom, then sets these five. clone and toString reuse copy and
 * the base text.
 */
package amap.cell;

public final class CdmaCell extends Cell {
    public int sid = 0;
    public int nid = 0;
    public int bid = 0;
    public int latitude;
    public int longitude;

    public CdmaCell(boolean main, boolean newApi) {
        super(main, newApi);
    }

    @Override
    public final Cell copy() {
        CdmaCell copy = new CdmaCell(this.main, this.newApi);
        // copyFrom also sets main and newApi again, which the constructor already took from this.
        copy.copyFrom(this);
        copy.sid = this.sid;
        copy.nid = this.nid;
        copy.bid = this.bid;
        copy.latitude = this.latitude;
        copy.longitude = this.longitude;
        return copy;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public final String toString() {
        return "AmapCellCdma{sid=" + this.sid + ", nid=" + this.nid + ", bid=" + this.bid + ", latitude=" + this.latitude + ", longitude=" + this.longitude + "}" + super.toString();
    }
}
