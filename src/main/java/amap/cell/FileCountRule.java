/*
 * Rule satisfied when the directory at path holds at least threshold entries, 30 by default.
 * countFiles gives 0 for a missing path and, after reporting, for any failure, such as File.list
 * returning null for a plain file.
 */
package amap.cell;

import java.io.File;

public final class FileCountRule extends Rule {
    public int threshold = 30;
    public String path;

    public FileCountRule(String path, Rule parent) {
        super(parent);
        this.path = path;
    }

    public static int countFiles(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return 0;
            }
            return file.list().length;
        } catch (Throwable th) {
            ErrorReporter.report(th, "fus", "gfn");
            return 0;
        }
    }

    @Override // amap.cell.Rule
    public final boolean isSatisfied() {
        return countFiles(this.path) >= this.threshold;
    }
}
