/*
 * Describes, for a solver that works with equations as text, the condition that p stays on the
 * line through e1 and e2. getEquation writes that condition, and getPartialDifferentialString
 * writes its derivative with respect to one named coordinate. Both read the three points back by
 * their position in the point list, and spell each coordinate through coordinate with the given
 * fixed points.
 */
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Keeps p on the line through e1 and e2: the cross product (e2-e1) x (p-e1) is zero.
 */
public class OnLinePointConstraint extends Constraint {

    /**
     * Order matters: p first, then e1 and e2, because both string methods read the points by
     * index. Each of the three points is told of the constraint.
     */
    public OnLinePointConstraint(BasePoint p, BasePoint e1, BasePoint e2) {
        Vector points = getPoints();
        points.addElement(p);
        points.addElement(e1);
        points.addElement(e2);

        p.addConstraint(this);
        e1.addConstraint(this);
        e2.addConstraint(this);
    }

    void execute(BasePoint p) {

    }

    /**
     * (e2x-e1x)*(py-e1y) - (e2y-e1y)*(px-e1x)
     */
    public String getEquation(Vector fixedPoints) {
        BasePoint p = (BasePoint) points.elementAt(0);
        BasePoint e1 = (BasePoint) points.elementAt(1);
        BasePoint e2 = (BasePoint) points.elementAt(2);
        String px = coordinate(p, "x", fixedPoints), py = coordinate(p, "y", fixedPoints);
        String e1x = coordinate(e1, "x", fixedPoints), e1y = coordinate(e1, "y", fixedPoints);
        String e2x = coordinate(e2, "x", fixedPoints), e2y = coordinate(e2, "y", fixedPoints);

        // For p=(2,2), e1=(0,0) and e2=(4,4) this gives (4-0)*(2-0)-(4-0)*(2-0) = 0, since p is on
        // the line.
        String result = "(" + e2x + "-" + e1x + ")*(" + py + "-" + e1y + ")-(" + e2y + "-" + e1y + ")*(" + px + "-" + e1x + ")";
        System.out.println("\n" + result);
        return result;
    }

    /**
     * The derivative of getEquation for "id.x" or "id.y"; "0.0" for a point not in this
     * constraint.
     */
    public String getPartialDifferentialString(String variable, Vector fixedPoints) {
        String result = "0.0";
        // The variable is split at the dot into a point id and x or y; a variable without a dot
        // has no second token, and StringTokenizer throws.
        StringTokenizer st = new StringTokenizer(variable, ".");
        String pt = st.nextToken();
        String xory = st.nextToken();

        BasePoint p = (BasePoint) points.elementAt(0);
        BasePoint e1 = (BasePoint) points.elementAt(1);
        BasePoint e2 = (BasePoint) points.elementAt(2);
        String px = coordinate(p, "x", fixedPoints), py = coordinate(p, "y", fixedPoints);
        String e1x = coordinate(e1, "x", fixedPoints), e1y = coordinate(e1, "y", fixedPoints);
        String e2x = coordinate(e2, "x", fixedPoints), e2y = coordinate(e2, "y", fixedPoints);

        if (xory.equals("x")) {
            if (pt.equals(p.getId()))
                result = "-(" + e2y + "-" + e1y + ")";
            if (pt.equals(e1.getId()))
                result = e2y + "-" + py;
            if (pt.equals(e2.getId()))
                result = py + "-" + e1y;
        }
        else {
            if (pt.equals(p.getId()))
                result = e2x + "-" + e1x;
            if (pt.equals(e1.getId()))
                result = px + "-" + e2x;
            if (pt.equals(e2.getId()))
                result = "-(" + px + "-" + e1x + ")";
        }
        System.out.println("\nPartial - " + variable + " : " + result);
        return result;
    }
}
