import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

/**
 * Elements handled together. Each call applies to every member that is a GeometryElement; anything
 * else, such as an unknown name, is skipped. It draws nothing of its own.
 */
public class Group extends GeometryElement
{
	protected Vector members;

	public Group()
	{
		this(new Vector());
	}

	public Group(Vector members)
	{
		this.members = members;
	}

	public void add(Object o)
	{
		members.add(o);
	}

	public int size()
	{
		return members.size();
	}

	public Object get(int i)
	{
		return members.get(i);
	}

	// the members that are elements
	private Vector elements()
	{
		Vector v = new Vector();
		for (int i = 0; i < members.size(); i++)
			if (members.get(i) instanceof GeometryElement)
				v.add(members.get(i));
		return v;
	}

	public void H()
	{
		for (Object o : elements())
			((GeometryElement) o).H();
	}

	public void H(Color c)
	{
		for (Object o : elements())
			((GeometryElement) o).H(c);
	}

	public void U()
	{
		for (Object o : elements())
			((GeometryElement) o).U();
	}

	public void hide()
	{
		for (Object o : elements())
			((GeometryElement) o).hide();
	}

	public void unhide()
	{
		for (Object o : elements())
			((GeometryElement) o).unhide();
	}

	public void hideLabel()
	{
		for (Object o : elements())
			((GeometryElement) o).hideLabel();
	}

	public void unhideLabel()
	{
		for (Object o : elements())
			((GeometryElement) o).unhideLabel();
	}

	public void setActivate()
	{
		for (Object o : elements())
			((GeometryElement) o).setActivate();
	}

	public void resetActivate()
	{
		for (Object o : elements())
			((GeometryElement) o).resetActivate();
	}

	/**
	 * A group of copies of the member freehands, drawn beside them: shifted right by the width the
	 * freehands span and 20 pixels more. The copies are registered with f as name1, name2, ...
	 */
	public Group Clone(String name, Framework f)
	{
		double left = Double.MAX_VALUE, right = -Double.MAX_VALUE;
		for (int i = 0; i < members.size(); i++)
			if (members.get(i) instanceof Freehand)
			{
				Vector points = ((Freehand) members.get(i)).points;
				for (int j = 0; j < points.size(); j++)
				{
					left = Math.min(left, ((BasePoint) points.get(j)).getX());
					right = Math.max(right, ((BasePoint) points.get(j)).getX());
				}
			}
		Group copy = new Group();
		for (int i = 0; i < members.size(); i++)
			if (members.get(i) instanceof Freehand)
			{
				Vector points = ((Freehand) members.get(i)).points;
				Freehand fh = new Freehand();
				for (int j = 0; j < points.size(); j++)
				{
					BasePoint p = (BasePoint) points.get(j);
					fh.addPoint(new BasePoint(p.getX() + right - left + 20, p.getY()));
				}
				f.registerObject(name + (copy.size() + 1), fh);
				copy.add(fh);
			}
		return copy;
	}

	public void update()
	{
	}

	public void draw(Graphics2D g)
	{
	}

	public String toString()
	{
		return label + " = Group()";
	}
}
