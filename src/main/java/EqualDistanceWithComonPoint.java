/*
 * Builds an equal-distance constraint as solver text: the expression is zero when the second
 * stored point is as far from the first as from the third. getEquation gives the expression and
 * getPartialDifferentialString its derivative by one coordinate. Fixed points are inlined as
 * numbers, and other points as id + ".x" or id + ".y" variables. Each result is printed before it
 * is returned.
 */
import java.util.StringTokenizer;
import java.util.Vector;

class EqualDistanceWithComonPoint extends Constraint {

    /**
     * The points are stored in the order p1, p2, pc, and both methods read them by that index.
     */
    public EqualDistanceWithComonPoint(BasePoint p1, BasePoint p2, BasePoint pc) {
        Vector points = getPoints();
        points.addElement(p1);
        points.addElement(p2);
        points.addElement(pc);

        p1.addConstraint(this);
        p2.addConstraint(this);
        pc.addConstraint(this);

    }

    void execute(BasePoint p) {

    }

    /**
     * Returns |p2-p1|^2 - |p2-p3|^2, using squares so no sqrt is needed. Example: p1=(0,0),
     * p2=(3,4), p3=(6,0) gives 9+16-(9+16)=0.
     */
    public String getEquation(Vector fixedPoints) {


        String result = "";
        Vector points = getPoints();
        BasePoint p1 = (BasePoint) points.elementAt(0);
        BasePoint p2 = (BasePoint) points.elementAt(1);
        BasePoint p3 = (BasePoint) points.elementAt(2);


        String point1x, point1y, point2x, point2y, point3x, point3y;

        if (fixedPoints.contains(p1) || p1.fixed()) {
            point1x = String.valueOf(p1.getX());
            point1y = String.valueOf(p1.getY());

        }
        else {
            point1x = p1.getId() + ".x";
            point1y = p1.getId() + ".y";


        }
        if (fixedPoints.contains(p2) || p2.fixed()) {
            point2x = String.valueOf(p2.getX());
            point2y = String.valueOf(p2.getY());

        }
        else {
            point2x = p2.getId() + ".x";
            point2y = p2.getId() + ".y";


        }
        if (fixedPoints.contains(p3) || p3.fixed()) {
            point3x = String.valueOf(p3.getX());
            point3y = String.valueOf(p3.getY());

        }
        else {
            point3x = p3.getId() + ".x";
            point3y = p3.getId() + ".y";


        }

	result = "sqr(" + point2x +  "-" + point1x + ")"
	    + "+sqr (" + point2y + "-"+ point1y+")";
	result += "-sqr(" + point2x +  "-" + point3x + ")"
	    + "-sqr(" + point2y + "-"+ point3y + ")";
        System.out.println("\n" + result);
        return result;
    }

    public String getPartialDifferentialString(String variable, Vector fixedPoints) {
	// Stays "0.0" when the named point is none of the three.
	String result ="0.0";
	StringTokenizer st = new StringTokenizer(variable, ".");
	String pt = st.nextToken();
	String xory = st.nextToken();


	BasePoint p1 = (BasePoint) points.elementAt(0);
        BasePoint p2 = (BasePoint) points.elementAt(1);
	BasePoint p3 = (BasePoint) points.elementAt(2);
	String point1x, point1y, point2x, point2y, point3x, point3y;

        if (fixedPoints.contains(p1) || p1.fixed()) {
            point1x = String.valueOf(p1.getX());
            point1y = String.valueOf(p1.getY());

        }
        else {
            point1x = p1.getId() + ".x";
            point1y = p1.getId() + ".y";


        }
        if (fixedPoints.contains(p2) || p2.fixed()) {
            point2x = String.valueOf(p2.getX());
            point2y = String.valueOf(p2.getY());

        }
        else {
            point2x = p2.getId() + ".x";
            point2y = p2.getId() + ".y";


        }
	if (fixedPoints.contains(p3) || p3.fixed()) {
            point3x = String.valueOf(p3.getX());
            point3y = String.valueOf(p3.getY());

        }
        else {
            point3x = p3.getId() + ".x";
            point3y = p3.getId() + ".y";


        }
 	// Derivatives of the squared-distance difference: by x1, 2*x1-2*x2; by x2,
 	// 2(x2-x1)-2(x2-x3)=2*x3-2*x1; by x3, 2*x2-2*x3. With the example points, the derivative by x2
 	// is 12.
 	if(xory.equals("x")) {
	    if(pt.equals(p1.getId())) {
		result = "2.0*"+ point1x+" -2.0 *" +point2x;
	    }
	    if(pt.equals(p2.getId())) {
		result = "2.0*"+ point3x+"-2.0*"+point1x;
	    }

	    if(pt.equals(p3.getId())) {
		result =  "2.0 *" +point2x+"-2.0 *"+ point3x;
	    }
	}
	else {
	    // Any xory other than "x" is treated as the y coordinate.
	    if(pt.equals(p1.getId())) {
		result = "2.0*"+ point1y+" -2.0 *" +point2y;
	    }
	    if(pt.equals(p2.getId())) {
		result = "2.0*"+ point3y+"-2.0*"+point1y;
	    }

	    if(pt.equals(p3.getId())) {
		result =  "2.0 *" +point2y+"-2.0 *"+ point3y;
	    }

	}
	System.out.println("\nPartial - " + variable+ " : " + result);
        return result;
    }

}
