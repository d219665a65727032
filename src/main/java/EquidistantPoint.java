/**
 * The midpoint of a and b. The solver must not move it, so it reports fixed.
 */
public class EquidistantPoint extends BasePoint
{
	protected BasePoint a, b;

	public EquidistantPoint(BasePoint a, BasePoint b)
	{
		super(0, 0);
		this.a = a;
		this.b = b;
		update();
	}

	public void update()
	{
		move((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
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
		return label + " = EquidistantPoint(" + a.getId() + "," + b.getId() + ")";
	}
}
