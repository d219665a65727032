/*
 * Runs lessons and checks what the Framework builds from their lines. It checks the title, a
 * timer, points, text, a line and a circle on the Geometry panel, and hiding and showing the
 * panel. It also checks that a lesson goes on after lines it cannot run, and that a lesson run
 * from a file in a separate JVM ends by itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class FrameworkTest extends LessonTestCase
{
	@Test
	public void lessonMakesItsElementsOnTheGeometry() throws Exception
	{
		// The timer is set to zero seconds, so the lesson does not pause after each command.
		String out = run("reset(\"0\",\"0\",\"990\",\"760\",\"Points, a line (and a circle)\")",
			"t: 0", "t = TimerPanel(\"0\")", "A = Point(100,100)", "TA = Text(A)", "B = Point(300,100)",
			"L1 = Line(A,B)", "C1 = CenterPointCircle(A,B)");
		assertEquals("Points, a line (and a circle)", f.getTitle());
		assertSame(f.get("t"), f.t);
		assertTrue(g.getWork().contains(f.get("TA")));
		assertSame(point("B"), ((Line) f.get("L1")).getP2());
		// The circle is about A through B, so its radius is |AB| = 200.
		assertEquals(200, ((Circle) f.get("C1")).getR1(), 1e-9);
		assertSame(point("A"), PointsStore.getInstancePointsStore().getPoint("A"));
		assertNotNull(g.getTextConstraintPanel());
		assertTrue(dark(paint(), 200, 100));
		assertFalse(out.contains("Error"));
	}

	@Test
	public void hideAndShowThePanel() throws Exception
	{
		run("G.hide()");
		assertEquals(null, g.getParent());
		g.show();
		assertSame(f.getContentPane(), g.getParent());
		assertEquals(new java.awt.Rectangle(5, 5, 600, 600), g.getBounds());
	}

	@Test
	public void aBadLineIsReportedAndTheLessonGoesOn() throws Exception
	{
		// Each of the three bad lines is echoed in the output, and A is still made after them.
		String out = run("X = NoSuchClass(1)", "G.noSuchMethod(\"A\")", "nothing here", "A = Point(100,100)");
		assertTrue(out.contains("X = NoSuchClass(1)"));
		assertTrue(out.contains("G.noSuchMethod(\"A\")"));
		assertTrue(out.contains("nothing here"));
		assertTrue(g.getWork().contains(point("A")));
	}

	@Test
	public void aLessonWithoutSuppressExitingEnds() throws Exception
	{
		File file = File.createTempFile("lesson", ".txt");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write("G = Geometry(\"5\",\"5\",\"600\",\"600\")\nA = Point(100,100)\n");
		out.close();
		// Starts Framework on the file with the test's own JVM and classpath; it must exit within
		// 30 seconds with status 0.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), "Framework", file.getPath()).inheritIO().start();
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}
}
