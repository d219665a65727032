import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * The name of a point (or the text set) drawn beside it. Its own label is T and the point's id.
 */
public class Text extends GeometryElement
{
	protected BasePoint p;
	protected String text = null;

	public Text(BasePoint p)
	{
		this.p = p;
		label = "T" + p.getId();
	}

	public BasePoint getP()
	{
		return p;
	}

	public String getText()
	{
		return text != null ? text : p.getId();
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void update()
	{
	}

	// where the text's baseline begins: up and right of the point's disc
	private int left()
	{
		return (int) p.getX() + BasePoint.r + 2;
	}

	private int baseline()
	{
		return (int) p.getY() - BasePoint.r - 2;
	}

	/**
	 * True when (x,y) lies in the box the text is drawn in.
	 */
	public boolean isClose(Graphics g, int x, int y)
	{
		FontMetrics fm = g.getFontMetrics();
		return x >= left() && x <= left() + fm.stringWidth(getText())
			&& y >= baseline() - fm.getAscent() && y <= baseline() + fm.getDescent();
	}

	public void draw(Graphics2D g)
	{
		if (hidden || labelHidden || p.labelHidden || getText() == null)
			return;
		g.setColor(color);
		g.drawString(getText(), left(), baseline());
	}

	public String getclass()
	{
		return "Text";
	}

	public String toString()
	{
		return label + " = Text(" + p.getId() + ")";
	}
}
