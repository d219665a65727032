/*
 * Drives a lesson panel as a user would and checks the constraint manager. It covers constraints
 * typed under the panel and constraints refused as duplicate, malformed or unsatisfiable. It also
 * covers constraints kept while points are dragged or moved as a set, and constraints made by
 * right-clicks or by dropping a point on a line or circle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Constraints added by text, by right-click and by dropping a point, kept while points are dragged.
 */
public class ConstraintTest extends LessonTestCase
{
	/**
	 * run is given these six points again before each kind of typed constraint, so each kind is
	 * checked from these positions.
	 */
	private static final String[] POINTS = {"A = Point(100,100)", "B = Point(300,120)", "C = Point(220,300)",
		"D = Point(400,300)", "E = Point(450,450)", "F = Point(550,380)"};

	private ConstraintManager cm = ConstraintManager.getInstanceConstraintManager();

	// types the text into the field under the panel and presses Add; true when a constraint was added
	private boolean type(String text)
	{
		int before = cm.getConstraints().size();
		find(g.getTextConstraintPanel(), JTextField.class, null).setText(text);
		find(g.getTextConstraintPanel(), AbstractButton.class, "Add").doClick();
		// A refused constraint leaves the count unchanged, so false means refusal.
		return cm.getConstraints().size() > before;
	}

	private double distance(String a, String b)
	{
		return Util.distance(point(a), point(b));
	}

	private double angle(String a, String b, String c)
	{
		BasePoint p = point(a), q = point(b), r = point(c);
		double t = Math.abs(Math.atan2(p.getY() - q.getY(), p.getX() - q.getX()) - Math.atan2(r.getY() - q.getY(), r.getX() - q.getX()));
		// The difference of the two directions is folded into 0..π; a raw difference of 3π/2
		// becomes π/2.
		return Math.min(t, 2 * Math.PI - t);
	}

	private double onLine(String p, String a, String b)
	{
		return Line2D.ptLineDist(point(a).getX(), point(a).getY(), point(b).getX(), point(b).getY(), point(p).getX(), point(p).getY());
	}

	@Test
	public void typedConstraintsOfEachKindAreAddedAndHold() throws Exception
	{
		run(POINTS);
		assertTrue(type("ConstantDistance(A,B,150)"));
		assertEquals(150, distance("A", "B"), 0.01);
		// The recorded command names the constraint by the current constraint count and carries
		// only the points, not the 150.
		String record = "Constraint" + cm.getConstraints().size() + " = ConstantDistance(A,B)";
		assertEquals(record, ((String[]) f.queue.get(f.queue.size() - 2))[0]);
		run(POINTS);
		assertTrue(type("ConstantAngleConstraint(A,B,C,1.0472)"));
		assertEquals(1.0472, angle("A", "B", "C"), 0.01);
		run(POINTS);
		assertTrue(type("EqualDistanceWithComonPoint(A,B,C)"));
		assertEquals(distance("B", "A"), distance("B", "C"), 0.01);
		run(POINTS);
		assertTrue(type("OnLinePointConstraint(C,A,B)"));
		assertEquals(0, onLine("C", "A", "B"), 0.01);
		run(POINTS);
		assertTrue(type("EqualAngleConstraint(A,B,C,D,E,F)"));
		assertEquals(angle("A", "B", "C"), angle("D", "E", "F"), 0.01);
		// D is in both angles, so BD is to bisect the right angle ABC
		run("A = Point(100,100)", "B = Point(300,100)", "C = Point(300,300)", "D = Point(220,200)", "G.fix(\"A,B,C\")");
		// A, B and C are fixed, so only D moves; ABD equal to DBC inside the right angle at B
		// makes each π/4.
		assertTrue(type("EqualAngleConstraint(A,B,D,D,B,C)"));
		assertEquals(Math.PI / 4, angle("A", "B", "D"), 0.01);
	}

	@Test
	public void wrongOrImpossibleConstraintsAreRefused() throws Exception
	{
		run(POINTS);
		assertTrue(type("ConstantDistance(A,B,150)"));
		assertFalse(type("ConstantDistance(A,B,150)"));
		assertEquals(1, point("A").getWeight());
		// Each bad text fails a different check in TextToConstraint: Distance is no constraint
		// class, Q is no registered point, two arguments fit no constructor, and text without
		// parentheses is not in constraint form.
		String out = printed(() -> {
			assertFalse(type("Distance(A,B,150)"));
			assertFalse(type("ConstantDistance(A,Q,150)"));
			assertFalse(type("ConstantDistance(A,B)"));
			assertFalse(type("ConstantDistance A B"));
		});
		assertTrue(out.contains("Unknown constraint: Distance"));
		assertTrue(out.contains("Unknown point: Q"));
		assertTrue(out.contains("Wrong number"));
		assertTrue(out.contains("Not a constraint"));
		run(POINTS);
		g.fix("C,D");
		// C and D are both fixed and 180 apart, so a distance of 100 cannot be met: the constraint
		// is refused and neither point moves.
		assertFalse(type("ConstantDistance(C,D,100)"));
		assertEquals(180, distance("C", "D"), 1e-9);
		assertEquals(0, point("C").getWeight());
	}

	@Test
	public void draggingAPointKeepsItsConstraints() throws Exception
	{
		run(POINTS[0], POINTS[1], "G.fix(\"A\")", "K = ConstantDistance(A,B,200)", "K.addConstraint(K)");
		assertEquals(200, distance("A", "B"), 0.01);
		BasePoint b = point("B");
		// The drag ends at (300,300); B must end at least 50 closer to that spot than it began,
		// while staying 200 from A.
		double before = Math.hypot(b.getX() - 300, b.getY() - 300);
		drag((int) b.getX(), (int) b.getY(), 300, 200, 300, 300);
		assertEquals(200, distance("A", "B"), 0.01);
		assertEquals(100, point("A").getX(), 0);
		assertTrue(Math.hypot(b.getX() - 300, b.getY() - 300) < before - 50);
		// The third constraint follows from the first two, so the Jacobian is rank-deficient. The
		// free points reach the solver in an order that changes from run to run; whatever it is, A
		// and C stay mirror images across the diagonal that B is dragged along.
		for (int i = 0; i < 8; i++)
		{
			run("A = Point(150,300)", "B = Point(300,300)", "C = Point(300,150)", "K = ConstantDistance(B,A,150)", "K.addConstraint(K)",
				"M = ConstantDistance(B,C,150)", "M.addConstraint(M)", "N = EqualDistanceWithComonPoint(A,B,C)", "N.addConstraint(N)");
			drag(300, 300, 350, 350, 400, 400);
			assertEquals(150, distance("A", "B"), 0.01);
			// A at (150,300) and C at (300,150) start mirrored across y = x, so A.x = C.y and A.y
			// = C.x must hold after the drag.
			assertEquals(point("A").getX(), point("C").getY(), 0.01);
			assertEquals(point("A").getY(), point("C").getX(), 0.01);
			close();
		}
	}

	@Test
	public void movingASetOfPointsWalksAlongTheConstraints() throws Exception
	{
		run(POINTS[0], POINTS[1], POINTS[2], "G.fix(\"A\")", "K = ConstantDistance(A,B,200)", "K.addConstraint(K)");
		BasePoint b = point("B");
		double x = b.getX(), y = b.getY();
		b.move(x + 50, y + 50);
		Vector moved = new Vector();
		moved.add(b);
		moved.add(point("C"));
		// B is moved by hand first; move is then given the moved set and the shift, and true means
		// the constraints were met.
		assertTrue(cm.move(moved, 50, 50));
		assertEquals(200, distance("A", "B"), 0.01);
		// B walks to the point of the circle about A nearest to where it was moved
		double toTarget = Math.hypot(x + 50 - 100, y + 50 - 100);
		// With B at (300,120), the target is (350,170), which is 259.6 from A along (250,70), so B
		// should land near (292.6,153.9).
		assertEquals(100 + 200 * (x + 50 - 100) / toTarget, b.getX(), 0.5);
		assertEquals(100 + 200 * (y + 50 - 100) / toTarget, b.getY(), 0.5);
	}

	@Test
	public void rightClicksFixPointsAndLengthenLines() throws Exception
	{
		run(POINTS[0], POINTS[1], "L1 = Line(A,B)");
		click(100, 100, MouseEvent.BUTTON3);
		assertTrue(point("A").fixed());
		// (200,110) is the midpoint of AB; cancelling the length dialog with null adds no
		// constraint, so A's weight stays 0.
		answer(() -> click(200, 110, MouseEvent.BUTTON3), (String) null);
		assertEquals(0, point("A").getWeight());
		// Answering 150 sets the line's length; A is fixed, so only B moves and A's y stays
		// exactly 100.
		answer(() -> click(200, 110, MouseEvent.BUTTON3), "150");
		assertEquals(150, distance("A", "B"), 0.01);
		assertEquals(100, point("A").getY(), 0);
		click(100, 100, MouseEvent.BUTTON3);
		assertFalse(point("A").fixed());
	}

	@Test
	public void aPointDroppedOnALineOrCircleStaysThere() throws Exception
	{
		run(POINTS[0], POINTS[1], "L1 = Line(A,B)", POINTS[3], POINTS[4], "C1 = CenterPointCircle(D,E)", POINTS[2], POINTS[5]);
		// C is dropped at (200,112), 2 pixels from AB at x = 200, and gets an on-line constraint;
		// the next drag ends 2 pixels off the line, and the constraint brings C back onto it.
		drag(220, 300, 210, 200, 200, 112);
		assertTrue(point("C").getConstraints().get(0) instanceof OnLinePointConstraint);
		drag(200, 112, 240, 100, 250, 117);
		assertEquals(0, onLine("C", "A", "B"), 0.01);
		// The circle about D through E has radius √25000 ≈ 158.1, and F dropped at (540,374) is
		// about 158.4 from D, so it is held on the circle.
		drag(550, 380, 540, 374);
		assertTrue(point("F").getConstraints().get(0) instanceof EqualDistanceWithComonPoint);
		assertEquals(distance("D", "E"), distance("D", "F"), 0.01);
	}
}
