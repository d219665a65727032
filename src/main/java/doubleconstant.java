/**
 * A registered number, such as a vertex's coordinate.
 */
public class doubleconstant extends GeometryArithmeticElement
{
	double value;

	public doubleconstant(double value)
	{
		this.value = value;
	}

	public void update()
	{
	}
}
