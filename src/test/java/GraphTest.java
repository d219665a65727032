/*
 * Builds graphs with mouse clicks on the Geometry panel. twoVertices places two vertices in vertex
 * mode and then switches to the mode under test; later clicks on those positions select vertices
 * or join them. Results are read from the panel's work list, the graph's connections, the
 * framework's queue of recorded lines, and painted pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.Test;

/**
 * Graph drawing in the vertex, edge and undirected-edge modes.
 */
public class GraphTest extends LessonTestCase
{
	private Vector<Object> onPanel(Class<?> type)
	{
		Vector<Object> v = new Vector<>();
		// getClass() == type matches the exact class only, so an instance of a subclass is not
		// counted.
		for (Object o : g.getWork())
			if (o.getClass() == type)
				v.add(o);
		return v;
	}

	private Vertex vertex(int i)
	{
		// Vertices are numbered in their order in the work list.
		return (Vertex) onPanel(Vertex.class).get(i);
	}

	private void click(int x, int y)
	{
		click(x, y, MouseEvent.BUTTON1);
	}

	// two vertices, 0 at (100,100) and 1 at (300,100), then the mode given
	private void twoVertices(String mode) throws Exception
	{
		run("G.setMode(\"vertex\")");
		click(100, 100);
		click(300, 100);
		g.setMode(mode);
	}

	@Test
	public void vertexModeAddsALabelledVertexPerClickOnEmptyRoom() throws Exception
	{
		twoVertices("vertex");
		// A click on an existing vertex adds no third vertex.
		click(100, 100);
		assertEquals(2, onPanel(Vertex.class).size());
		assertEquals("0", vertex(0).getLabel());
		assertEquals("1", vertex(1).getLabel());
		assertEquals(300, vertex(1).getX(), 0);
		// The first string of the queue's last entry records the label given to vertex 1.
		assertEquals("V1.setLabel(\"1\")", ((String[]) f.queue.lastElement())[0]);
		assertTrue(dark(paint(), 300, 100));
	}

	@Test
	public void edgeModeJoinsTwoVerticesOnce() throws Exception
	{
		twoVertices("edge");
		click(100, 100);
		// A first click in edge mode marks the vertex red until a second click chooses the other
		// end.
		assertEquals(Color.red, vertex(0).color);
		click(300, 100);
		assertEquals(1, onPanel(Edge.class).size());
		assertTrue(g.getGraph().isConnected(vertex(1), vertex(0)));
		assertEquals("E0 = Edge(V0,V1)", ((String[]) f.queue.lastElement())[0]);
		assertEquals(Color.black, vertex(0).color);
		assertEquals(Color.black, vertex(1).color);
		// The pixel at (288,97), just off the segment beside vertex 1, is dark for an edge but not
		// for an undirected edge.
		assertTrue(dark(paint(), 288, 97));
		// Clicking the same pair in reverse order is refused, which shows the connection check
		// works in both directions.
		String out = printed(() -> {
			click(300, 100);
			click(100, 100);
		});
		assertTrue(out.contains("vertices already connected"));
		assertEquals(1, onPanel(Edge.class).size());
		click(100, 100);
		// A second click on empty room clears the selection and makes no edge.
		click(200, 300);
		assertEquals(Color.black, vertex(0).color);
		assertEquals(1, onPanel(Edge.class).size());
	}

	@Test
	public void uedgeModeJoinsVerticesWithUndirectedEdges() throws Exception
	{
		twoVertices("uedge");
		click(100, 100);
		click(300, 100);
		assertEquals(1, onPanel(uEdge.class).size());
		assertFalse(g.getGraph().isConnected(vertex(0), vertex(1)));
		assertFalse(dark(paint(), 288, 97));
	}

	@Test
	public void resetGraphAndResetEmptyTheGraph() throws Exception
	{
		twoVertices("edge");
		click(100, 100);
		click(300, 100);
		g.resetGraph();
		assertFalse(g.getGraph().isConnected(vertex(0), vertex(1)));
		click(100, 100);
		click(300, 100);
		// resetGraph drops the connection but leaves the old edge on the panel, so joining again
		// gives two.
		assertEquals(2, onPanel(Edge.class).size());
		// The vertices are kept before reset, because vertex() reads the work list that reset
		// empties.
		Vertex v = vertex(0), w = vertex(1);
		g.reset();
		assertFalse(g.getGraph().isConnected(v, w));
		assertEquals(0, g.getWork().size());
	}
}
