import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Runs lesson lines on a Framework, as the program does with a lesson file, and drives the
 * Geometry panel it made with mouse events and dialog answers.
 */
public abstract class LessonTestCase
{
	protected Framework f;
	protected Geometry g;

	/**
	 * Runs the lines after a panel G and suppressExiting(); returns what they printed.
	 */
	protected String run(String... lines) throws Exception
	{
		File file = File.createTempFile("lesson", ".txt");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write("G = Geometry(\"5\",\"5\",\"600\",\"600\")\nsuppressExiting()\n" + String.join("\n", lines) + "\n");
		out.close();
		return start(file);
	}

	/**
	 * Starts the program on the lesson file and runs its lines; returns what they printed.
	 */
	protected String start(File file)
	{
		return printed(() -> {
			try
			{
				f = new Framework(file.getPath());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			f.run();
			g = (Geometry) f.get("G");
		});
	}

	protected static String printed(Runnable r)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try
		{
			r.run();
		}
		finally
		{
			System.setOut(old);
		}
		return bytes.toString();
	}

	@After
	public void close()
	{
		if (f != null)
			f.dispose();
	}

	protected BasePoint point(String name)
	{
		return (BasePoint) f.get(name);
	}

	protected void mouse(int id, int x, int y, int button)
	{
		int mask = button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK;
		g.dispatchEvent(new MouseEvent(g, id, System.currentTimeMillis(), mask, x, y, 1, false, button));
	}

	protected void click(int x, int y, int button)
	{
		mouse(MouseEvent.MOUSE_PRESSED, x, y, button);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, button);
		mouse(MouseEvent.MOUSE_CLICKED, x, y, button);
	}

	/**
	 * Presses at the first (x,y), drags through the others and releases at the last.
	 */
	protected void drag(int... xy)
	{
		mouse(MouseEvent.MOUSE_PRESSED, xy[0], xy[1], MouseEvent.BUTTON1);
		for (int i = 2; i < xy.length; i += 2)
			mouse(MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], MouseEvent.BUTTON1);
	}

	/**
	 * Does the action on a thread of its own and answers the dialogs it opens in turn as a user
	 * would: the text typed and OK, the file chosen, or Cancel when text is null. Returns the
	 * message of the last dialog.
	 */
	protected String answer(Runnable action, String... texts) throws Exception
	{
		Thread thread = new Thread(action);
		thread.start();
		String message = null;
		for (String text : texts)
		{
			JDialog dialog = null;
			for (int tries = 0; dialog == null && tries < 200; tries++)
			{
				Thread.sleep(50);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						dialog = (JDialog) w;
			}
			JDialog d = dialog;
			JOptionPane pane = find(d, JOptionPane.class, null);
			message = pane == null ? null : String.valueOf(pane.getMessage());
			SwingUtilities.invokeAndWait(() -> {
				JFileChooser chooser = find(d, JFileChooser.class, null);
				if (chooser != null)
				{
					chooser.setSelectedFile(new File(text));
					chooser.approveSelection();
				}
				else if (text == null)
					find(d, AbstractButton.class, "Cancel").doClick();
				else
				{
					JTextField field = find(d, JTextField.class, null);
					if (field != null)
						field.setText(text);
					find(d, AbstractButton.class, "OK").doClick();
				}
			});
		}
		thread.join(10000);
		return message;
	}

	// the first component of that class in c, with that text when text is given
	protected static <T> T find(Component c, Class<T> type, String text)
	{
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				T found = find(child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * The panel as it paints itself, transforms included.
	 */
	protected BufferedImage paint()
	{
		BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		g.paint(image.getGraphics());
		return image;
	}

	protected static boolean dark(BufferedImage image, double x, double y)
	{
		return (image.getRGB((int) x, (int) y) & 0xff) < 128;
	}
}
