import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * A point. Its id is its name in the constraint equations (A.x, A.y); a point registered under a
 * name gets it as id.
 */
public class BasePoint extends GeometryElement
{
	/**
	 * The drawn radius.
	 */
	static int r = 5;

	protected double x, y;
	protected String id;
	protected boolean fixed = false;
	protected Vector constraints = new Vector();

	public BasePoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public BasePoint(String id, double x, double y)
	{
		this(x, y);
		this.id = id;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setLabel(String name)
	{
		super.setLabel(name);
		id = name;
	}

	public void move(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public void move(BasePoint p)
	{
		move(p.getX(), p.getY());
	}

	/**
	 * Keeps id and coordinates, which ConstraintManager needs.
	 */
	public BasePoint copy()
	{
		return new BasePoint(id, x, y);
	}

	public boolean fixed()
	{
		return fixed;
	}

	public void fix()
	{
		fixed = true;
	}

	public void free()
	{
		fixed = false;
	}

	public boolean isfree()
	{
		return !fixed();
	}

	public void addConstraint(Constraint c)
	{
		constraints.add(c);
	}

	public void removeConstraint(Constraint c)
	{
		constraints.remove(c);
	}

	public Vector getConstraints()
	{
		return constraints;
	}

	/**
	 * How many constraints hold the point.
	 */
	public int getWeight()
	{
		return constraints.size();
	}

	public void print()
	{
		System.out.println("(" + x + ", " + y + ")");
	}

	/**
	 * True when this point lies within a pixel of the line through a and b, or when a and b
	 * coincide.
	 */
	public boolean inline(BasePoint a, BasePoint b)
	{
		if (a.getX() == b.getX() && a.getY() == b.getY())
			return true;
		return Line2D.ptLineDist(a.getX(), a.getY(), b.getX(), b.getY(), x, y) < 1;
	}

	public void update()
	{
	}

	public boolean isClose(BasePoint p)
	{
		return Util.distance(this, p) < r;
	}

	/**
	 * A fixed point gets a square round its disc.
	 */
	public void draw(Graphics2D g)
	{
		if (hidden)
			return;
		setPen(g);
		g.fill(new Ellipse2D.Double(x - r, y - r, 2 * r, 2 * r));
		if (fixed())
			g.draw(new Rectangle2D.Double(x - r - 2, y - r - 2, 2 * r + 4, 2 * r + 4));
	}

	public String getclass()
	{
		return "BasePoint";
	}

	public String toString()
	{
		return label + " = " + getclass() + "(" + x + "," + y + ")";
	}
}
