import java.awt.geom.Line2D;

/**
 * The segment between two points.
 */
public class Line extends BaseLine
{
	protected BasePoint p1, p2;

	public Line(BasePoint p1, BasePoint p2)
	{
		this.p1 = p1;
		this.p2 = p2;
		update();
	}

	public BasePoint getP1()
	{
		return p1;
	}

	public BasePoint getP2()
	{
		return p2;
	}

	/**
	 * Brings the ends to the points.
	 */
	public void update()
	{
		x1 = p1.getX();
		y1 = p1.getY();
		x2 = p2.getX();
		y2 = p2.getY();
	}

	public void sync()
	{
		update();
	}

	/**
	 * True when p lies within snap of the segment.
	 */
	public boolean isClose(BasePoint p, double snap)
	{
		update();
		return Line2D.ptSegDist(x1, y1, x2, y2, p.getX(), p.getY()) < snap;
	}

	public boolean isClose(BasePoint p)
	{
		return isClose(p, BasePoint.r);
	}

	/**
	 * An end that is s becomes r.
	 */
	public void searchandreplace(BasePoint s, BasePoint r)
	{
		if (p1 == s)
			p1 = r;
		if (p2 == s)
			p2 = r;
	}

	public String getclass()
	{
		return "Line";
	}

	public String toString()
	{
		return label + " = " + getClass().getName() + "(" + p1.getId() + "," + p2.getId() + ")";
	}
}
