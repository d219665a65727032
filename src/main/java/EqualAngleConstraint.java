/*
 * Builds an equality constraint between two angles as solver text: getEquation yields an
 * expression that is zero when the angle at the second point equals the angle at the fifth, and
 * getPartialDifferentialString yields its derivative by one coordinate. Both methods read the six
 * points in constructor order and write each coordinate the same way: a fixed point gives its
 * current numeric value, and any other point gives a variable name of the form id + ".x" or id +
 * ".y". Each result is also printed to standard output before it is returned.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class EqualAngleConstraint extends Constraint {

    /**
     * Order matters: the points are stored as p1 to p6 and read back by index, so (p1, p2, p3) is
     * the first angle with vertex p2 and (p4, p5, p6) is the second with vertex p5. Each point
     * also registers this constraint through addConstraint.
     */
    public EqualAngleConstraint(BasePoint p1, BasePoint p2, BasePoint p3, BasePoint p4, BasePoint p5, BasePoint p6) {
        Vector points = getPoints();
        points.addElement(p1);
        points.addElement(p2);
        points.addElement(p3);
        points.addElement(p4);
        points.addElement(p5);
        points.addElement(p6);

        p1.addConstraint(this);
        p2.addConstraint(this);
        p3.addConstraint(this);
        p4.addConstraint(this);
        p5.addConstraint(this);
        p6.addConstraint(this);
    }

    /**
     * Moves no point; in the shown code this constraint acts only through the equation and
     * derivative strings.
     */
    void execute(BasePoint p) {

    }

    /**
     * Returns cos(angle p1 p2 p3) minus cos(angle p4 p5 p6), which is zero when the two angles are
     * equal, since cosine is one-to-one on 0 to 180 degrees.
     */
    public String getEquation(Vector fixedPoints) {


        String result = "";
        Vector points = getPoints();
        BasePoint p1 = (BasePoint) points.elementAt(0);
        BasePoint p2 = (BasePoint) points.elementAt(1);
	BasePoint p3 = (BasePoint) points.elementAt(2);
        BasePoint p4 = (BasePoint) points.elementAt(3);
        BasePoint p5 = (BasePoint) points.elementAt(4);
	BasePoint p6 = (BasePoint) points.elementAt(5);

        String point1x, point1y, point2x, point2y, point3x, point3y, point4x, point4y, point5x, point5y, point6x, point6y;

        // A point counts as constant if the caller lists it in fixedPoints or it reports itself
        // fixed; its coordinates are then inlined as numbers, so the solver does not treat them as
        // unknowns.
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
	if (fixedPoints.contains(p4) || p4.fixed()) {
            point4x = String.valueOf(p4.getX());
            point4y = String.valueOf(p4.getY());

        }
        else {
            point4x = p4.getId() + ".x";
            point4y = p4.getId() + ".y";


        }
	if (fixedPoints.contains(p5) || p5.fixed()) {
            point5x = String.valueOf(p5.getX());
            point5y = String.valueOf(p5.getY());

        }
        else {
            point5x = p5.getId() + ".x";
            point5y = p5.getId() + ".y";


        }
	if (fixedPoints.contains(p6) || p6.fixed()) {
            point6x = String.valueOf(p6.getX());
            point6y = String.valueOf(p6.getY());

        }
        else {
            point6x = p6.getId() + ".x";
            point6y = p6.getId() + ".y";


        }
	// u / sqrt(w) is the cosine of the angle at p2 (dot product over product of lengths); likewise u1 / sqrt(w1) at p5
	String u = "((" + point1x + " * " + point3x + " - " + point1x + " * " + point2x + " - " + point2x + " * " + point3x + " + sqr(" + point2x + ")) +  ("
	    + point1y + " * " + point3y + " - " + point1y  + " * " + point2y + " - " + point2y  + " * " +	point3y + " + sqr(" + point2y + "))" + ")";

	String w    = "((sqr(" + point1x + " - " + point2x+ ") + sqr(" + point1y + "- " + point2y +")) * "                                    + "(sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y +")))";

	String u1 = "((" + point4x + " * " + point6x + " - " + point4x + " * " + point5x + " - " + point5x + " * " + point6x + " + sqr(" + point5x + ")) +  ("
	    + point4y + " * " + point6y + " - " + point4y  + " * " + point5y + " - " + point5y  + " * " +	point6y + " + sqr(" + point5y + "))" + ")";

	String w1    = "((sqr(" + point4x + " - " + point5x+ ") + sqr(" + point4y + "- " + point5y +")) * "                                    + "(sqr(" + point6x + " -  " + point5x + ") + sqr(" + point6y + " - " + point5y +")))";

	// Example: p1=(1,0), p2=(0,0), p3=(0,1) gives u=0 and w=1, a cosine of 0 (90 degrees);
	// p4=(2,0), p5=(0,0), p6=(0,3) gives u1=0 and w1=4*9=36, also a cosine of 0, so the value is
	// 0. If an arm has zero length, w or w1 is 0 and the quotient is undefined.
	result =  u+ " / sqrt("+  w + ") - "+u1+"/sqrt("+w1+")";
        System.out.println("\n" + result);
        return result;
    }

    /**
     * Returns the derivative of the getEquation expression with respect to one coordinate, such as
     * "P3.x", as text. It is "0.0" when the point is in neither angle. A point in both angles gets
     * the sum of both terms.
     */
    public String getPartialDifferentialString(String variable, Vector fixedPoints) {
	String result ="0.0";
	// For "P3.x", pt becomes "P3" and xory becomes "x". A variable without a "." makes the second
	// nextToken throw NoSuchElementException, and tokens after the second are ignored.
	StringTokenizer st = new StringTokenizer(variable, ".");
	String pt = st.nextToken();
	String xory = st.nextToken();

	BasePoint p1 = (BasePoint) points.elementAt(0);
        BasePoint p2 = (BasePoint) points.elementAt(1);
	BasePoint p3 = (BasePoint) points.elementAt(2);
        BasePoint p4 = (BasePoint) points.elementAt(3);
        BasePoint p5 = (BasePoint) points.elementAt(4);
	BasePoint p6 = (BasePoint) points.elementAt(5);

	String point1x, point1y, point2x, point2y, point3x, point3y, point4x, point4y, point5x, point5y, point6x, point6y;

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
	if (fixedPoints.contains(p4) || p4.fixed()) {
            point4x = String.valueOf(p4.getX());
            point4y = String.valueOf(p4.getY());

        }
        else {
            point4x = p4.getId() + ".x";
            point4y = p4.getId() + ".y";


        }
	if (fixedPoints.contains(p5) || p5.fixed()) {
            point5x = String.valueOf(p5.getX());
            point5y = String.valueOf(p5.getY());

        }
        else {
            point5x = p5.getId() + ".x";
            point5y = p5.getId() + ".y";


        }
	if (fixedPoints.contains(p6) || p6.fixed()) {
            point6x = String.valueOf(p6.getX());
            point6y = String.valueOf(p6.getY());

        }
        else {
            point6x = p6.getId() + ".x";
            point6y = p6.getId() + ".y";
        }
        String u = null;
	String w    = null;
	String u1 = null;
	String w1    = null;

	// In this branch, u and w are rebuilt exactly as in getEquation for the first angle. u1 and w1
	// then hold du/dvar and dw/dvar, not the second angle.
	if(pt.equals(p1.getId()) || pt.equals(p2.getId()) || pt.equals(p3.getId())) {
	    u = "((" + point1x + " * " + point3x + " - " + point1x + " * " + point2x + " - " + point2x + " * " + point3x + " + sqr(" + point2x + ")) +  ("
                + point1y + " * " + point3y + " - " + point1y  + " * " + point2y + " - " + point2y  + " * " +	point3y + " + sqr(" + point2y + "))" + ")";

            w    = "((sqr(" + point1x + " - " + point2x+ ") + sqr(" + point1y + "- " + point2y +")) * "                                    + "(sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y +")))";

	    // For an end point, u depends on x1 only through x1*x3 - x1*x2, so du/dx1 = x3 - x2. w =
	    // |p1-p2|^2 * |p3-p2|^2, so dw/dx1 = 2(x1-x2)|p3-p2|^2. The p3 cases mirror this with p1
	    // and p3 swapped.
	    if(pt.equals(p1.getId()) && xory.equals("x")) {
		u1 = "(" + point3x + "  - " + point2x + " )";
		w1  = "2 * (" + point1x + "  - " + point2x + ") * (sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y + "))";
	    }
	    if(pt.equals(p1.getId()) && xory.equals("y")) {
		u1 = "(" + point3y + "  - " + point2y + " )";
		w1  = "2 * (" + point1y + "  - " + point2y + ") * (sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y + "))";
	    }
	    // The vertex is in both arms. du/dx2 = 2*x2 - x3 - x1, and by the product rule dw/dx2 =
	    // -2(|p1-p2|^2 (x3-x2) + |p3-p2|^2 (x1-x2)).
	    if(pt.equals(p2.getId()) && xory.equals("x")) {
		u1 = "( 2 *" +point2x+"-"+point3x+"-"+ point1x +" )";
		w1 = "(-2) *((sqr(" + point1x + " - " + point2x+ ") + sqr(" + point1y + "- " + point2y +")) * " +
		    "(" + point3x + "  - " + point2x + " )" + " + " +
		    "(sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y +")) * " +
		    "(" + point1x + "  - " + point2x + " )" + " )";
	    }
	    if(pt.equals(p2.getId()) && xory.equals("y")) {
		u1 = "( 2 *" +point2y+"-"+point3y+"-"+ point1y +" )";
		w1 = "(-2) *((sqr(" + point1x + " - " + point2x+ ") + sqr(" + point1y + "- " + point2y +")) * " +
		    "(" + point3y + "  - " + point2y + " )" + " + " +
		    "(sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y +")) * " +
		    "(" + point1y + "  - " + point2y + " )" + " )";
	    }
	    if(pt.equals(p3.getId()) && xory.equals("x")) {
		u1 = "(" + point1x + "  - " + point2x + " )";
		w1  = "2 * (" + point3x + "  - " + point2x + ") * (sqr(" + point1x + " - " + point2x + ") + sqr(" + point1y + "- " + point2y + "))";
	    }
	    if(pt.equals(p3.getId()) && xory.equals("y")) {
		u1 = "(" + point1y + "  - " + point2y + " )";
		w1  = "2 * (" + point3y + "  - " + point2y + ") * (sqr(" + point1x + " - " + point2x + ") + sqr(" + point1y + "- " + point2y + "))";
	    }
	    // Quotient rule for u/sqrt(w): (sqrt(w)*u' - u*w'/(2*sqrt(w))) / w. This replaces the
	    // initial "0.0" so the second-angle branch can append to it. If xory is neither "x" nor
	    // "y", u1 and w1 remain null and are concatenated as the text "null".
	    result  ="(sqrt(" +w+ ")*" + u1 + "- ("+ u + "/(2*sqrt(" +w + ")))*" + w1 + ")/" + w;
	}

        // Same derivation for the angle p4 p5 p6, with p5 as the vertex.
        if (pt.equals(p4.getId()) ||  pt.equals(p5.getId())  || pt.equals(p6.getId())) {
	    u = "((" + point4x + " * " + point6x + " - " + point4x + " * " + point5x + " - " + point5x + " * " + point6x + " + sqr(" + point5x + ")) +  ("
		+ point4y + " * " + point6y + " - " + point4y  + " * " + point5y + " - " + point5y  + " * " +	point6y + " + sqr(" + point5y + "))" + ")";

	    w    = "((sqr(" + point4x + " - " + point5x+ ") + sqr(" + point4y + "- " + point5y +")) * " + "(sqr(" + point6x + " -  " + point5x + ") + sqr(" + point6y + " - " + point5y +")))";



	    if(pt.equals(p4.getId()) && xory.equals("x")) {
		u1 = "(" + point6x + "  - " + point5x + " )";
		w1  = "2 * (" + point4x + "  - " + point5x + ") * (sqr(" + point6x + " -  " + point5x + ") + sqr(" + point6y + " - " + point5y + "))";
	    }
	    if(pt.equals(p4.getId()) && xory.equals("y")) {
		u1 = "(" + point6y + "  - " + point5y + " )";
		w1  = "2 * (" + point4y + "  - " + point5y + ") * (sqr(" + point6x + " -  " + point5x + ") + sqr(" + point6y + " - " + point5y + "))";
	    }
	    if(pt.equals(p5.getId()) && xory.equals("x")) {
		u1 = "( 2 *" + point5x + "-" + point6x + "-" + point4x + " )";
		w1 = "(-2) *((sqr(" + point4x + " - " + point5x+ ") + sqr(" + point4y + "- " + point5y +")) * " +
		    "(" + point6x + "  - " + point5x + " )" + " + " +
		    "(sqr(" + point6x + " -  " + point5x + ") + sqr(" + point6y + " - " + point5y +")) * " +
		    "(" + point4x + "  - " + point5x + " )" + " )";
	    }
	    if(pt.equals(p5.getId()) && xory.equals("y")) {
		u1 = "( 2 *" +point5y+"-"+point6y+"-"+ point4y +" )";
		w1 = "(-2) *((sqr(" + point4x + " - " + point5x+ ") + sqr(" + point4y + "- " + point5y +")) * " +
		    "(" + point6y + "  - " + point5y + " )" + " + " +
		    "(sqr(" + point6x + " -  " + point5x + ") + sqr(" + point6y + " - " + point5y +")) * " +
		    "(" + point4y + "  - " + point5y + " )" + " )";
	    }
	    if(pt.equals(p6.getId()) && xory.equals("x")) {
		u1 = "(" + point4x + "  - " + point5x + " )";
		w1  = "2 * (" + point6x + "  - " + point5x + ") * (sqr(" + point4x + " - " + point5x + ") + sqr(" + point4y + "- " + point5y + "))";
	    }
	    if(pt.equals(p6.getId()) && xory.equals("y")) {
		u1 = "(" + point4y + "  - " + point5y + " )";
		w1  = "2 * (" + point6y + "  - " + point5y + ") * (sqr(" + point4x + " - " + point5x + ") + sqr(" + point4y + "- " + point5y + "))";
	    }

	    // Reached when xory is neither "x" nor "y" for a point of the second angle. The coordinate
	    // is then printed for diagnosis.
	    if((u1 == null) || (w1 == null)) {
		System.out.println("pt :" + pt + " xory :" + xory);
	    }
	    // Same derivative as above, negated because getEquation subtracts the second cosine. It is
	    // added to the first angle's term when the point is in both angles.
	    result += " + (-1)*(sqrt(" + w +  ")*"+ u1 + "- ("+ u +
		"/(2*sqrt(" +w + ")))*" + w1 +")" + "/" + w;
	}

        System.out.println("\nPartial - " + variable+ ": " + result);
        return result;
    }
}
