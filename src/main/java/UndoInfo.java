/**
 * Keeps the panel whose changes would be undone.
 */
public class UndoInfo
{
	Geometry geometry;

	public UndoInfo(Geometry geometry)
	{
		this.geometry = geometry;
	}
}
