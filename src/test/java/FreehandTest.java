/*
 * Draws strokes on the panel with scripted drags and checks the Freehand and FreehandObject modes.
 * It also checks recognition of lesson freehands, morphing a freehand or a group onto another,
 * copying groups, and saving a drawing as a lesson that is then reloaded. path and circle build
 * the drag coordinates, and onPanel picks elements of one class from the panel's work list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * Freehand strokes: drawn, recognized, morphed, copied, and saved as a lesson.
 */
public class FreehandTest extends LessonTestCase
{
	// the drag through the corners, a point every 3 pixels
	private static int[] path(int... corners)
	{
		Vector<Integer> xy = new Vector<>();
		for (int i = 0; i + 3 < corners.length; i += 2)
		{
			// Each side gets one point per 3 pixels, without its far corner: from (100,100) to
			// (200,150), 111.8/3 gives 37 points, and the last corner is added after the loop.
			int steps = (int) (Math.hypot(corners[i + 2] - corners[i], corners[i + 3] - corners[i + 1]) / 3);
			for (int s = 0; s < steps; s++)
			{
				xy.add(corners[i] + (corners[i + 2] - corners[i]) * s / steps);
				xy.add(corners[i + 1] + (corners[i + 3] - corners[i + 1]) * s / steps);
			}
		}
		xy.add(corners[corners.length - 2]);
		xy.add(corners[corners.length - 1]);
		return xy.stream().mapToInt(Integer::intValue).toArray();
	}

	private static int[] circle(int cx, int cy, int r)
	{
		// 73 points, one every 5 degrees from 0 to 360, so the stroke ends where it begins and is
		// closed.
		int[] xy = new int[2 * 73];
		for (int i = 0; i <= 72; i++)
		{
			xy[2 * i] = (int) Math.round(cx + r * Math.cos(Math.toRadians(5 * i)));
			xy[2 * i + 1] = (int) Math.round(cy + r * Math.sin(Math.toRadians(5 * i)));
		}
		return xy;
	}

	private Vector<Object> onPanel(Class<?> type)
	{
		Vector<Object> v = new Vector<>();
		for (Object o : g.getWork())
			if (type.isInstance(o))
				v.add(o);
		return v;
	}

	@Test
	public void freehandModeDrawsAStrokeThatStays() throws Exception
	{
		run("G.setDrawingMode(\"Freehand\")");
		drag(path(100, 100, 200, 150, 250, 300));
		Freehand stroke = (Freehand) onPanel(Freehand.class).get(0);
		assertSame(stroke, f.get(stroke.getLabel()));
		assertTrue(stroke.getLabel().startsWith("Freehand"));
		assertTrue(dark(paint(), 150, 125) || dark(paint(), 150, 124));
		String[] first = (String[]) f.queue.get(f.queue.size() - 2), second = (String[]) f.queue.lastElement();
		assertEquals(stroke.getLabel() + " = Freehand()", first[0]);
		// The recorded coordinates start at the drag's second point, (102,101), from 100+100/37
		// and 100+50/37 cut to integers.
		assertTrue(second[0].startsWith("G: " + stroke.getLabel() + " 102.0 101.0 "));
		assertTrue(second[0].endsWith(" 250.0 300.0"));
	}

	@Test
	public void freehandObjectModeTurnsStrokesIntoElements() throws Exception
	{
		run("G.setDrawingMode(\"FreehandObject\")");
		drag(path(100, 100, 300, 100));
		assertEquals(1, onPanel(Line.class).size());
		assertEquals(2, onPanel(Point.class).size());
		assertEquals(100, point("A").getX(), 4);
		assertEquals(300, point("B").getX(), 4);
		assertEquals(0, onPanel(Freehand.class).size());

		// A closed triangle adds three lines and three points: its last side ends on the first
		// side's start, so L2's start is L4's end.
		drag(path(100, 300, 200, 200, 300, 300, 100, 300));
		assertEquals(4, onPanel(Line.class).size());
		assertEquals(5, onPanel(Point.class).size());
		assertSame(((Line) f.get("L2")).getP1(), ((Line) f.get("L4")).getP2());

		drag(circle(450, 400, 80));
		CenterPointCircle c = (CenterPointCircle) onPanel(CenterPointCircle.class).get(0);
		assertEquals(450, c.getC().getX(), 3);
		assertEquals(80, c.getR1(), 3);

		// The stroke starts 2 pixels from B, within the 10 pixels in which an end reuses an
		// existing point, so L5 begins at B.
		drag(path(302, 102, 400, 200));
		assertSame(point("B"), ((Line) f.get("L5")).getP1());

		g.setDrawingMode("Default");
		drag(400, 200, 450, 250);
		assertEquals(450, ((Line) f.get("L5")).getP2().getX(), 0);
	}

	@Test
	public void aLessonFreehandIsRecognizedOnRequest() throws Exception
	{
		// F1 bends at (50,60), far more than 8 pixels from the chord (10,10)-(90,10), so it
		// becomes two lines meeting there.
		run("G: F1 10 10 50 60 90 10", "G.recognizeFreehands()");
		assertEquals(2, onPanel(Line.class).size());
		assertEquals(50, ((Line) f.get("L1")).getP2().getX(), 1);
		assertEquals(60, ((Line) f.get("L1")).getP2().getY(), 1);
		assertEquals(0, onPanel(Freehand.class).size());
	}

	@Test
	public void morphLaysOneFreehandOnAnother() throws Exception
	{
		run("G: F1 10 10 50 60 90 10", "G: F2 110 110 130 160 190 110 210 150 250 150", "G.Morph(\"F1\",\"F2\",\"10\")");
		Vector<?> points = ((Freehand) f.get("F1")).points;
		// F1 has 3 points and F2 has 5, so the partner of point i is at position 2i along F2: F2's
		// points 0, 2 and 4, at x 110, 190 and 250.
		assertEquals(110, ((BasePoint) points.get(0)).getX(), 1e-9);
		assertEquals(190, ((BasePoint) points.get(1)).getX(), 1e-9);
		assertEquals(250, ((BasePoint) points.get(2)).getX(), 1e-9);
		assertEquals(150, ((BasePoint) points.get(2)).getY(), 1e-9);
	}

	@Test
	public void copyAndMorphGroupsOfFreehands() throws Exception
	{
		run("G: F1 10 10 50 60", "G: F2 60 10 90 10", "g1 = Group()", "g1.add(F1)", "g1.add(F2)",
			"G.Copy(\"g2\",\"g1\")", "G.morph(\"g2\",\"g1\",\"4\")");
		// g22 is the copy's second member, copying F2; after the morph onto g1, its first point
		// lies on F2's, at 60.
		Freehand copy = (Freehand) f.get("g22");
		assertSame(copy, ((Group) f.get("g2")).get(1));
		assertTrue(g.getWork().contains(copy));
		assertEquals(60, ((BasePoint) copy.points.get(0)).getX(), 1e-9);
		run("G: F1 10 10 50 60", "g1 = Group()", "g1.add(F1)", "G.Copy(\"g2\",\"g1\")");
		// Without a morph, the copy of F1 starts at x 70, which is 60 right of F1's 10.
		assertEquals(70, ((BasePoint) ((Freehand) f.get("g21")).points.get(0)).getX(), 1e-9);
	}

	@Test
	public void saveWritesALessonThatDrawsTheSameFigure() throws Exception
	{
		run("G.setDrawingMode(\"FreehandObject\")");
		drag(path(100, 100, 300, 100));
		drag(circle(300, 350, 80));
		File file = new File("target/saved-lesson.txt");
		file.delete();
		answer(() -> find(g.getTextConstraintPanel(), AbstractButton.class, "Save").doClick(), file.getPath());
		String saved = new String(Files.readAllBytes(file.toPath()));
		assertTrue(saved.startsWith("\\scene(Default)\n"));
		assertTrue(saved.contains("A = Point("));
		assertTrue(saved.contains("L1 = Line(A,B)\n"));
		assertTrue(saved.contains("C1 = CenterPointCircle(C,D)\n"));
		// A path into a missing folder makes the save fail with a message, which is dismissed with
		// OK.
		String message = answer(() -> find(g.getTextConstraintPanel(), AbstractButton.class, "Save").doClick(),
			"target/no-such-folder/lesson.txt", "OK");
		assertTrue(message.startsWith("The lesson could not be saved: "));
		close();
		start(file);
		assertEquals(1, onPanel(Line.class).size());
		assertEquals(80, ((Circle) f.get("C1")).getR1(), 3);
		// One text per point: the line's two ends, the circle's centre and its point on the
		// circle.
		assertEquals(4, onPanel(Text.class).size());
	}
}
