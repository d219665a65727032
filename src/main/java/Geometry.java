/*
 * Runs a Swing drawing panel that holds geometry elements, draws them and lets the mouse create,
 * move and constrain them. Elements come in through registerObject, which puts each registered
 * GeometryArithmeticElement in order and the drawable ones in work as well. paint updates
 * everything in order, then draws work in sequence, so later entries are drawn over earlier ones.
 * Mouse input goes to this panel by default, and setDrawingMode swaps in the freehand handlers.
 * Point drags go through the ConstraintManager singleton, which can refuse a move, and then the
 * point is put back from a saved copy. Methods that take names look them up through the Framework,
 * so setFramework must run before them and before any registration.
 */
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Geometry extends JPanel implements  Actor,MouseListener, MouseMotionListener {

	/**
	 * Drawable elements in drawing order; a subset of what order holds, since only
	 * GeometryElements are added here.
	 */
	protected Vector work;
	/**
	 * Every registered GeometryArithmeticElement in registration order; paint and createImage call
	 * update on each before anything is drawn.
	 */
	protected Vector order;

	/**
	 * First vertex picked in "edge" or "uedge" mode; non-null between the first and second click
	 * of an edge.
	 */
	protected BasePoint          edgeStart           = null;
	/**
	 * Lines recorded through addFreehandCommand, which later become the body of the file
	 * printFreehands saves; init gives it room for 1000 entries, and a further add throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[]                     freehandCommand     =null;
	int                          freehandCommandCnt  =0;
	/**
	 * Point grabbed by mousePressed; drag and release act only while it is non-null.
	 */
	BasePoint                    selectedPoint = null;
	/**
	 * Snapshot taken just before each move, so a move the constraint manager rejects can be
	 * undone.
	 */
	BasePoint		     copyOfSelectedPoint=null;
	UndoInfo undoInfo;
	/**
	 * h and k are the translation that paint applies and the pivot that rotate turns about;
	 * getContainingPoint subtracts them to map screen clicks back.
	 */
	protected double h = 0;
	protected double k = 0;
	/**
	 * m and n are the x and y scale factors; they start at 1 so mapping a click back through them
	 * changes nothing until scale or setmn is called.
	 */
	protected double m = 1;
	protected double n = 1;
	protected double angle = 0;
	/**
	 * These flags switch on the matching transform in paint; nothing in this class turns them off
	 * again, reset included.
	 */
	protected boolean scale = false;
	protected boolean translate = false;
	protected boolean rotate = false;
	protected Graph graph;
	/**
	 * Picks which listener set is attached; setDrawingMode reads it to know which handler to
	 * detach.
	 */
	protected String drawMode="Default";			// default is normal mode of operation
	protected DrawFreehand handlerFreehand;
	protected Stroke stroke;
	protected DrawFreehandObject handlerFreehandObject;
	protected double oldX=0,oldY=0,disX=0,disY=0;

	protected int vertexCount = 0;
	protected int edgeCount = 0;

	/**
	 * When false, registerObject still builds the side panels but stores nothing in work, order or
	 * the graph.
	 */
	protected boolean register = true;

	private ElementTree elementTree;

	/**
	 * Stays null until the first registerObject call creates it, so getTextConstraintPanel and
	 * addConstraintFromText depend on at least one registration.
	 */
	private TextConstraintPanel textConstraintPanel = null;
	

	/**
	 * Click behaviour for mouseClicked: "vertex", "edge" and "uedge" are handled; any other value
	 * is reset to "normal".
	 */
	protected String mode = "normal";
	protected Framework framework;
		
	public Geometry()
	{
			init();
	}		

	/**
	 * Each argument is trimmed and parsed as an int, so a non-numeric string throws
	 * NumberFormatException before init runs.
	 */
	public Geometry(String X,String Y,String W,String H)
	{
		setBounds(Integer.parseInt(X.trim()),Integer.parseInt(Y.trim()),Integer.parseInt(W.trim()),Integer.parseInt(H.trim()));
		init();
	}		
	
	public void print()
	{
	   System.out.println(work);
	}
	public void init() {
		
	 	System.out.println("Geometry.java: ininit of geometry");
        	// Both constructors pass through here, so every panel starts with this panel as its
        	// own mouse listener, empty lists and a 1000-slot command buffer.
        	setLayout(new BorderLayout());
	
		addMouseListener(this);
		addMouseMotionListener(this);
		
		work = new Vector();			
		order = new Vector();			
		graph = new Graph();
		
		drawMode="Default";
		handlerFreehand=new DrawFreehand(this);
        	handlerFreehandObject=new DrawFreehandObject(this);
		stroke=new Stroke(this);
		freehandCommand=new String[1000];


				undoInfo=new UndoInfo(this);

	   // Hands this panel to the singleton constraint manager, which the drag and release handlers
	   // then call.
	   ConstraintManager cm=ConstraintManager.getInstanceConstraintManager();
	   cm.setGeometry(this);

	}
	public void Dump(){
	   System.out.println("Geometric panel consists of :\n");

	   for(int cntObj=0;cntObj<order.size();cntObj++){
	     System.out.println(order.elementAt(cntObj));
	   }

	}
		

public void forcePaint ()
{
	 // getGraphics can return null while the panel is not displayable, so this is only meaningful
	 // once the panel is on screen.
	 Graphics g = getGraphics();
	 paint(g);
	 g.dispose();
}

public void paint(Graphics g)
{
	super.paint(g);
	Graphics2D g2D=(Graphics2D)g;
	GeometryElement ge;

        // The background is filled before any transform is set, so it always covers the whole
        // panel in screen coordinates.
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	Rectangle r=getBounds();
	g2D.setColor(Color.white);
        g2D.fillRect(0,0,(int)r.getWidth(),(int)r.getHeight());
	// The transforms stack in this order: translate by (h,k), then scale by (m,n), then rotate by
	// angle degrees about (h,k) in the already-scaled space.
	if (translate == true)
	{g2D.translate(h,k);}
	if (scale == true)
	{g2D.scale(m,n);}
	if (rotate == true)
	{g2D.rotate(Math.toRadians(angle),h,k);}
	// Every element is brought up to date before any is drawn, so elements that depend on others
	// draw from current positions.
	if( order.size()>0)
	{
		for(int i=0;i<order.size();i++)
		{  
		   ((GeometryArithmeticElement)order.get(i)).update();
		}
		
	}
	if (work.size()>0)
	{
		for(int i=0;i<work.size();i++)
		{
			ge =(GeometryElement)work.get(i);
			ge.draw(g2D);
		}
	}
}

void addFreehandCommand(String str)
{
    // No bounds check: the 1001st call goes past the array created in init.
    freehandCommand[freehandCommandCnt]=str;
    freehandCommandCnt++;
}
/**
 * Prints the recorded commands, then saves them after a fixed scene header. If writing fails, the
 * file is closed and a message tells the user why.
 */
void printFreehands()
{	int i=0;
        // The recorded commands are echoed first, then the save dialog offers the current lesson
        // name as the file name.
        for(i=0;i<freehandCommandCnt;i++)
	    System.out.println(freehandCommand[i]);

				    /*Show a file chooser*/
				    String name=framework.getCurrentLesson().getName();
				    JFileChooser chooser = new JFileChooser(".");
				    chooser.setSelectedFile(new File(name));
				    chooser.setDialogType(JFileChooser.SAVE_DIALOG);

				    int option=chooser.showSaveDialog(null);
				    if(option==JFileChooser.APPROVE_OPTION)
				    {

					  FileOutputStream fos;
					  DataOutputStream dos = null;
					  try
					  {
					  fos = new FileOutputStream(chooser.getSelectedFile());
					  dos = new DataOutputStream(fos);
					  dos.writeBytes("\\scene(Default)\n");
					  dos.writeBytes("\\scene(Default)\n");
					  // The header is fixed text; only the commands written in the loop below
					  // depend on what was drawn.
					  dos.writeBytes("reset(\"0\",\"0\",\"990\",\"760\",\"Constraint Management using Newton-Raphson method\")\n");
					  dos.writeBytes("\\macro(green,<font color=green>)\n");
					  dos.writeBytes("\\macro(red,<font color=red>)\n");
					  dos.writeBytes("\\macro(blue,<font color=blue>)\n");
					  dos.writeBytes("\\macro(ang,<font face=arial><i>L</></>)\n");
					  dos.writeBytes("\\macro(div,\ufffd)\n");
					  dos.writeBytes("\\macro(tri,&#8710;)\n");
					  dos.writeBytes("\\macro(con,<font face=WorldMath>A</>)\n");
					  dos.writeBytes("\\macro(cdot,<font face=Ariel>&#183;</font>)\n");
					  dos.writeBytes("\\macro(equiv,&#8801;)\n");
					  dos.writeBytes("\\scene(Constraint Management)\n");
					  dos.writeBytes("G = Geometry(\"5\",\"5\",\"600\",\"600\")\n");
					  dos.writeBytes("t = TimerPanel(\".3\")\n");
					  dos.writeBytes("\\scene(End)\n");
					  dos.writeBytes("suppressExiting()\n");
	
	
					  // Commands are written in the order they were recorded, one per line, after
					  // the last header line.
					  for(i=0;i<freehandCommandCnt;i++)
					  {
	
					      dos.writeBytes(freehandCommand[i]+"\n");
					      System.out.println(freehandCommand[i]);
	
					  }
	
					  dos.close();
					  }catch(Exception e)
					  {
					      // The stream is closed quietly so the dialog below can report the
					      // original exception message instead of a close failure.
					      try { if (dos != null) dos.close(); } catch (IOException c) {}
					      JOptionPane.showMessageDialog(null, "The lesson could not be saved: " + e.getMessage());
					  }
				    }//option


}


public Stroke getStroke()
{
   return stroke;
}
public Vector getOrder()
{
   return order;
}

public UndoInfo getUndoInfo()
{
   return undoInfo;
}

public TextConstraintPanel getTextConstraintPanel()
{
   return textConstraintPanel;
}


public Text getCloseText(int a,int b)
{
	// The Graphics is passed to each Text so it can measure itself, and is disposed on both the
	// found and the not-found path.
	Graphics g = getGraphics();
   	for(int i=0;i<work.size();i++)
	{
			GeometryElement ge=(GeometryElement)work.get(i);

                        if (ge instanceof Text)
			{
			   Text text_block=(Text)ge;
			   if(text_block.isClose(g,a,b))
			   {
					g.dispose();
					return text_block;
			   }

			}
	}
	g.dispose();
	return null;
}

/**
 * Turns a dropped point into constraints: one for every line it lies close to and one for every
 * circle it lies close to, all sent to the singleton manager.
 */
public void adjustForCloseLineAndCircle(BasePoint p)
{
   	Vector work=getWork();

	//for a line
	int i;

	for (i = 0; i < work.size(); i++) {
		GeometryElement ge = (GeometryElement) work.get(i);

		if (ge instanceof Line) {
			Line closeline = (Line) ge;
                        BasePoint ep1= closeline.getP1();
	                BasePoint ep2= closeline.getP2();

			// A line's own endpoints are skipped so a point is never constrained onto a line it
			// defines.
			if(p==ep1 || p==ep2)
				continue;
			if (ge.isClose(p)) 
			{	
			   OnLinePointConstraint c=new OnLinePointConstraint(p,ep1,ep2);	
	   		   ConstraintManager cm=ConstraintManager.getInstanceConstraintManager();
	                   cm.addConstraint(c);
			}
		}

	}

	//for a circle

	for (i = 0; i < work.size(); i++) {
		GeometryElement ge = (GeometryElement) work.get(i);

		if (ge instanceof Circle) {
			// Each Circle found in work is treated as a CenterPointCircle to get its center and
			// the point on its rim.
			CenterPointCircle c=(CenterPointCircle) ge;
			if (ge.isClose(p)) 
			   if(c.getP()!=p && c.getC()!=p){
		   		EqualDistanceWithComonPoint c1=new EqualDistanceWithComonPoint(p,c.getC(),c.getP());	
		   		ConstraintManager cm=ConstraintManager.getInstanceConstraintManager();
                   		cm.addConstraint(c1);
			   }
		}

	}


}




/**
 * Points win over lines and lines over circles: a line is tried only when no point is within snap,
 * and a circle only when no line is.
 */
public GeometryElement getCloseElement( double X, double Y, double snap) 
{
	GeometryElement ge  = null;
	BasePoint bp = new BasePoint(X,Y);
	
   	ge = getClosePoint(bp,snap);
	
	//no point nearby, try a line
	if(ge==null)
	{
	   ge = getCloseLine(bp,snap);
	}
	
	//no line nearby, try a circle
	if(ge==null)
	{
	    ge = getCloseCircle(bp, snap);
 	}
	return ge;
}

public GeometryElement getCloseCircle(BasePoint p,double snap)
{
   GeometryElement ge;
   for(int i=0;i<work.size();i++)
   {      
      ge=(GeometryElement)work.get(i);
      if(ge instanceof Circle)
      {
      	// Close means near the rim, not inside: with center (0,0), R1 = 50 and snap 4, a click at
      	// (53,0) gives |53 - 50| = 3 < 4 and matches, while (0,0) gives 50 and does not.
      	if(Math.abs(Util.distance( ((Circle)ge).getC(),p ) - ((Circle)ge).getR1())<snap)      
	      return ge;
      }
   }
   return null;

}
public BasePoint getClosePoint(BasePoint p,double snap)
{
   GeometryElement ge;
   for(int i=0;i<work.size();i++)
   {      
      ge=(GeometryElement)work.get(i);
      if(ge instanceof BasePoint)
      {
	      // Returns the first point within snap in work order, not the nearest one.
	      if(Util.distance((BasePoint)ge,p)<snap)      
		      return (BasePoint)ge;
      }
   }
   return null;

}

public Line getCloseLine(BasePoint p,double snap)
{
   GeometryElement ge;
   for(int i=0;i<work.size();i++)
   {
      ge=(GeometryElement)work.get(i);
      if(ge instanceof Line)
      {

	      if( ((Line)ge).isClose(p,snap))      
		      return (Line)ge;
      }

   }
   return null;

}

/**
 * Opcode 1, 2 or 3 picks the message wording; one message is broadcast for every nearby point or
 * line, and other opcodes broadcast nothing.
 */
public void isClose(BasePoint p,int opcode){
	
	GeometryElement ge;
	
	if(work.size()<=0)
		return;
		
	for(int i=0;i<work.size();i++)
	{
		ge=(GeometryElement)work.get(i);
		if ( ( ge instanceof BasePoint || ge instanceof BaseLine ) && ge.isClose(p) )
		{
			if(ge instanceof BaseLine){
				switch(opcode){
					case 1:
						broadcast("Point is on Line"+ge.label);
						break;
					
					case 2:
						broadcast("Line passing close to Line"+ge.label);
						break;

					case 3:
						broadcast("Arc passing Close to Line"+ge.label);
						break;

						
				}
			}// if line
			
			if(ge instanceof BasePoint){
				switch(opcode){
					case 1:
						broadcast("Point overlapping "+ge.label);
						break;
					
					case 2:

						broadcast("Line is passing through point "+ge.label);
						break;

					case 3:
						broadcast("Arc passing through point "+ge.label);
						break;

						
				}
			}
		}
	}
}



	public void recognizeFreehands() 
	{
		int i = 0;
		Freehand fhTemp = null;

		// i moves on only past elements that are not Freehand; after a Freehand is recognised and
		// removed, the next element shifts into slot i and is examined without incrementing.
		while(i != work.size()) { 

			if(work.elementAt(i) instanceof Freehand) {
			   int j;

				fhTemp = (Freehand) work.elementAt(i);

				stroke.recognize(fhTemp);

                                removeObject(fhTemp);
                              
				// Every Line is synced again after each recognition, so lines reflect whatever the
				// recognition step changed.
				for(j=0; j<work.size(); j++)
				{
				   if(work.elementAt(j) instanceof Line) 
				   {
					((Line)work.elementAt(j)).sync();
				   }

				}
			}
			else i++;
		}
		
		// This pass runs backwards so removing an element does not shift the ones still to be
		// checked; it clears any Freehand left in work after recognition.
		for(i=work.size()-1; i >=0; i--) { 
			if(work.elementAt(i) instanceof Freehand) {
				removeObject(work.elementAt(i));
			}
		}
		repaint();
	}
                                                                                                                                   

                                                                                                                                   
public void addConstraintFromText()
{
   String strConstraint;
   
   strConstraint=getTextConstraintPanel().getConstraintText();

   //make an object of TextToConstraint
   TextToConstraint tc=new TextToConstraint(this);
   Constraint c;
   
   // Nothing happens if the text does not convert; the panel repaints only when the manager
   // accepts the new constraint.
   if( null!=(c=tc.convertToConstraint(strConstraint) ) ){
   
     if(ConstraintManager.getInstanceConstraintManager().addConstraint(c)){
       repaint();
     }
   }
}


public void mouseClicked(MouseEvent event)
{
	
	// A right click first toggles fixed and free on a point within 2 pixels and stops there.
	if( event.getButton()==MouseEvent.BUTTON3)
	{
		BasePoint bp = getClosePoint(new BasePoint(event.getX(),event.getY()),2);
		if(bp!=null){
			System.out.println(bp.getId()+" is obtained");
			if(bp.fixed()){
				System.out.println("Point freed");
				bp.free();		
			}else{
				bp.fix();
			}	

		repaint();
		return;
		} 
	}
		
	// Reached only when the right click found no point: a line within 4 pixels is given a
	// ConstantDistance constraint between its endpoints, using a length typed by the user; text
	// that is not a number throws NumberFormatException.
	if( event.getButton()==MouseEvent.BUTTON3)
	{
		BasePoint tp = new BasePoint(event.getX(),event.getY());
		Line bl = getCloseLine(tp,4);
		if(bl!=null){
		 String text= JOptionPane.showInputDialog(null,"Enter fix length of Line "+bl.getId());
		 if(text!=null){
		 	double distance = Double.parseDouble(text);
			System.out.println("Entered Distance"+distance);
			Constraint c = new ConstantDistance(bl.getP1(),bl.getP2(),distance);
			ConstraintManager.getInstanceConstraintManager().addConstraint(c);
			
		 }
	
		}
		repaint();
		return;
	}	
	if(mode.equals("vertex"))
	{
		// A vertex is placed only when no drag is in progress and canPlace finds no point within
		// 2*BasePoint.r of the click; vertexCount supplies unique labels.
		if(selectedPoint == null && canPlace(null,event.getX(),event.getY()) )
		{
			Vertex v1 = new Vertex( String.valueOf(vertexCount++),new doubleconstant(event.getX()),new doubleconstant(event.getY()));
			registerObject(v1.getLabel(), v1);
			// The vertex is also sent to the framework's execution queue as text, so it is
			// recorded in the lesson as well as shown.
			framework.vParseAndAddToExecutionQ(v1.toString());
			framework.vParseAndAddToExecutionQ("V"+v1.getLabel()+".setLabel(\""+v1.getLabel()+"\")");
		}
	}
	else if(mode.equals("edge"))
	{
		// Edges take two clicks: the first picks a start vertex, the second picks the end vertex.
		if ( edgeStart == null)
		{
			BasePoint v = getContainingPoint( event.getX(),event.getY());
			if (v != null )
			{
				edgeStart = v;
				edgeStart.H( Color.red);
			}
		}
		else
		{
			BasePoint v = getContainingPoint(event.getX(),event.getY());
			// A second click on empty space or on the start vertex cancels the edge; either way
			// edgeStart is cleared so the next click starts over.
			if ( (v!= null) && (v != edgeStart))
			{
				// The graph refuses a second edge between the same two vertices; only a debug
				// message is written.
				if ( !graph.isConnected( (Vertex) edgeStart , (Vertex) v) )
					{
						Edge e1 = new Edge( String.valueOf(edgeCount++), (Vertex)edgeStart, (Vertex) v);
						registerObject(e1.getLabel(), e1);
						framework.vParseAndAddToExecutionQ("E"+e1.getLabel()+ " = Edge(V"+edgeStart.getLabel()+",V"+v.getLabel()+")");
					}
				else
					Debug.write(1, "vertices already connected");
				edgeStart.U();
	   			edgeStart = null;
			}
			else
			{
				edgeStart.U();
				edgeStart = null;
			}
		}		
	}
	else if(mode.equals("uedge"))
	{
		// Same two-click flow as "edge", but it builds a uEdge and queues a uEdge command.
		if ( edgeStart == null)
		{
			BasePoint v = getContainingPoint( event.getX(),event.getY());
			if (v != null )
			{
				edgeStart = v;
				edgeStart.H( Color.red);
			}
		}
		else
		{
			BasePoint v = getContainingPoint(event.getX(),event.getY());
			if ( (v!= null) && (v != edgeStart))
			{
				if ( !graph.isConnected( (Vertex) edgeStart , (Vertex) v) )
					{
						uEdge e1 = new uEdge( String.valueOf(edgeCount++), (Vertex)edgeStart, (Vertex) v);
						registerObject(e1.getLabel(), e1);
						framework.vParseAndAddToExecutionQ("E"+e1.getLabel()+ " = uEdge(V"+edgeStart.getLabel()+",V"+v.getLabel()+")");
					}
				else
					Debug.write(1, "vertices already connected");
				edgeStart.U();
	   			edgeStart = null;
			}
			else
			{
				edgeStart.U();
				edgeStart = null;
			}
		}		
	}
	else
	{
		// Any other mode is forced back to "normal", where a click on a Text opens a dialog to
		// rename it; cancel leaves it unchanged.
		mode = "normal";

		Text t = getCloseText( event.getX(),event.getY());
		if (t!=null){
			String text= JOptionPane.showInputDialog(null,"Enter new label for vertex "+t.getText());
			if (text!=null)
				t.setText(text);
		}
		
	}
	repaint();
}

public void mousePressed(MouseEvent event)
{
	// Grabs the first point within 3 pixels of the press; drag and release work only on this
	// point.
	selectedPoint = getClosePoint(new BasePoint(event.getX(),event.getY()),3);
	if ( selectedPoint!=null)
	{
		selectedPoint.H();
		repaint();
	}
}

public void mouseDragged(MouseEvent event)
{
	if (selectedPoint != null)
	{
		// The copy must be taken before the move, because the manager receives both the new and
		// the old position and a refusal is undone from the copy.
		copyOfSelectedPoint = selectedPoint.copy();
		selectedPoint.move(event.getX(),event.getY());
		ConstraintManager cm=ConstraintManager.getInstanceConstraintManager(); 
                // A refusal leaves the point where it was and skips the repaint; the point stays
                // selected, so the next drag event tries again.
                if(!cm.move(selectedPoint,copyOfSelectedPoint))
		{
                    //undo the mouse movement
		    selectedPoint.move(copyOfSelectedPoint);
			
		    broadcast("The request can not be executed.");
		    return;
		}
		
		

		repaint();
		
	}
}


public void mouseReleased(MouseEvent event)
{
	if( selectedPoint != null)
	{
	   // ends the highlight that mousePressed began
	   selectedPoint.U();
	   // Release repeats the drag logic with the final position, then constrains the point to any
	   // line or circle it was dropped on.
	   copyOfSelectedPoint=selectedPoint.copy();
		selectedPoint.move(event.getX(),event.getY());
                ConstraintManager cm=ConstraintManager.getInstanceConstraintManager();

		if(!cm.move(selectedPoint,copyOfSelectedPoint))
		{
		        //undo the mouse movement
			selectedPoint.move(copyOfSelectedPoint);
			broadcast("The request can not be executed.");
			repaint();
			return;
		}
			
		

		//constrain the point to any line or circle it was dropped on
		adjustForCloseLineAndCircle(selectedPoint);

		repaint();
		return;
	}
	
	return;
}

/**
 * Merges two points: after the swap s holds the one whose weight is not greater, and s is dropped
 * while elements that reference it are redirected to r.
 */
public void searchandreplace(BasePoint s,BasePoint r)
{
	// Example: weights 3 and 1 swap, so the weight-1 point is the one removed and the weight-3
	// point survives.
	if(s.getWeight()>r.getWeight())
	{
		BasePoint temp = s;
		s = r;
		r = temp;
	}	

	for(int i=0;i<work.size();i++)
	{
		if (((GeometryElement)work.get(i)).getclass().equals("Point"))
		{
			BasePoint bp = (BasePoint)work.get(i);
			if(bp == s)
			{
				order.remove(work.get(i));
				work.removeElementAt(i);
				// Stepping i back after a removal makes the element that moved into slot i get
				// checked on the next pass.
				i--;
			}
		}
		else
		{
			if (((GeometryElement)work.get(i)).getclass().equals("Line"))
			{
				Line l = (Line)work.get(i);
				l.searchandreplace(s,r);
			}
			else
			{	
				if (((GeometryElement)work.get(i)).getclass().equals("Arc"))
				{
					Arc a = (Arc)work.get(i);
					a.searchandreplace(s,r);
				}
				else
				{	
	
					if (((GeometryElement)work.get(i)).getclass().equals("Mark"))
					{
						Mark m = (Mark)work.get(i);
						m.searchandreplace(s,r);
					}
					else
					{	
	
						if (((GeometryElement)work.get(i)).getclass().equals("Text"))
						{
							// A Text attached to the removed point is removed too, not redirected.
							if (((Text)work.get(i)).getP() == s)
							{	
									order.remove(work.get(i));
									work.removeElementAt(i);
									i--;
							}
						}
						else
						{
							if(work.get(i) instanceof EquidistantPoint)
							{
								((EquidistantPoint)work.get(i)).searchandreplace(s,r);
							}
							else
							{
								if(work.get(i) instanceof DividerPoint)
								{
									((DividerPoint)work.get(i)).searchandreplace(s,r);
								}	
								else
								{
									if(work.get(i) instanceof SameLengthPoint)
									{
										((SameLengthPoint)work.get(i)).searchandreplace(s,r);
									}	
								}

							}
						}
					}
				}
			}
		}
	}
}



public void mouseMoved(MouseEvent event) {}

public void mouseEntered(MouseEvent event) {}

public void mouseExited(MouseEvent event) {}

public void colon(String line)
{

    // Expects a name followed by x y pairs; a trailing unpaired token makes nextToken throw
    // NoSuchElementException.
    StringTokenizer st=new StringTokenizer(line);

	String nameId = st.nextToken();


	Vector vx=new Vector();
	Vector vy=new Vector();


	while(st.hasMoreTokens())
	{
	    String tokenX = st.nextToken();
	    String tokenY = st.nextToken();

	    vx.add(tokenX);
	    vy.add(tokenY);
	}

	Freehand freehand=new Freehand(nameId,vx,vy);

        // The freehand is registered with the framework rather than added to work here directly.
        framework.registerObject(nameId,freehand);
}	

//Morph(first,second,no_of_frames)
public void Morph(String first,String second,String frames)
{
   Freehand free1;
   Freehand free2;
   int n;
   double d;

   n = Integer.parseInt(frames);

   // Morph moves in n even steps: with frames "4", d is 0.25 and morph is called with 0.25, 0.5,
   // 0.75 and 1.0.
   d = 1/(double)n;	
   free1 = (Freehand)get(first);
   free2 = (Freehand)get(second);

   Morphing m = new Morphing(free1,free2);

   for(int i=1;i<=n;i++)
   {
	 m.morph(d*i);
	 // The same call with "0.01" follows each frame.
	 framework.t.colon("0.01");
   }

}
//This will morph by taking group instead of two freehands.
//morph(first_group,second_group,no_of_frames)
//so both groups should have same no_of_elements
public void morph(String firstGroup,String secondGroup,String frames)
{
   Group grp1;
   Group grp2;
   int n;
   double d;

   n=Integer.parseInt(frames);

   d=1/(double)n;

   grp1=(Group)get(firstGroup);
   grp2=(Group)get(secondGroup);

   // The loop takes its size from the first group, so the second group needs at least that many
   // elements, and every element must be a Freehand.
   int s=grp1.size();

   Freehand[] free1=new Freehand[s];
   Freehand[] free2=new Freehand[s];

	
   int i=0;

   for(int j=0;j<n;j++)
   {
      for(i=0;i<s;i++)
      {
	   free1[i]=(Freehand)grp1.get(i);
	   free2[i]=(Freehand)grp2.get(i);
	   Morphing m=new Morphing(free1[i],free2[i]);
	   // A fresh Morphing is built each frame and given 1/(n-j): with n = 4 that is 1/4, 1/3, 1/2
	   // and finally 1, each step taken from where the previous frame left the shape.
	   m.morph((double)1/(n-j));
      }
      framework.t.colon("0.01");
   }
}

public void setMode(String m)
{
	mode = m;
}

//Copy new_group, old_group
public void Copy(String name,String group)
{
   Group g = (Group)get(group);
   // The clone is registered under the new name; the original group stays as it was.
   Group grp = g.Clone(name,framework);
   framework.registerObject(name,grp);
}

public void fix(String name)
{
	// Takes a comma-separated list of names; names that do not resolve to a BasePoint are skipped.
	StringTokenizer str = new StringTokenizer(name, ",");
	while (str.hasMoreTokens()) {
	  String token = str.nextToken();
	  Object o = get(token);
	  if(o instanceof BasePoint)
	  {
		((BasePoint)o).fix();
	  }
	}	
	repaint();
}

public void free(String name)
{
	StringTokenizer str = new StringTokenizer(name, ",");
	while (str.hasMoreTokens()) {
	  String token = str.nextToken();
	  Object o = get(token);
	  if(o instanceof BasePoint)
	  {
		((BasePoint)o).free();
	  }
	}	
	repaint();
}

public void H(String name)
{
  	//highlight the named elements as a group
  	Group grp = new Group();
  	// Each comma-separated name is looked up and added as is, even when get finds nothing for it.
  	StringTokenizer str = new StringTokenizer( name, ",");
	while( str.hasMoreTokens() ) 
	{
	  String token = str.nextToken();
	    grp.add( get(token) );
	}
	grp.H();
	repaint();
}



public void H(String name,String color)
{
 	 //highlight the named elements as a group
  	Group grp = new Group();
  	StringTokenizer str = new StringTokenizer( name, ",");
	while( str.hasMoreTokens() ) 
	{
	  String token = str.nextToken();
	    grp.add( get(token) );
	}
	grp.H(MyColor.getColor(color) );
	repaint();
}

public void U(String name)
{
	Group grp = new Group();
 	StringTokenizer str = new StringTokenizer( name, ",");
	while( str.hasMoreTokens() ) 
	{
	  String token = str.nextToken();
	    grp.add( get(token) );
	}
	grp.U();
	repaint();
}

public void hide(String name)
{
	Group grp = new Group();
 	StringTokenizer str = new StringTokenizer( name, ",");
	while( str.hasMoreTokens() ) 
	{
	  String token = str.nextToken();
	    grp.add( get(token) );
	}
	grp.hide();
 	repaint();
}

public void unhide(String name)
{
	Group grp = new Group();
 	StringTokenizer str = new StringTokenizer( name, ",");
	while( str.hasMoreTokens() ) 
	{
	  String token = str.nextToken();
	    grp.add( get(token) );
	}
	grp.unhide();
	repaint();
}

public void hideLabel(String name)
{
	Group grp = new Group();
 	StringTokenizer str = new StringTokenizer( name, ",");
	while( str.hasMoreTokens() ) 
	{
	  String token = str.nextToken();
	    grp.add( get(token) );
	}
	grp.hideLabel();
 	repaint();
}

public void unhideLabel(String name)
{
	Group grp = new Group();
 	StringTokenizer str = new StringTokenizer( name, ",");
	while( str.hasMoreTokens() ) 
	{
	  String token = str.nextToken();
	    grp.add( get(token) );
	}

	grp.unhideLabel();
	repaint();
}

public Graph getGraph()
{
	return graph;
}

public void resetGraph()
{
	graph.reset();
}

public void scale(String x,String y)
{
	// Parsed as double, so "1.5" works here, unlike setmn, which takes ints; the scale is applied
	// from the next paint onward.
	m = Double.valueOf(x).doubleValue();
	n = Double.valueOf(y).doubleValue();
	scale = true;
}

public void translate(String x,String y)
{	
	translate = true;
	h = Double.valueOf(x).doubleValue();
	k = Double.valueOf(y).doubleValue();
}

public void rotate(String a)
{
	rotate = true;
	angle = Double.valueOf(a).doubleValue();
}

/**
 * Sets the offset without touching the translate flag, so it affects paint only after translate
 * has been called once.
 */
public void sethk(int a,int b)
{
	h = a;
	k = b;
}

public void setmn(int a,int b)
{
	m = a;
	n = b;
}

public int getm()
{
	// The int getters truncate: a scale of 1.5 reads back as 1.
	return ((int)m);
}
public int  getn()
{
	return ((int)n);
}
public int geth()
{
	return ((int)h);
}
public int getk()
{
	return((int)k);
}

/**
 * True when some BaseLine has its endpoints within 1 pixel of p1 and p2 in either order; break
 * keeps that line in l, and every non-match sets l back to null.
 */
public boolean isConnected(BasePoint p1, BasePoint p2)
{
		BaseLine l = null;

		for(int i=0;i<work.size();i++)
		{
			Object o = work.get(i);
			if (o instanceof BaseLine)
			{
				l = (BaseLine)o;
				// The line is updated first so its endpoint coordinates are current before they
				// are compared.
				l.update();
				BasePoint point1 = new BasePoint(l.x1,l.y1);
				BasePoint point2 = new BasePoint(l.x2,l.y2);
				if ((Util.distance(point1,p1) < 1 && Util.distance(point2,p2) < 1) || (Util.distance(point1,p2) < 1 && Util.distance(point2,p1) < 1))
				{
					break;
				}
				else
				{
					l = null;
				}						
			}
		}

		if (l == null )  return false;
		else return true;
		
}

public boolean isWithinBounds(int x, int y)
{
		boolean toReturn = true;
		
		Rectangle r = this.getBounds();

		
		
		// Keeps a margin of BasePoint.r from every edge so a point drawn at (x, y) fits inside the
		// panel.
		if ( ( x < BasePoint.r ) || (x > r.getWidth() - BasePoint.r) || ( y < BasePoint.r ) || (y > r.getHeight() - BasePoint.r  ))
			toReturn = false;

		return toReturn;
		
}

public boolean canPlace(BasePoint source,int X,int Y)        // source == the point which is to be tested for placing on X,Y
{
		boolean toReturn = true;
		
		if (work.size() > 0)
        	{
			for(int i=0;i<work.size();i++)
			{
				if (((GeometryElement)work.get(i)).getclass().equals("Point"))
				{
					BasePoint p = (BasePoint)work.get(i);
					double x = p.getX();
					double y = p.getY();
					// Two points may not sit closer than two radii: if BasePoint.r were 5, a click
					// 8 pixels from an existing point would be refused, since 8 <= 10; source is
					// skipped so a point never blocks itself.
					if (( p !=  source ) && ( Math.sqrt( ((x - X) * (x - X)) + ((y - Y) * (y - Y))) <= 2*BasePoint.r ))
					{
							toReturn =  false;
							break;
					}		
				}
			}
                }

                return toReturn;
}
        
public Point overlapingPoint(BasePoint source,int X,int Y) 
{
		if (work.size() > 0)
	        {
	                for(int i=0;i<work.size();i++)
            	{
				if (((GeometryElement)work.get(i)).getclass().equals("Point"))
        	        {
					// Same distance rule as canPlace, but returns the first point that overlaps
					// instead of a flag.
					Point p = (Point)work.get(i);
					double x = p.getX();
					double y = p.getY();
					if (( p !=  source ) && ( Math.sqrt( ((x - X) * (x - X)) + ((y - Y) * (y - Y))) <= 2*BasePoint.r ))
					{
                                      		       return p;
                                	}
                        	}
			}
		}
		return null;
}        
        
public BasePoint getContainingPoint(int X, int Y)
{
		BasePoint toReturn = null;
			
		// map the screen coordinates back through the translation and scale
		int tempX = (int) ( (X - h) / m);
		// Undoes paint's translate and scale: with h = 10 and m = 2, a click at X = 110 maps to
		// (110 - 10) / 2 = 50 in drawing coordinates; rotation is not undone.
		int tempY = (int) ( (Y - k) / n);
				
		
		
		if (work.size() > 0)
		{
			for(int i=0;i<work.size();i++)
			{
				// Only elements whose getclass is "BasePoint" are tested, and of those only free
				// points within one radius count.
				if (((GeometryElement)work.get(i)).getclass().equals("BasePoint"))
				{
						BasePoint p = (BasePoint)work.get(i);
							
                                	if ( Math.sqrt( 
								           ((p.getX() - tempX) * (p.getX() - tempX)) 
										+ ((p.getY() - tempY) * (p.getY() - tempY))) <= BasePoint.r &&	p.isfree())
					{
						toReturn = p;
						return toReturn;
					}	
				}
			}
		}
		
		return toReturn;
}
public void receiveBroadcast(String [] target)
{
	
	if( target[0].equals("activate") )

	{
		
		// The named element is activated and shown in red; for the angle-curve case below, a group
		// with two hidden dashed lines from the center is first registered under the same name.
		Object o = get(target[1]);
        if ( o.equals(target[1]) )
        {
        	int lBracket = target[1].indexOf("(")+4;
        	int rBracket = target[1].lastIndexOf(")");

        	if ( lBracket != -1 && rBracket != -1)
        	{
        			String type = target[1].substring(0,lBracket);

        			String param = target[1].substring(lBracket+1, rBracket);

        			if( type.equals("m (arc") )
        			{
        				Object obj = get(param);

        				BasePoint c = ((AngleCurve)obj).getCenter();

        				BasePoint s = ((AngleCurve)obj).getBegin();

        				BasePoint e = ((AngleCurve)obj).getEnd();

        				String s1 = c.getLabel()+s.getLabel();

        				String s2 = c.getLabel()+e.getLabel();

        				// The two lines are registered under the center's label joined with the
        				// begin or end label, so they can be looked up by those names later.
        				BaseLine l1 = new Line(c,s);

						l1.setDashedLine();

						l1.hide();

        				framework.registerObject(s1,l1);

        				BaseLine l2 = new Line(c,e);

						l2.setDashedLine();

						l2.hide();

        				framework.registerObject(s2,l2);

						Vector vec = new Vector();

						vec.add(l1);

						vec.add(l2);

						vec.add(obj);

        				Group group1 = new Group(vec);

						// Registering the group under target[1] makes the later lookups of that
						// name return the group.
						framework.registerObject(target[1],group1);

        				group1.setActivate();

        				group1.H( MyColor.getColor( "red" ) );
        				
        			}

        
        		}
        	}
 
	   ((GeometryElement)get(target[1])).setActivate();

	   H(target[1],"red");
	}
	else if( target[0].equals("deActivate") )
	{
		Object o = get(target[1]);
        // A group is undone as a whole and then removed from the framework; a single element is
        // only reset.
        if ( o instanceof Group )
        {
        	((Group)o).resetActivate();
        	((Group)o).U();
        	framework.removeObject(target[1]);
        }
		else
		{
 	  	((GeometryElement)o).resetActivate();

	   ((GeometryElement)o).U();
		}
	}
	
}

public void setFramework(Framework framework)
{
	this.framework = framework;
}

public void alias(String name , String prevname)
{
	Object o = get(prevname);
	framework.registerObject(name,o);
}

/**
 * Moving an element to the end of work makes paint draw it last, on top of everything else.
 */
public void fg(String s)
{
	Object obj = get(s);
	work.remove(obj);
	work.add(obj);
}

public void fg(Object obj)
{
	work.remove(obj);
	work.add(obj);
}

public void hide()
{
	framework.hide(this);
}

public void show()
{
	framework.show(this);
}

public void disableRegister()
{
	register = false;
}

/**
 * The first call builds the element tree and the text constraint panel in the framework window,
 * whether or not the object is stored.
 */
public void registerObject(String name, Object o )
{
   //create the element tree and constraint panel on first registration
   if(elementTree==null)
   {
	   elementTree = new ElementTree();
	   framework.addElementTreePanel(elementTree.getPanel());

	   TextConstraintPanel jp = new TextConstraintPanel(this);
	   textConstraintPanel = jp;

	   framework.getContentPane().add(jp);
	   framework.getContentPane().setLayout(new BorderLayout());
	   framework.getContentPane().validate();

   }

   if(register == true && o instanceof GeometryArithmeticElement )
   {
   	   // Only objects whose class name is exactly Vertex or Edge go into the graph, so subclasses
   	   // such as uEdge are left out of it.
   	   if(o.getClass().getName().equals("Vertex") || o.getClass().getName().equals("Edge"))
   	   {
  	   		graph.registerObject(o);
   	   }
  
   	   if( o instanceof GeometryElement )
   	   {
   	   		((GeometryElement)o).setLabel(name);
   	   		// Points are also kept in the shared points store; removeObject and unregisterObject
   	   		// take them out again by id.
   	   		if (o instanceof BasePoint)
   	   		{
   	   		    PointsStore ps = PointsStore.getInstancePointsStore();
			    ps.addPoint((BasePoint)o);
   	   		}

   	   		work.add(o);

			elementTree.addGeometryElement((GeometryElement)o);

   	   }
   	   // order gets every registered arithmetic element, drawable or not, and each is updated once
   	   // right away.
   	   order.add(o);
       ((GeometryArithmeticElement)o).update();
   }	
}

public void unregisterObject(String name, Object o)
{
   // Points leave only the points store here; of all types, only a Freehand is removed from work
   // and order.
   if(  (o instanceof BasePoint)  )
   {
		PointsStore.getInstancePointsStore().removePoint(((BasePoint)o).getId());
		
   }
  
   if(    o instanceof Freehand )	
   {
      work.remove(o);
      order.remove(o);
   }
}

// get object given the name. this is essentially a call to Framework.get
public Object get(String id)
{
	return framework.get(id);
}

//call to used to internally remove the object
//If removing the BasePoint,then remove from the PointsStore also.

public void removeObject(Object o)
{
   // Unlike unregisterObject, this takes any object out of work and order.
   if(o instanceof BasePoint)
   {
		PointsStore.getInstancePointsStore().removePoint(((BasePoint)o).getId());
   }
	
   work.remove(o);
   order.remove(o);

}

/**
 * Fresh lists replace the old ones, and the counters restart so new vertices and edges are
 * labelled from 0 again; transforms, mode and freehand commands are kept.
 */
public void reset()
{
	work = new Vector();			
	order = new Vector();			
	graph.reset();
	vertexCount = 0;
	edgeCount = 0;
	drawMode="Default";
	edgeStart = null;
	selectedPoint = null;
	register = true;
}

public void bang()
{
	reset();
}

	public String setDrawingMode(String strMode)
	{
		//remove previous handler
		if(drawMode.equals("Default") )
		{
			removeMouseListener(this);
			removeMouseMotionListener(this);
		}
		else if(drawMode.equals("Freehand"))
		{
        	removeMouseListener(handlerFreehand);
            removeMouseMotionListener(handlerFreehand);
		}
		else if(drawMode.equals("FreehandObject"))
		{
        		System.out.println("Geometry.java:Removing the FreehandObject Handler");
        	        removeMouseListener(handlerFreehandObject);
                	removeMouseMotionListener(handlerFreehandObject);
		}
		else
		{
		  	System.out.println("Invalid drawing mode to geometry panel");
		}
		drawMode=strMode;

		//Register the new handler
		if(strMode.equals("Default"))
		{
			addMouseListener(this);
			addMouseMotionListener(this);
		}
		else if( strMode.equals("Freehand"))
		{
			addMouseListener(handlerFreehand);
	        addMouseMotionListener(handlerFreehand);
		}
		else if( strMode.equals("FreehandObject"))
		{
			addMouseListener(handlerFreehandObject);
			addMouseMotionListener(handlerFreehandObject);

		}
		else
		{
			  // An unknown mode reattaches this panel as the listener, while drawMode still stores
			  // the unknown string.
			  System.out.println("Invalid drawing mode to geometry panel");
			addMouseListener(this);
			addMouseMotionListener(this);
		}

		return strMode;
	}
	
	public boolean bRegisterToFramework(String strName,Object oNew)
	{
		
		// The framework registers the object first; drawables are then broadcast by their text
		// form, except those whose text starts with "Freehand" or "display".
		framework.registerObject(strName,oNew);

		if  (oNew instanceof GeometryElement){
		    String lessonString= oNew.toString();
		
			
		    if( (!lessonString.startsWith("Freehand") ) &&
                                !lessonString.startsWith("display") )
		     broadcast(lessonString);

		
		}

		return true;
	}

	public boolean bUnRegisterToFramework(String strName, Object o)
	{
		framework.unregisterObject(strName,o);
		return true;
	}
	
public Framework getFramework()
{
	return framework;
}

/**
 * Draws like paint but without translate, scale or rotate, and writes to filename plus ".jpg".
 */
public void createImage(String filename) 
 {
    BufferedImage BIimage;
    
    int height=getHeight();
    int width=getWidth();

    // Uses the current panel size, and draws without the translate, scale or rotate that paint
    // applies.
    BIimage=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
    Graphics2D g2D=BIimage.createGraphics();
    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g2D.setColor(Color.white);
    g2D.fill(new Rectangle2D.Double(0,0,width,height));

	if( order.size()>0)
	{
		for(int i=0;i<order.size();i++)
		{  
		   ((GeometryArithmeticElement)order.get(i)).update();
		}
		
	}
	if (work.size()>0)
	{
		for(int i=0;i<work.size();i++)
		{
			((GeometryElement)work.get(i)).draw(g2D);
		}
	}
	g2D.dispose();

	// try-with-resources closes the file even when encoding fails; failures are only printed.
	try (FileOutputStream fos=new FileOutputStream(filename+".jpg"))
	{

	   JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(fos);
	   encoder.encode(BIimage);
	
	   fos.flush();
   	}catch(FileNotFoundException e)
	{

	  System.out.println(e);
	}catch(IOException ioe)
      	{
	   System.out.println(ioe);
      	}
   
 
 }

void setAndRegisterNameOfPoint(String pname,BasePoint p)
{
	    // The id is set before registering, and the label Text is registered after its point so
	    // the point already exists when the label refers to it.
	    p.setId(pname);
		Text bpLabel=new Text(p);
        bRegisterToFramework(pname,p);
        bRegisterToFramework(bpLabel.getLabel(),bpLabel);
}
public Vector getWork(){
	return this.work;
}							  
public void broadcast(String message)
{
			System.out.println(message);
			// The framework copy gets a trailing newline; the console copy does not.
			framework.broadcast(message+"\n");
}

}
