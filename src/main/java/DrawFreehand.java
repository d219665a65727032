/*
 * Turns a mouse drag into a freehand stroke: pressing starts a new Freehand registered with the
 * framework, dragging adds points and draws segments while dropping the middle one of three points
 * that lie in line, and releasing sends the stroke's two text commands to the framework's
 * execution queue.
 */
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class DrawFreehand implements MouseListener,MouseMotionListener
{
	/**
	 * Shared by all instances, so each stroke gets a distinct Freehand number starting at 1.
	 */
	static int iCountInstances =0;
	Freehand fhTemp;
	Vector vBasePoints;
	Geometry geoPar;
	
	/**
	 * The last two kept points; both are cleared on release so that a new stroke does not join the
	 * old one.
	 */
	BasePoint bpPrev = null;
	BasePoint bpPrevPrev = null;
	
	public DrawFreehand (Geometry geo)
	{
		vBasePoints = new Vector();
		geoPar = geo;
	}

	public void mouseClicked (MouseEvent Mouse)
	{
	}
	
	/**
	 * Method called whenever the mouse is dragged
	 */
	public void mouseDragged (MouseEvent Mouse)
	{
		Graphics graphicGeo = geoPar.getGraphics();
		System.out.println ("(" + Integer.toString(Mouse.getX()) + ","+ Integer.toString(Mouse.getY()) + ") Mouse dragged");
		BasePoint bpCurr = new BasePoint(Mouse.getX(), Mouse.getY());
		
		if ( bpPrev != null )
		{
			if ( bpPrevPrev != null )
			{
				// When the new point is in line with the previous two, the middle one is dropped
				// from the stroke and the segment is drawn from the earlier point instead.
				if (bpCurr.inline (bpPrev, bpPrevPrev))
				{
					bpPrev = bpPrevPrev;
					System.out.println ("Inline");
					fhTemp.delPoint();
				}
				graphicGeo.drawLine((int)bpPrev.getX(),(int)bpPrev.getY(),(int)bpCurr.getX(),(int)bpCurr.getY());
			}	
			bpPrevPrev = bpPrev;
		}	
		// The context came from getGraphics, so it is released after each drag event.
		graphicGeo.dispose();
		fhTemp.addPoint(bpCurr);
		bpPrev = bpCurr;
	}

	public void mousePressed (MouseEvent Mouse)
	{
		// Must happen before any drag, since mouseDragged and mouseReleased both use the stroke
		// made here.
		fhTemp = new Freehand();
		/**
		* Add this to Framework
		*/
		iCountInstances++;
		geoPar.bRegisterToFramework("Freehand"+Integer.toString(iCountInstances), fhTemp); 
		System.out.println ("(" + Integer.toString(Mouse.getX()) + ","+ Integer.toString(Mouse.getY()) + ")" );
	}

	public void mouseReleased (MouseEvent Mouse)
	{
		System.out.println ("(" + Integer.toString(Mouse.getX()) + ","
								+ Integer.toString(Mouse.getY()) + ")" );
		bpPrev = null;
		bpPrevPrev = null;
		System.out.println("DrawFreehand.java : Mouse released");
		String strCommands = fhTemp.toString();
		System.out.println(strCommands);
		// The text before the first line feed and everything after it are queued as two commands,
		// so toString must contain one.
		int iIndex = strCommands.indexOf('\n');
		String firstCommand = strCommands.substring(0,iIndex);
		String secondCommand = strCommands.substring(iIndex+1);
		System.out.println(firstCommand);
		System.out.println(secondCommand);
		Framework frame = geoPar.getFramework();
		frame.vParseAndAddToExecutionQ(firstCommand);
		System.out.println("First command parsed");
		frame.vParseAndAddToExecutionQ(secondCommand);
		System.out.println("Second command parsed");
		System.out.println("The points stored are \n");
		fhTemp.print();
	}

	public void mouseExited (MouseEvent Mouse)
	{
	}
	
	public void mouseMoved (MouseEvent event)
	{
	}

	public void mouseEntered (MouseEvent event)
	{
	}

}
