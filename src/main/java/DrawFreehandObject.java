import java.awt.event.MouseEvent;

/**
 * The FreehandObject drawing mode: a stroke is drawn as DrawFreehand draws it, then recognized on
 * release, so that it becomes points, lines and circles.
 */
public class DrawFreehandObject extends DrawFreehand
{
	public DrawFreehandObject(Geometry geo)
	{
		super(geo);
	}

	public void mouseReleased(MouseEvent Mouse)
	{
		super.mouseReleased(Mouse);
		geoPar.recognizeFreehands();
	}
}
