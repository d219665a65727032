public class Util
{
	public static double distance(BasePoint a, BasePoint b)
	{
		return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
	}

	/**
	 * The point of the line through p with the given slope that lies nearest to q.
	 */
	public static BasePoint getClosePointOnLine(BasePoint p, double slope, BasePoint q)
	{
		double t = ((q.getX() - p.getX()) + slope * (q.getY() - p.getY())) / (1 + slope * slope);
		return new BasePoint(p.getX() + t, p.getY() + t * slope);
	}
}
