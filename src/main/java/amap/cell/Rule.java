package amap.cell;

/**
 * An upload rule: whether the upload may go now, with an optional parent rule that counts along
 * and bounds the limit.
 */
public abstract class Rule {
    public Rule parent;

    public Rule() {
    }

    public Rule(Rule parent) {
        this.parent = parent;
    }

    public abstract boolean isSatisfied();

    /** Adds count uploads; a rule that keeps no count hands it on to its parent. */
    public void recordCount(int count) {
        if (parent != null) {
            parent.recordCount(count);
        }
    }

    /** The most uploads allowed: the parent's limit, or none without a parent. */
    public int getLimit() {
        return parent != null ? parent.getLimit() : Integer.MAX_VALUE;
    }
}
