/**
 * Anything the Geometry panel keeps: a number or an element that it draws.
 */
public abstract class GeometryArithmeticElement
{
	/**
	 * Recomputes the element from what it depends on. Geometry runs it for every registered element,
	 * in order, before each paint.
	 */
	public abstract void update();
}
