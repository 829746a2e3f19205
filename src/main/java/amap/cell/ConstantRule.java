/*
 * A Rule whose isSatisfied simply returns value, set at construction or through the public field.
 */
package amap.cell;

public final class ConstantRule extends Rule {
    public boolean value;

    public ConstantRule(boolean value) {
        this.value = value;
    }

    @Override // amap.cell.Rule
    public final boolean isSatisfied() {
        return this.value;
    }
}
