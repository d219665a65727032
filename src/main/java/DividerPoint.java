/**
 * The point a + ratio * (b - a). The solver must not move it, so it reports fixed.
 */
public class DividerPoint extends BasePoint
{
	protected BasePoint a, b;
	protected double ratio;

	public DividerPoint(BasePoint a, BasePoint b, double ratio)
	{
		super(0, 0);
		this.a = a;
		this.b = b;
		this.ratio = ratio;
		update();
	}

	public void update()
	{
		move(a.getX() + ratio * (b.getX() - a.getX()), a.getY() + ratio * (b.getY() - a.getY()));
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
	}

	public String toString()
	{
		return label + " = DividerPoint(" + a.getId() + "," + b.getId() + "," + ratio + ")";
	}
}
