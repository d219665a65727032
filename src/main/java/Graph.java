import java.util.Vector;

/**
 * The vertices and directed edges registered on the panel.
 */
public class Graph
{
	private Vector elements = new Vector();

	public void registerObject(Object o)
	{
		elements.add(o);
	}

	public void reset()
	{
		elements.clear();
	}

	/**
	 * True when an Edge joins the two vertices, either way.
	 */
	public boolean isConnected(Vertex a, Vertex b)
	{
		for (int i = 0; i < elements.size(); i++)
			if (elements.get(i) instanceof Edge)
			{
				Edge e = (Edge) elements.get(i);
				if ((e.getP1() == a && e.getP2() == b) || (e.getP1() == b && e.getP2() == a))
					return true;
			}
		return false;
	}
}
