/*
 * Subclasses keep the four end coordinates current; draw strokes the segment between them in the
 * element's pen.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * A drawn segment from (x1,y1) to (x2,y2), dashed after setDashedLine().
 */
public abstract class BaseLine extends GeometryElement
{
	public double x1, y1, x2, y2;
	protected boolean dashed = false;

	public void setDashedLine()
	{
		dashed = true;
	}

	public void draw(Graphics2D g)
	{
		if (hidden)
			return;
		setPen(g);
		// Replaces setPen's stroke but keeps its width: dashes of 6 pixels, gaps of 4.
		if (dashed)
			g.setStroke(new BasicStroke(active ? 3 : 1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {6, 4}, 0));
		g.draw(new Line2D.Double(x1, y1, x2, y2));
	}
}
