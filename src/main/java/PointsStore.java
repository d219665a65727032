/*
 * Holds one shared map from point id to point, created on first request; adding a point whose id
 * is already there replaces the earlier one.
 */
import java.util.HashMap;

/**
 * The registered points by id.
 */
public class PointsStore
{
	private static PointsStore singleton = null;
	private HashMap points = new HashMap();

	public static PointsStore getInstancePointsStore()
	{
		if (singleton == null)
			singleton = new PointsStore();
		return singleton;
	}

	public void addPoint(BasePoint p)
	{
		points.put(p.getId(), p);
	}

	public void removePoint(String id)
	{
		points.remove(id);
	}

	public BasePoint getPoint(String id)
	{
		return (BasePoint) points.get(id);
	}
}
