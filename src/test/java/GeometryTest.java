/*
 * Runs Geometry panel lesson commands through LessonTestCase.run and checks the result in two
 * ways: through the elements reached by name with f.get and point(), and through pixels of the
 * painted panel. Most tests start from the shared FIGURE and append the command lines under test,
 * so the element names and screen coordinates that the assertions use are fixed in advance.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The lesson commands of the Geometry panel, run as lesson lines.
 */
public class GeometryTest extends LessonTestCase
{
	/**
	 * A sits at (100,100) with its label TA, B at (300,100) and C at (200,300), and L1 joins A to
	 * B; the pixel checks below depend on these coordinates.
	 */
	private static final String[] FIGURE = {"A = Point(100,100)", "TA = Text(A)", "B = Point(300,100)",
		"C = Point(200,300)", "L1 = Line(A,B)"};

	/**
	 * The figure lines go first, so every name they define exists before the extra lines refer to
	 * it; the method returns whatever the whole lesson printed.
	 */
	private String runFigure(String... lines) throws Exception
	{
		String[] all = new String[FIGURE.length + lines.length];
		System.arraycopy(FIGURE, 0, all, 0, FIGURE.length);
		System.arraycopy(lines, 0, all, FIGURE.length, lines.length);
		return run(all);
	}

	@Test
	public void fixAndFreeNamedPoints() throws Exception
	{
		// L1 is a line and Z names nothing in the figure, yet A still ends up fixed.
		runFigure("G.fix(\"A,B,L1,Z\")", "G.free(\"B\")");
		assertTrue(point("A").fixed());
		assertFalse(point("B").fixed());
		// a fixed point has a square round its disc
		BufferedImage image = paint();
		// The check looks a little to the left of A's disc, at either of two columns, so a
		// one-pixel difference in where the square is drawn cannot fail the test.
		assertTrue(dark(image, 100 - BasePoint.r - 2, 104) || dark(image, 100 - BasePoint.r - 3, 104));
		// B was freed after the fix, so the same spot beside B stays light.
		assertFalse(dark(image, 300 - BasePoint.r - 2, 104) || dark(image, 300 - BasePoint.r - 3, 104));
	}

	@Test
	public void highlightHideAndLabels() throws Exception
	{
		runFigure("G.H(\"A,L1,Z\")", "G.H(\"B\",\"blue\")", "G.U(\"L1\")", "G.hide(\"C\")", "G.hideLabel(\"A\")");
		BufferedImage image = paint();
		// H with no colour gives red; the second call gives B blue; U takes L1 back to black at
		// its midpoint (200,100).
		assertEquals(Color.red.getRGB(), image.getRGB(100, 103));
		assertEquals(Color.blue.getRGB(), image.getRGB(300, 103));
		assertEquals(Color.black.getRGB(), image.getRGB(200, 100));
		assertFalse(dark(image, 200, 300));
		// The label of A would be drawn near (110,90), but hideLabel removed it.
		assertFalse(dark(image, 110, 90));
		// Running the plain figure again shows the label at that spot, which proves the earlier
		// check was meaningful.
		run(FIGURE);
		assertTrue(dark(paint(), 110, 90) || dark(paint(), 112, 88));
		run(FIGURE[0], FIGURE[1], "G.hide(\"A\")", "G.unhide(\"A\")", "G.hideLabel(\"A\")", "G.unhideLabel(\"A\")");
		assertTrue(dark(paint(), 100, 100));
	}

	@Test
	public void aliasAndForeground() throws Exception
	{
		runFigure("G.alias(\"P\",\"C\")", "G.fg(\"L1\")");
		assertSame(point("C"), f.get("P"));
		// fg moves L1 to the end of the work list.
		assertSame(f.get("L1"), g.getWork().lastElement());
	}

	@Test
	public void translateScaleAndRotateTheDrawing() throws Exception
	{
		run("A = Point(100,100)", "G.translate(\"50\",\"20\")");
		assertTrue(dark(paint(), 150, 120));
		assertFalse(dark(paint(), 100, 100));
		run("A = Point(100,100)", "G.scale(\"2\",\"2\")");
		assertTrue(dark(paint(), 200, 200));
		run("A = Point(100,0)", "G.rotate(\"90\")");
		// Rotating by 90 takes (100,0) to (0,100).
		assertTrue(dark(paint(), 0, 100));
	}

	@Test
	public void resetAndBangEmptyThePanel() throws Exception
	{
		runFigure("G.reset()");
		assertEquals(0, g.getWork().size());
		runFigure("G.bang()");
		assertEquals(0, g.getOrder().size());
	}

	@Test
	public void dumpAndPrintWriteTheElements() throws Exception
	{
		// Points print their coordinates as doubles, so A appears as "100.0".
		String out = runFigure("G.Dump()", "G.print()");
		assertTrue(out.contains("A = Point(100.0,100.0)"));
		assertTrue(out.contains("L1 = Line(A,B)"));
		assertTrue(out.contains("TA = Text(A)"));
	}

	@Test
	public void createImageWritesAJpegOfTheDrawing() throws Exception
	{
		File file = new File("target/drawing.jpg");
		// Deleting the file first means an image left by an earlier run cannot pass the test.
		file.delete();
		// The name carries no extension; the file is read back as drawing.jpg.
		runFigure("G.createImage(\"target/drawing\")");
		BufferedImage image = ImageIO.read(file);
		assertEquals(600, image.getWidth());
		assertTrue(dark(image, 200, 100));
		assertFalse(dark(image, 200, 200));
	}

	@Test
	public void clickingALabelAsksForItsText() throws Exception
	{
		runFigure();
		answer(() -> click(110, 90, MouseEvent.BUTTON1), "Apex");
		assertEquals("Apex", ((Text) f.get("TA")).getText());
	}

	@Test
	public void searchandreplaceMergesOnePointIntoAnother() throws Exception
	{
		runFigure("M = EquidistantPoint(A,B)", "D = DividerPoint(A,C,0.5)", "S = SameLengthPoint(A,B,C,B)",
			"K = Mark(A,B)", "R = Arc(A,B,C)", "G.searchandreplace(A,C)");
		Line l1 = (Line) f.get("L1");
		assertSame(point("C"), l1.getP1());
		assertFalse(g.getWork().contains(point("A")));
		// A and the label that depends on it both leave the work list.
		assertFalse(g.getWork().contains(f.get("TA")));
		// Painting recomputes the derived points from C and B.
		g.paint(paint().getGraphics());
		// M's x of 250 lies halfway between C's 200 and B's 300; D divides C to C, so it lands on
		// C at (200,300).
		assertEquals(250, point("M").getX(), 1e-9);
		assertEquals(200, point("D").getX(), 1e-9);
		assertEquals(300, point("D").getY(), 1e-9);
		assertEquals(100, point("S").getY(), 1e-9);
		assertEquals("R = Arc(C,B,C)", f.get("R").toString());
		assertEquals("K = Mark(C,B)", f.get("K").toString());
	}

	@Test
	public void activateBroadcastsHighlightAndGroupAnArc() throws Exception
	{
		runFigure("ABC = AngleCurve(A,B,C)", "broadcast(\"activate A\")");
		assertEquals(Color.red, point("A").color);
		assertTrue(point("A").active);
		run(FIGURE[0], FIGURE[2], FIGURE[3], "ABC = AngleCurve(A,B,C)", "broadcast(\"activate A\")",
			"broadcast(\"deActivate A\")", "broadcast(\"activate m (arc ABC)\")");
		assertEquals(Color.black, point("A").color);
		Group group = (Group) f.get("m (arc ABC)");
		assertEquals(3, group.size());
		assertEquals(Color.red, ((GeometryElement) f.get("ABC")).color);
		assertTrue(((BaseLine) f.get("BA")).dashed);
		f.broadcast("deActivate m (arc ABC)");
		// Once deactivated, the group's name maps to the name string itself.
		assertEquals("m (arc ABC)", f.get("m (arc ABC)"));
		assertFalse(g.getWork().contains(group));
		assertEquals(Color.black, ((GeometryElement) f.get("ABC")).color);
	}

	@Test
	public void isConnectedTellsWhetherALineJoinsTwoPoints() throws Exception
	{
		runFigure();
		assertTrue(g.isConnected(point("A"), point("B")));
		assertTrue(g.isConnected(point("B"), point("A")));
		// A and C share no line, only L1 joins A and B.
		assertFalse(g.isConnected(point("A"), point("C")));
	}
}
