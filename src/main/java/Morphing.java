import java.util.Vector;

/**
 * Moves the points of one freehand onto another. Each point's partner is the point at the same
 * relative position along the other freehand.
 */
public class Morphing
{
	private Vector points;
	private double[] startX, startY, partnerX, partnerY;

	public Morphing(Freehand from, Freehand to)
	{
		points = from.points;
		int n = points.size(), m = to.points.size();
		startX = new double[n];
		startY = new double[n];
		partnerX = new double[n];
		partnerY = new double[n];
		for (int i = 0; i < n; i++)
		{
			BasePoint p = (BasePoint) points.get(i);
			startX[i] = p.getX();
			startY[i] = p.getY();
			// the position along to, between its points j and j+1
			double t = n > 1 ? (double) i * (m - 1) / (n - 1) : 0;
			int j = Math.min((int) t, m - 2);
			BasePoint a = (BasePoint) to.points.get(Math.max(j, 0)), b = (BasePoint) to.points.get(m > 1 ? j + 1 : 0);
			double f = t - Math.max(j, 0);
			partnerX[i] = a.getX() + f * (b.getX() - a.getX());
			partnerY[i] = a.getY() + f * (b.getY() - a.getY());
		}
	}

	/**
	 * Puts each point at (1 - f) * start + f * partner; morph(1) lays the freehand on the other.
	 */
	public void morph(double f)
	{
		for (int i = 0; i < points.size(); i++)
			((BasePoint) points.get(i)).move((1 - f) * startX[i] + f * partnerX[i], (1 - f) * startY[i] + f * partnerY[i]);
	}
}
