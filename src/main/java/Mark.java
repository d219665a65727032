import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * A short tick across the middle of the segment between two points, marking equal lengths.
 */
public class Mark extends GeometryElement
{
	protected BasePoint p1, p2;

	public Mark(BasePoint p1, BasePoint p2)
	{
		this.p1 = p1;
		this.p2 = p2;
	}

	public void update()
	{
	}

	public void draw(Graphics2D g)
	{
		double length = Util.distance(p1, p2);
		if (hidden || length == 0)
			return;
		setPen(g);
		double mx = (p1.getX() + p2.getX()) / 2, my = (p1.getY() + p2.getY()) / 2;
		// half a tick of 5 pixels along the normal of the segment
		double nx = -(p2.getY() - p1.getY()) / length * 5, ny = (p2.getX() - p1.getX()) / length * 5;
		g.draw(new Line2D.Double(mx - nx, my - ny, mx + nx, my + ny));
	}

	public void searchandreplace(BasePoint s, BasePoint r)
	{
		if (p1 == s)
			p1 = r;
		if (p2 == s)
			p2 = r;
	}

	public String getclass()
	{
		return "Mark";
	}

	public String toString()
	{
		return label + " = Mark(" + p1.getId() + "," + p2.getId() + ")";
	}
}
