/**
 * The point on the ray from c through d at the distance |ab| from c. The solver must not move it,
 * so it reports fixed.
 */
public class SameLengthPoint extends BasePoint
{
	protected BasePoint a, b, c, d;

	public SameLengthPoint(BasePoint a, BasePoint b, BasePoint c, BasePoint d)
	{
		super(0, 0);
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		update();
	}

	public void update()
	{
		double cd = Util.distance(c, d);
		if (cd == 0)
			return;
		double f = Util.distance(a, b) / cd;
		move(c.getX() + f * (d.getX() - c.getX()), c.getY() + f * (d.getY() - c.getY()));
	}

	public boolean fixed()
	{
		return true;
	}

	public void searchandreplace(BasePoint s, BasePoint r)
	{
		if (a == s)
			a = r;
		if (b == s)
			b = r;
		if (c == s)
			c = r;
		if (d == s)
			d = r;
	}

	public String toString()
	{
		return label + " = SameLengthPoint(" + a.getId() + "," + b.getId() + "," + c.getId() + "," + d.getId() + ")";
	}
}
