import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * A directed edge from one vertex to another, drawn with an arrowhead at the second.
 */
public class Edge extends Line
{
	protected boolean directed = true;

	public Edge(String label, Vertex from, Vertex to)
	{
		super(from, to);
		this.label = label;
	}

	/**
	 * The head's tip touches the target's disc; its sides are 10 pixels long, 25 degrees off the
	 * edge.
	 */
	public void draw(Graphics2D g)
	{
		super.draw(g);
		double length = Math.hypot(x2 - x1, y2 - y1);
		if (hidden || !directed || length <= BasePoint.r)
			return;
		double ux = (x2 - x1) / length, uy = (y2 - y1) / length;
		double tipX = x2 - ux * BasePoint.r, tipY = y2 - uy * BasePoint.r;
		for (int side = -1; side <= 1; side += 2)
		{
			double a = Math.toRadians(25 * side);
			double dx = ux * Math.cos(a) - uy * Math.sin(a), dy = ux * Math.sin(a) + uy * Math.cos(a);
			g.draw(new Line2D.Double(tipX, tipY, tipX - 10 * dx, tipY - 10 * dy));
		}
	}
}
