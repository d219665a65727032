import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.Vector;

/**
 * A stroke, drawn as a polyline through its points.
 */
public class Freehand extends GeometryElement
{
	Vector points = new Vector();

	public Freehand()
	{
	}

	/**
	 * xs and ys hold the coordinates as text.
	 */
	public Freehand(String name, Vector xs, Vector ys)
	{
		label = name;
		for (int i = 0; i < xs.size(); i++)
			addPoint(new BasePoint(Double.parseDouble((String) xs.get(i)), Double.parseDouble((String) ys.get(i))));
	}

	public void addPoint(BasePoint p)
	{
		points.add(p);
	}

	/**
	 * Removes the last point.
	 */
	public void delPoint()
	{
		points.removeElementAt(points.size() - 1);
	}

	public void print()
	{
		for (int i = 0; i < points.size(); i++)
			((BasePoint) points.get(i)).print();
	}

	public void update()
	{
	}

	public void draw(Graphics2D g)
	{
		if (hidden || points.size() == 0)
			return;
		setPen(g);
		Path2D.Double path = new Path2D.Double();
		path.moveTo(((BasePoint) points.get(0)).getX(), ((BasePoint) points.get(0)).getY());
		for (int i = 1; i < points.size(); i++)
			path.lineTo(((BasePoint) points.get(i)).getX(), ((BasePoint) points.get(i)).getY());
		g.draw(path);
	}

	/**
	 * Two lesson lines: the first makes the freehand, the second (G: name x y x y ...) gives it its
	 * points on the panel G.
	 */
	public String toString()
	{
		String s = label + " = Freehand()\nG: " + label;
		for (int i = 0; i < points.size(); i++)
			s += " " + ((BasePoint) points.get(i)).getX() + " " + ((BasePoint) points.get(i)).getY();
		return s;
	}
}
