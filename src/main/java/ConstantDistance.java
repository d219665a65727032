/*
 * Holds two points a fixed distance apart by giving, as expression text, an equation that is zero
 * when they are, and its partial derivative for a named coordinate. The constructor puts both
 * points in the inherited list and adds itself to each point's constraints, so each point's
 * getWeight counts it.
 */
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Keeps two points the given distance apart.
 */
public class ConstantDistance extends Constraint {

    double distance;

    public ConstantDistance(BasePoint p1, BasePoint p2, double d) {
        Vector points = getPoints();
        points.addElement(p1);
        points.addElement(p2);
        distance = d;

        p1.addConstraint(this);
        p2.addConstraint(this);
    }

    void execute(BasePoint p) {

    }

    /**
     * sqr(p1x-p2x)+sqr(p1y-p2y)-sqr(d)
     */
    public String getEquation(Vector fixedPoints) {
        BasePoint p1 = (BasePoint) points.elementAt(0);
        BasePoint p2 = (BasePoint) points.elementAt(1);

        // With p1 at (0,0), p2 at (3,4) and distance 5, this evaluates to 9+16-25 = 0.
        String result = "sqr(" + coordinate(p1, "x", fixedPoints) + "-" + coordinate(p2, "x", fixedPoints) + ")"
            + "+sqr(" + coordinate(p1, "y", fixedPoints) + "-" + coordinate(p2, "y", fixedPoints) + ")"
            + "-sqr(" + distance + ")";
        System.out.println("\n" + result);
        return result;
    }

    /**
     * 2*(p1-p2) for p1's coordinate, 2*(p2-p1) for p2's; "0.0" for a point not in this constraint.
     */
    public String getPartialDifferentialString(String variable, Vector fixedPoints) {
        String result = "0.0";
        // The variable must read like A.x; without a dot the second nextToken throws.
        StringTokenizer st = new StringTokenizer(variable, ".");
        String pt = st.nextToken();
        String xory = st.nextToken();

        BasePoint p1 = (BasePoint) points.elementAt(0);
        BasePoint p2 = (BasePoint) points.elementAt(1);
        String c1 = coordinate(p1, xory, fixedPoints), c2 = coordinate(p2, xory, fixedPoints);

        // If both points share one id, the p2 form wins.
        if (pt.equals(p1.getId()))
            result = "2.0*(" + c1 + "-" + c2 + ")";
        if (pt.equals(p2.getId()))
            result = "2.0*(" + c2 + "-" + c1 + ")";
        System.out.println("\nPartial - " + variable + " : " + result);
        return result;
    }
}
