import java.util.Vector;

/**
 * A relation among points, expressed as a residual equation plus its partial derivatives.
 */
public abstract class Constraint
{

  /**
   * Set of geometric components influenced by this constraint.
   */
  Vector points = new Vector<>();
  /**
   * Type of constraint
   */
  int type_of_constraint;

  /**
   * Constraint
   */
  public Constraint()
  {
  }

  /**
   * Constraint
   * @param type
   *            integer
   */
  public Constraint(int type)
  {
    type_of_constraint = type;
  }

  /**
   * Returns vector of geometric components associated with this
   * constraint.
   * @return <b>Vector</b>
   */
  public Vector getPoints()
  {
    // Returns the field itself, so subclasses and callers change this constraint's points through
    // it.
    return points;
  }

  /**
   * Retrieve type of constraint
   * @return integer
   */
  public int getTypeOfConstraint()
  {
    return type_of_constraint;
  }

  /**
   * Set type of constraint
   * @param type
   */
  public void setTypeOfConstraint(int type)
  {
    type_of_constraint = type;
  }

  /**
   * A point's coordinate in an equation: its value when the point is in fixedPoints or fixed, else
   * the variable id.x or id.y.
   */
  String coordinate(BasePoint p, String xory, Vector fixedPoints)
  {
    if (fixedPoints.contains(p) || p.fixed())
      return String.valueOf(xory.equals("x") ? p.getX() : p.getY());
    return p.getId() + "." + xory;
  }

  abstract void execute(BasePoint changedpoint);

  abstract String getEquation(Vector fixedPoints);

  abstract String getPartialDifferentialString(String var, Vector fixedPoints);

  /**
   * Return the value of the equation for the given fixed points
   * @return <b>double</b>
   */
  double getValueOfEquation(Vector fixedPoints)
  {
    String str = getEquation(fixedPoints);
    MathEvaluator me = new MathEvaluator(str);
    return me.getValue();
  }

  // False when any two points of this constraint lie closer than 2 units
  public boolean notObviousSolution()
  {
    // Each unordered pair is checked once; with fewer than two points the result is true.
    for (int i = 0; i < points.size()-1; i++)
    {
      BasePoint pt1 = (BasePoint) points.elementAt(i);
      for (int j=i+1; j<points.size(); j++)
      {
        BasePoint pt2 = (BasePoint) points.elementAt(j);
        if ( Util.distance(pt1,pt2) < 2) return false;
      }
    }
    return true;
  }

  /**
   * Return the value of the partial differential for the given variable.
   * @param var
   * @param fixedPoints
   * @return <b>double</b>
   */
  double getPartialDifferentialValue(String var, Vector fixedPoints)
  {
    String str = getPartialDifferentialString(var, fixedPoints);
    MathEvaluator me = new MathEvaluator(str);
    return me.getValue();
  }

  public boolean fixedAllPoints(Vector fixedPoints)
  {
    boolean toReturn = true;
    // With no points, the result is true.
    for (int i=0; i<points.size(); i++)
    {
      BasePoint bp = (BasePoint) points.elementAt(i);
      if ( !bp.fixed() && !fixedPoints.contains(bp)) toReturn = false;
    }
    return toReturn;
  }

  /**
   * Add a constraint in the constraint manager
   * @param c
   *            Constraint
   */
  public void addConstraint(Constraint c)
  {
    // Registers the given constraint, which need not be this one, with the shared manager.
    ConstraintManager cm = ConstraintManager.getInstanceConstraintManager();
    cm.addConstraint(c);
  }

  /**
   * To String method
   * @return <b>String</b>
   */
  public String toString(String no)
  {
    String classname = getClass().toString();
    // strip the leading "class " prefix
    String cname = classname.substring(6);
    // Gives, for example, "Constraint3 = ConstantAngleConstraint(A,B,C)" with ids in list order.
    String strSelf = "Constraint" + no + " = " + cname + "(";
    for (int i = 0; i < points.size(); i++)
    {
      strSelf += ((BasePoint) points.elementAt(i)).getId();
      if (i < points.size() - 1)
        strSelf += ",";
    }
    strSelf += ")";
    return strSelf;
  }

}
