import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * An element drawn on the Geometry panel. Its label is the name it is registered under.
 */
public abstract class GeometryElement extends GeometryArithmeticElement
{
	String label;
	protected Color color = Color.black;
	protected boolean hidden = false;
	protected boolean labelHidden = false;
	protected boolean active = false;

	public void setLabel(String name)
	{
		label = name;
	}

	public String getLabel()
	{
		return label;
	}

	public String getId()
	{
		return label;
	}

	public abstract void draw(Graphics2D g);

	public boolean isClose(BasePoint p)
	{
		return false;
	}

	/**
	 * The element's kind as Geometry compares it.
	 */
	public String getclass()
	{
		return getClass().getName();
	}

	public void H()
	{
		color = Color.red;
	}

	public void H(Color c)
	{
		color = c;
	}

	public void U()
	{
		color = Color.black;
	}

	public void hide()
	{
		hidden = true;
	}

	public void unhide()
	{
		hidden = false;
	}

	public void hideLabel()
	{
		labelHidden = true;
	}

	public void unhideLabel()
	{
		labelHidden = false;
	}

	public void setActivate()
	{
		active = true;
	}

	public void resetActivate()
	{
		active = false;
	}

	/**
	 * Sets the element's colour, and a wider pen while it is activated.
	 */
	protected void setPen(Graphics2D g)
	{
		g.setColor(color);
		g.setStroke(new BasicStroke(active ? 3 : 1));
	}

	/**
	 * The lesson line that makes the element.
	 */
	public String toString()
	{
		return label + " = " + getclass() + "()";
	}
}
