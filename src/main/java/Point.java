/**
 * The point that lessons and recognized strokes make.
 */
public class Point extends BasePoint
{
	public Point(double x, double y)
	{
		super(x, y);
	}

	public String getclass()
	{
		return "Point";
	}
}
