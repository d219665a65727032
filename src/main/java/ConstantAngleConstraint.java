/*
 * Expresses the angle at vertex p2, between rays to p1 and p3, as a text equation that is zero
 * when the angle's cosine equals cos(angle), plus its partial derivatives, for evaluation by
 * MathEvaluator through the inherited Constraint methods. Both builders substitute numeric values
 * for points that are fixed or listed in fixedPoints, and use variables id.x and id.y otherwise.
 * The constructor must store the points in order, because the middle point is always treated as
 * the vertex.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class ConstantAngleConstraint extends Constraint {

  /**
   * Target angle, passed unchanged to cos in the equation, so its unit is whatever that cos
   * expects.
   */
  double angle;

  public ConstantAngleConstraint(BasePoint p1, BasePoint p2, BasePoint p3, double angleValue) {

    // Adds to the inherited points vector in order p1, p2, p3; both builders read elementAt(0..2)
    // and treat index 1 as the vertex.
    Vector points = getPoints();
    points.add(p1);
    points.add(p2);
    points.add(p3);

    angle = angleValue;

    // Each point keeps a reference back to this constraint.
    p1.addConstraint(this);
    p2.addConstraint(this);
    p3.addConstraint(this);

  }

  void execute(BasePoint changed_p) {

  }

  /**
   * Returns u / sqrt(w) - cos(angle), where u/sqrt(w) is the cosine at p2. Example: p1=(1,0),
   * p2=(0,0), p3=(2,0) gives u=2, w=1*4=4, so the ratio is 2/2=1.
   */
  public String getEquation(Vector fixedPoints) {

    String str = "";

    Vector points = getPoints();

    BasePoint p1 = (BasePoint) points.elementAt(0);
    BasePoint p2 = (BasePoint) points.elementAt(1);
    BasePoint p3 = (BasePoint) points.elementAt(2);

    String point1x, point2x, point3x, point1y, point2y, point3y;

    if (fixedPoints.contains(p1) || p1.fixed()) {
      point1x = String.valueOf(p1.getX());
      point1y = String.valueOf(p1.getY());
    } else {
      point1x = p1.getId() + ".x";
      point1y = p1.getId() + ".y";
    }
    if (fixedPoints.contains(p2) || p2.fixed()) {
      point2x = String.valueOf(p2.getX());
      point2y = String.valueOf(p2.getY());
    } else {
      point2x = p2.getId() + ".x";
      point2y = p2.getId() + ".y";
    }
    if (fixedPoints.contains(p3) || p3.fixed()) {
      point3x = String.valueOf(p3.getX());
      point3y = String.valueOf(p3.getY());
    } else {
      point3x = p3.getId() + ".x";
      point3y = p3.getId() + ".y";
    }



    // u is the dot product (x1-x2)(x3-x2) + (y1-y2)(y3-y2), multiplied out.
    String u = "((" + point1x + " * " + point3x + " - " + point1x + " * " + point2x + " - " + point2x + " * " + point3x + " + sqr(" + point2x + ")) +  ("
            + point1y + " * " + point3y + " - " + point1y + " * " + point2y + " - " + point2y + " * " + point3y + " + sqr(" + point2y + ")))";

    // w is the product of the squared lengths p1-p2 and p3-p2, so sqrt(w) is the product of the
    // two ray lengths; it is zero when either point coincides with p2.
    String w = "((sqr(" + point1x + " - " + point2x + ") + sqr(" + point1y + "- " + point2y + ")) * (sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y + ")))";

    str = u + " / sqrt(" + w + ") - cos(" + String.valueOf(angle) + ")";
    System.out.println("\n" + str);
    return str;
  }

  /**
   * Differentiates u/sqrt(w) by the variable varName; the constant cos(angle) term drops out.
   */
  public String getPartialDifferentialString(String varName, Vector fixedPoints) {

    String str = "0.0";

    // varName must have the form id.x or id.y; the first token names the point and the second
    // names the axis.
    StringTokenizer st = new StringTokenizer(varName, ".");
    String pt = st.nextToken();
    String xory = st.nextToken();

    Vector points = getPoints();

    BasePoint p1 = (BasePoint) points.elementAt(0);
    BasePoint p2 = (BasePoint) points.elementAt(1);
    BasePoint p3 = (BasePoint) points.elementAt(2);


    String point1x, point2x, point3x, point1y, point2y, point3y;

    if (fixedPoints.contains(p1) || p1.fixed()) {
      point1x = String.valueOf(p1.getX());
      point1y = String.valueOf(p1.getY());
    } else {
      point1x = p1.getId() + ".x";
      point1y = p1.getId() + ".y";
    }
    if (fixedPoints.contains(p2) || p2.fixed()) {
      point2x = String.valueOf(p2.getX());
      point2y = String.valueOf(p2.getY());
    } else {
      point2x = p2.getId() + ".x";
      point2y = p2.getId() + ".y";
    }
    if (fixedPoints.contains(p3) || p3.fixed()) {
      point3x = String.valueOf(p3.getX());
      point3y = String.valueOf(p3.getY());
    } else {
      point3x = p3.getId() + ".x";
      point3y = p3.getId() + ".y";
    }


    String u = null, w = null, u1 = null, w1 = null;


    // A variable whose point is not one of the three leaves the result at "0.0".
    if (pt.equals(p1.getId()) || pt.equals(p2.getId()) || pt.equals(p3.getId())) {

      u = "((" + point1x + " * " + point3x + " - " + point1x + " * " + point2x + " - " + point2x + " * " + point3x + " + sqr(" + point2x + ")) +  ("
              + point1y + " * " + point3y + " - " + point1y + " * " + point2y + " - " + point2y + " * " + point3y + " + sqr(" + point2y + ")))";

      w = "((sqr(" + point1x + " - " + point2x + ") + sqr(" + point1y + "- " + point2y + ")) * (sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y + ")))";

      // u1 and w1 are du/dvar and dw/dvar. For an end point only one ray factor of w changes, so
      // dw = 2*(coordinate difference)*(other squared length).
      if (pt.equals(p1.getId()) && xory.equals("x")) {
        u1 = "(" + point3x + "  - " + point2x + " )";
        w1 = "2 * (" + point1x + "  - " + point2x + ") * (sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y + "))";
      }
      if (pt.equals(p1.getId()) && xory.equals("y")) {
        u1 = "(" + point3y + "  - " + point2y + " )";
        w1 = "2 * (" + point1y + "  - " + point2y + ") * (sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y + "))";
      }
      // At the vertex both rays move: du/dx2 = 2*x2 - x3 - x1, and d(AB)/dx2 = -2*(A*(x3-x2) +
      // B*(x1-x2)), with A and B the two squared lengths.
      if (pt.equals(p2.getId()) && xory.equals("x")) {
        u1 = "( 2 *" + point2x + "-" + point3x + "-" + point1x + " )";
        w1 = "(-2) *((sqr(" + point1x + " - " + point2x + ") + sqr(" + point1y + "- " + point2y + ")) * " +
                "(" + point3x + "  - " + point2x + " )" + " + " + "(sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y + "))" +
                " * " + "(" + point1x + "  - " + point2x + " )" + " )";
      }
      if (pt.equals(p2.getId()) && xory.equals("y")) {
        u1 = "( 2 *" + point2y + "-" + point3y + "-" + point1y + " )";
        w1 = "(-2) *((sqr(" + point1x + " - " + point2x + ") + sqr(" + point1y + "- " + point2y + ")) * " +
                "(" + point3y + "  - " + point2y + " )" + " + " + "(sqr(" + point3x + " -  " + point2x + ") + sqr(" + point3y + " - " + point2y + "))" +
                " * " + "(" + point1y + "  - " + point2y + " )" + " )";
      }
      if (pt.equals(p3.getId()) && xory.equals("x")) {
        u1 = "(" + point1x + "  - " + point2x + " )";
        w1 = "2 * (" + point3x + "  - " + point2x + ") * (sqr(" + point1x + " - " + point2x + ") + sqr(" + point1y + "- " + point2y + "))";
      }
      if (pt.equals(p3.getId()) && xory.equals("y")) {
        u1 = "(" + point1y + "  - " + point2y + " )";
        w1 = "2 * (" + point3y + "  - " + point2y + ") * (sqr(" + point1x + " - " + point2x + ") + sqr(" + point1y + "- " + point2y + "))";
      }

      // Quotient rule with sqrt(w) as the denominator: (sqrt(w)*u' - u*w'/(2*sqrt(w))) / w.
      str = "(sqrt(" + w + ")*" + u1 + "- (" + u + "/(2*sqrt(" + w + ")))*" + w1 + ")/" + w;
    }
    System.out.println("\nPartial - " + varName + ": " + str);
    return str;
  }
}
