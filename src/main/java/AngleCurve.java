/**
 * The small arc that marks the angle a-vertex-c.
 */
public class AngleCurve extends Arc
{
	public AngleCurve(BasePoint a, BasePoint vertex, BasePoint c)
	{
		super(vertex, a, c);
	}

	public BasePoint getCenter()
	{
		return centre;
	}

	public BasePoint getBegin()
	{
		return begin;
	}

	public BasePoint getEnd()
	{
		return end;
	}

	/**
	 * A fixed radius of 20 pixels, and the arc that spans the angle, not its complement.
	 */
	public void update()
	{
		super.update();
		radius = 20;
		if (extent > 180)
			extent -= 360;
	}

	public String toString()
	{
		return label + " = AngleCurve(" + begin.getId() + "," + centre.getId() + "," + end.getId() + ")";
	}
}
