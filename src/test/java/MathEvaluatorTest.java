/*
 * Checks MathEvaluator in two ways. First, literal expressions are evaluated with A.x set to 3 and
 * B.y set to -2. Second, for each constraint, the partial derivative expression for every point
 * coordinate is compared with a central difference quotient of that constraint's own equation.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

/**
 * The evaluator's grammar, and each constraint's partial derivatives against a difference quotient
 * of its equation.
 */
public class MathEvaluatorTest
{
	private static double value(String expression)
	{
		MathEvaluator me = new MathEvaluator(expression);
		me.addVariable("A.x", 3);
		me.addVariable("B.y", -2);
		return me.getValue();
	}

	@Test
	public void grammar()
	{
		assertEquals(-3.5, value("-3.5"), 0);
		assertEquals(1.0E-5, value("1.0E-5"), 0);
		assertEquals(7, value("1+2*3"), 0);
		assertEquals(9, value("(1+2)*3"), 0);
		assertEquals(2, value("8/2/2"), 0);
		// 3 - (-2) = 5: a binary minus directly followed by a unary one.
		assertEquals(5, value("A.x--2.0"), 0);
		assertEquals(-6, value("A.x * B.y"), 0);
		// Spaces are skipped, and sqr(-2) gives 4.
		assertEquals(4, value(" sqr (B.y)"), 0);
		assertEquals(3, value("sqrt(9.0)"), 0);
		assertEquals(1, value("cos(0.0)"), 0);
		assertEquals(-1, value("-(A.x+B.y)"), 0);
		try
		{
			// A variable that was never added, C.y, makes getValue throw NullPointerException.
			value("A.x+C.y");
			fail();
		}
		catch (NullPointerException e)
		{
		}
	}

	@Test
	public void partialDerivativesMatchTheEquations()
	{
		BasePoint[] p = new BasePoint[6];
		for (int i = 0; i < 6; i++)
			p[i] = new BasePoint("P" + i, 100 + 37 * i + 11 * (i % 2), 80 + 23 * i * i);
		Constraint[] constraints = {new ConstantDistance(p[0], p[1], 90), new OnLinePointConstraint(p[0], p[1], p[2]),
			new EqualDistanceWithComonPoint(p[0], p[1], p[2]), new ConstantAngleConstraint(p[0], p[1], p[2], 1.0),
			new EqualAngleConstraint(p[0], p[1], p[2], p[3], p[4], p[5])};
		// The same empty vector is passed as the second argument to both getEquation and
		// getPartialDifferentialString.
		Vector none = new Vector();
		for (Constraint c : constraints)
			for (Object o : c.getPoints())
				for (String xy : new String[] {"x", "y"})
				{
					String var = ((BasePoint) o).getId() + "." + xy;
					double h = 1e-4;
					// The central difference (f(v+h) - f(v-h)) / 2h uses h = 1e-4; the tolerance
					// is 1e-6 times the slope, but never less than 1e-6.
					double slope = (at(c.getEquation(none), p, var, h) - at(c.getEquation(none), p, var, -h)) / (2 * h);
					assertEquals(c.getClass() + " " + var, slope, at(c.getPartialDifferentialString(var, none), p, var, 0),
						1e-6 * Math.max(1, Math.abs(slope)));
				}
	}

	// the expression's value at the points, with var moved by h
	private static double at(String expression, BasePoint[] p, String var, double h)
	{
		// Every point's x and y are bound, and only var is shifted by h, so h = 0 gives the plain
		// value.
		MathEvaluator me = new MathEvaluator(expression);
		for (BasePoint q : p)
		{
			me.addVariable(q.getId() + ".x", q.getX() + (var.equals(q.getId() + ".x") ? h : 0));
			me.addVariable(q.getId() + ".y", q.getY() + (var.equals(q.getId() + ".y") ? h : 0));
		}
		return me.getValue();
	}
}
