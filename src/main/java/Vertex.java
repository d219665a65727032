import java.awt.Graphics2D;

/**
 * A graph vertex: a disc with its label beside it. Its kind stays BasePoint.
 */
public class Vertex extends BasePoint
{
	public Vertex(String label, doubleconstant x, doubleconstant y)
	{
		super(label, x.value, y.value);
		this.label = label;
	}

	public void draw(Graphics2D g)
	{
		super.draw(g);
		if (!hidden && !labelHidden)
			g.drawString(label, (int) x + r + 2, (int) y - r - 2);
	}

	public String toString()
	{
		return "V" + label + " = Vertex(\"" + label + "\"," + x + "," + y + ")";
	}
}
