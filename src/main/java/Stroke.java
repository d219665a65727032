import java.awt.geom.Line2D;
import java.util.Vector;

/**
 * Turns a freehand stroke into elements: its ends and corners become points, its straight runs
 * lines, and a closed round stroke a circle.
 */
public class Stroke
{
	private Geometry geo;

	public Stroke(Geometry geo)
	{
		this.geo = geo;
	}

	/**
	 * The stroke is first laid out again at points 4 pixels apart, so that the long straight runs
	 * that DrawFreehand keeps as two points weigh as much as their length. A stroke whose ends are
	 * closer than a fifth of its length is closed; a closed one whose points lie at nearly the
	 * same distance from their mean (within a quarter of it) is a circle about that mean through
	 * its first point. Else the corners are the points farther than 8 pixels from the chord of the
	 * run around them (Douglas-Peucker). Each element's lesson line is recorded.
	 */
	public void recognize(Freehand f)
	{
		Vector p = resample(f.points, 4);
		if (p.size() < 2)
			return;
		int before = geo.getWork().size();
		double length = 4 * (p.size() - 1);
		BasePoint first = (BasePoint) p.firstElement(), last = (BasePoint) p.lastElement();
		boolean closed = Util.distance(first, last) < length / 5;

		double cx = 0, cy = 0;
		for (int i = 0; i < p.size(); i++)
		{
			cx += ((BasePoint) p.get(i)).getX() / p.size();
			cy += ((BasePoint) p.get(i)).getY() / p.size();
		}
		BasePoint centre = new Point(cx, cy);
		double min = Double.MAX_VALUE, max = 0;
		for (int i = 0; i < p.size(); i++)
		{
			min = Math.min(min, Util.distance(centre, (BasePoint) p.get(i)));
			max = Math.max(max, Util.distance(centre, (BasePoint) p.get(i)));
		}

		if (closed && max - min < (max + min) / 8)
		{
			geo.setAndRegisterNameOfPoint(freeName(null), centre);
			BasePoint through = point(first, true);
			geo.bRegisterToFramework(freeName("C"), new CenterPointCircle(centre, through));
		}
		else
		{
			Vector corners = new Vector();
			corners.add(first);
			simplify(p, 0, p.size() - 1, corners);
			BasePoint start = point(first, true), previous = start;
			for (int i = 1; i < corners.size(); i++)
			{
				BasePoint next = (closed && i == corners.size() - 1) ? start : point((BasePoint) corners.get(i), i == corners.size() - 1);
				if (next != previous)
					geo.bRegisterToFramework(freeName("L"), new Line(previous, next));
				previous = next;
			}
		}
		for (int i = before; i < geo.getWork().size(); i++)
			geo.addFreehandCommand(geo.getWork().get(i).toString());
	}

	/**
	 * For an end of the stroke, the existing point within 10 pixels of p; else a new point there,
	 * named and registered.
	 */
	private BasePoint point(BasePoint p, boolean end)
	{
		BasePoint close = end ? geo.getClosePoint(p, 10) : null;
		if (close != null)
			return close;
		BasePoint newPoint = new Point(p.getX(), p.getY());
		geo.setAndRegisterNameOfPoint(freeName(null), newPoint);
		return newPoint;
	}

	/**
	 * The first name not registered: a capital letter (then A1, B1, ...) for a null prefix, else
	 * the prefix and 1, 2, ...
	 */
	private String freeName(String prefix)
	{
		for (int i = 0; ; i++)
		{
			String name = prefix == null ? (char) ('A' + i % 26) + (i < 26 ? "" : String.valueOf(i / 26))
				: prefix + (i + 1);
			if (geo.get(name).equals(name))
				return name;
		}
	}

	// adds to corners, in order, the corners of p between from and to, and the point at to
	private void simplify(Vector p, int from, int to, Vector corners)
	{
		BasePoint a = (BasePoint) p.get(from), b = (BasePoint) p.get(to);
		int farthest = -1;
		double distance = 8;
		for (int i = from + 1; i < to; i++)
		{
			BasePoint q = (BasePoint) p.get(i);
			double d = Line2D.ptSegDist(a.getX(), a.getY(), b.getX(), b.getY(), q.getX(), q.getY());
			if (d > distance)
			{
				distance = d;
				farthest = i;
			}
		}
		if (farthest >= 0)
		{
			simplify(p, from, farthest, corners);
			simplify(p, farthest, to, corners);
		}
		else
			corners.add(b);
	}

	// the polyline through points, laid out again at points step apart along it
	private Vector resample(Vector points, double step)
	{
		Vector result = new Vector();
		if (points.size() == 0)
			return result;
		BasePoint previous = (BasePoint) points.get(0);
		result.add(previous);
		double carried = 0;
		for (int i = 1; i < points.size(); i++)
		{
			BasePoint next = (BasePoint) points.get(i);
			double d = Util.distance(previous, next);
			for (double s = step - carried; s <= d; s += step)
				result.add(new BasePoint(previous.getX() + (next.getX() - previous.getX()) * s / d,
					previous.getY() + (next.getY() - previous.getY()) * s / d));
			carried = (carried + d) % step;
			previous = next;
		}
		if (carried > 0)
			result.add(previous);
		return result;
	}
}
