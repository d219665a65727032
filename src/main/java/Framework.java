import java.awt.Component;
import java.awt.LayoutManager;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The lesson player's window. It reads a lesson file, one command a line, and runs the lines in
 * order on a thread of its own, keeping every object a line makes under its name:
 *   name = Class(arg, ...)    makes the object and registers it under name
 *   name.method(arg, ...)     calls the method of the object registered under name
 *   method(arg, ...)          calls the Framework's own method
 *   name: text                calls colon(text) on the object registered under name
 * \scene(...), \macro(...) and blank lines are skipped.
 */
public class Framework extends JFrame implements Runnable
{
	private static final Pattern CALL = Pattern.compile("(?:(\\w+)\\s*([=.])\\s*)?(\\w+)\\s*\\((.*)\\)");
	private static final Pattern COLON = Pattern.compile("(\\w+)\\s*:(.*)");

	/**
	 * The lesson's timer; until a lesson makes one, the Framework's own, which does not wait.
	 */
	public TimerPanel t = new TimerPanel("0");
	/**
	 * Each command is the line, the name, "=", "." or ":" (or null for the Framework's own method),
	 * the class or method (the text for ":"), then the arguments.
	 */
	Vector queue = new Vector();
	private Hashtable objects = new Hashtable();
	private Vector actors = new Vector();
	private Lesson lesson;
	private boolean exiting = true;

	public Framework(String lessonFile) throws IOException
	{
		super(lessonFile);
		lesson = new Lesson(lessonFile);
		objects.put("t", t);
		getContentPane().setLayout(null);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setBounds(0, 0, 990, 760);
		BufferedReader in = new BufferedReader(new FileReader(lessonFile));
		for (String line = in.readLine(); line != null; line = in.readLine())
			vParseAndAddToExecutionQ(line);
		in.close();
		setVisible(true);
	}

	public static void main(String[] args) throws IOException
	{
		new Thread(new Framework(args[0])).start();
	}

	/**
	 * Executes the commands queued before it began, waiting t's seconds after each. The commands
	 * that the panels queue meanwhile record what the user did and are not executed. Then the
	 * program exits, unless the lesson said suppressExiting().
	 */
	public void run()
	{
		int lessonLines = queue.size();
		for (int i = 0; i < lessonLines; i++)
		{
			String[] command = (String[]) queue.get(i);
			try
			{
				execute(command);
			}
			catch (InvocationTargetException e)
			{
				System.out.println("Error in lesson line: " + command[0] + " : " + e.getCause());
			}
			catch (Exception e)
			{
				System.out.println("Error in lesson line: " + command[0] + " : " + e);
			}
			t.colon(t.seconds);
		}
		if (exiting)
			System.exit(0);
	}

	/**
	 * Parses one lesson line into a command and appends it to the execution queue.
	 */
	public void vParseAndAddToExecutionQ(String line)
	{
		line = line.trim();
		if (line.length() == 0 || line.startsWith("\\"))
			return;
		Vector command = new Vector();
		command.add(line);
		Matcher m = CALL.matcher(line);
		if (m.matches())
		{
			command.add(m.group(1));
			command.add(m.group(2));
			command.add(m.group(3));
			// commas inside quotes do not separate arguments; the quotes are taken off
			String args = m.group(4).trim(), arg = "";
			boolean quoted = false;
			for (int i = 0; args.length() > 0 && i <= args.length(); i++)
				if (i == args.length() || (args.charAt(i) == ',' && !quoted))
				{
					command.add(arg.trim());
					arg = "";
				}
				else if (args.charAt(i) == '"')
					quoted = !quoted;
				else
					arg += args.charAt(i);
		}
		else if ((m = COLON.matcher(line)).matches())
		{
			command.add(m.group(1));
			command.add(":");
			command.add(m.group(2).trim());
		}
		else
		{
			System.out.println("Error in lesson line: " + line + " : not a command");
			return;
		}
		queue.add(command.toArray(new String[0]));
	}

	private void execute(String[] command) throws Exception
	{
		String[] args = new String[Math.max(command.length - 4, 0)];
		System.arraycopy(command, 4, args, 0, args.length);
		if (command[2] == null)
			call(this, command[3], args);
		else if (command[2].equals("="))
			registerObject(command[1], create(command[3], args));
		else if (objects.get(command[1]) == null)
			throw new IllegalArgumentException("nothing is registered as " + command[1]);
		else
			call(objects.get(command[1]), command[2].equals(":") ? "colon" : command[3],
				command[2].equals(":") ? new String[] {command[3]} : args);
	}

	/**
	 * Makes an object of the named class with the public constructor that takes as many arguments.
	 */
	Object create(String className, String[] args) throws Exception
	{
		Constructor[] constructors = Class.forName(className).getConstructors();
		for (int i = 0; i < constructors.length; i++)
		{
			Object[] values = convert(constructors[i].getParameterTypes(), args);
			if (values != null)
				return constructors[i].newInstance(values);
		}
		throw new NoSuchMethodException("no constructor " + className + " with " + args.length + " arguments");
	}

	private void call(Object o, String method, String[] args) throws Exception
	{
		Method[] methods = o.getClass().getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			Object[] values;
			if (methods[i].getName().equals(method) && (values = convert(methods[i].getParameterTypes(), args)) != null)
			{
				methods[i].invoke(o, values);
				return;
			}
		}
		throw new NoSuchMethodException("no method " + method + " with " + args.length + " arguments");
	}

	/**
	 * An argument goes to a String parameter as its text, to a double or int parameter as its
	 * number, and to any other parameter as the object registered under it. Null when the arguments
	 * do not fit the parameters.
	 */
	private Object[] convert(Class[] types, String[] args)
	{
		if (types.length != args.length)
			return null;
		Object[] values = new Object[args.length];
		try
		{
			for (int i = 0; i < args.length; i++)
				if (types[i] == String.class)
					values[i] = args[i];
				else if (types[i] == double.class)
					values[i] = Double.valueOf(args[i]);
				else if (types[i] == int.class)
					values[i] = Integer.valueOf((int) Double.parseDouble(args[i]));
				else if (types[i].isInstance(get(args[i])))
					values[i] = get(args[i]);
				else
					return null;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return values;
	}

	/**
	 * Keeps o under name. An Actor gets this Framework and is put on the content pane at its own
	 * bounds; a TimerPanel becomes t. Then every actor registers it too.
	 */
	public void registerObject(String name, Object o)
	{
		objects.put(name, o);
		if (o instanceof Actor)
		{
			((Actor) o).setFramework(this);
			actors.add(o);
			getContentPane().add((Component) o);
		}
		if (o instanceof TimerPanel)
			t = (TimerPanel) o;
		for (int i = 0; i < actors.size(); i++)
			((Actor) actors.get(i)).registerObject(name, o);
	}

	public void unregisterObject(String name, Object o)
	{
		objects.remove(name);
		for (int i = 0; i < actors.size(); i++)
			((Actor) actors.get(i)).unregisterObject(name, o);
	}

	public void removeObject(String name)
	{
		Object o = objects.remove(name);
		for (int i = 0; o != null && i < actors.size(); i++)
			((Actor) actors.get(i)).removeObject(o);
	}

	/**
	 * The object registered under id, or id itself when nothing is.
	 */
	public Object get(String id)
	{
		Object o = objects.get(id);
		return o != null ? o : id;
	}

	/**
	 * Hands every actor the message's first word and the rest.
	 */
	public void broadcast(String message)
	{
		message = message.trim();
		int space = message.indexOf(' ');
		String[] words = space < 0 ? new String[] {message, ""}
			: new String[] {message.substring(0, space), message.substring(space + 1).trim()};
		for (int i = 0; i < actors.size(); i++)
			((Actor) actors.get(i)).receiveBroadcast(words);
	}

	/**
	 * Takes the actor's component off the content pane. It must not call setVisible, which calls
	 * the hide() and show() that Geometry overrides to come here.
	 */
	public void hide(Actor a)
	{
		getContentPane().remove((Component) a);
		repaint();
	}

	/**
	 * Puts the actor's component back at its own bounds, outside any layout manager.
	 */
	public void show(Actor a)
	{
		getContentPane().add((Component) a);
		LayoutManager layout = getContentPane().getLayout();
		if (layout != null)
			layout.removeLayoutComponent((Component) a);
		repaint();
	}

	/**
	 * Puts the element tree to the right of the panels.
	 */
	public void addElementTreePanel(JPanel p)
	{
		int right = 0;
		for (int i = 0; i < actors.size(); i++)
			right = Math.max(right, ((Component) actors.get(i)).getX() + ((Component) actors.get(i)).getWidth());
		p.setBounds(right + 10, 5, 200, 600);
		getContentPane().add(p);
	}

	public Lesson getCurrentLesson()
	{
		return lesson;
	}

	public void reset(int x, int y, int w, int h, String title)
	{
		setBounds(x, y, w, h);
		setTitle(title);
	}

	public void suppressExiting()
	{
		exiting = false;
	}
}
