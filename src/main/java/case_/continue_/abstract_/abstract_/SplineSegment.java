package case_.continue_.abstract_.abstract_;

/**
 * One segment of Today24HourView's cubic spline: a + b*t + c*t^2 + d*t^3 for t in [0, 1].
 */
public class SplineSegment {
    final float a, b, c, d;

    public SplineSegment(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /** The segment's value at t (0 gives a, 1 gives a + b + c + d). */
    public double valueAt(double t) {
        return ((d * t + c) * t + b) * t + a;
    }
}
