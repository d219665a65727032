/**
 * An undirected edge: drawn without an arrowhead, and not kept in the Graph.
 */
public class uEdge extends Edge
{
	public uEdge(String label, Vertex from, Vertex to)
	{
		super(label, from, to);
		directed = false;
	}
}
