import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * A circle about c with radius r1.
 */
public abstract class Circle extends GeometryElement
{
	protected BasePoint c;
	protected double r1;

	public BasePoint getC()
	{
		return c;
	}

	public double getR1()
	{
		return r1;
	}

	/**
	 * True when p's distance from the centre is within a point's radius of the circle's.
	 */
	public boolean isClose(BasePoint p)
	{
		update();
		return Math.abs(Util.distance(c, p) - r1) < BasePoint.r;
	}

	public void draw(Graphics2D g)
	{
		if (hidden)
			return;
		setPen(g);
		g.draw(new Ellipse2D.Double(c.getX() - r1, c.getY() - r1, 2 * r1, 2 * r1));
	}

	public String getclass()
	{
		return "Circle";
	}
}
