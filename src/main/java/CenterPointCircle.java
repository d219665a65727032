/**
 * The circle about c through p.
 */
public class CenterPointCircle extends Circle
{
	protected BasePoint p;

	public CenterPointCircle(BasePoint c, BasePoint p)
	{
		this.c = c;
		this.p = p;
		update();
	}

	public BasePoint getP()
	{
		return p;
	}

	/**
	 * Circle.isClose calls this first, so the radius follows p after a move; c at (0,0) and p at
	 * (3,4) give r1 = 5.
	 */
	public void update()
	{
		r1 = Util.distance(c, p);
	}

	public String toString()
	{
		return label + " = CenterPointCircle(" + c.getId() + "," + p.getId() + ")";
	}
}
