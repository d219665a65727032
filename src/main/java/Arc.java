import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/**
 * The arc about centre from the ray to begin to the ray to end, with the radius to begin.
 */
public class Arc extends GeometryElement
{
	protected BasePoint centre, begin, end;
	protected double radius, start, extent;

	public Arc(BasePoint centre, BasePoint begin, BasePoint end)
	{
		this.centre = centre;
		this.begin = begin;
		this.end = end;
		update();
	}

	/**
	 * Angles in degrees, counter-clockwise as seen on the screen, whose y axis points down.
	 */
	public void update()
	{
		radius = Util.distance(centre, begin);
		start = Math.toDegrees(Math.atan2(centre.getY() - begin.getY(), begin.getX() - centre.getX()));
		double stop = Math.toDegrees(Math.atan2(centre.getY() - end.getY(), end.getX() - centre.getX()));
		extent = (stop - start + 360) % 360;
	}

	public void draw(Graphics2D g)
	{
		if (hidden)
			return;
		setPen(g);
		g.draw(new Arc2D.Double(centre.getX() - radius, centre.getY() - radius, 2 * radius, 2 * radius, start, extent, Arc2D.OPEN));
	}

	public void searchandreplace(BasePoint s, BasePoint r)
	{
		if (centre == s)
			centre = r;
		if (begin == s)
			begin = r;
		if (end == s)
			end = r;
	}

	public String getclass()
	{
		return "Arc";
	}

	public String toString()
	{
		return label + " = Arc(" + centre.getId() + "," + begin.getId() + "," + end.getId() + ")";
	}
}
