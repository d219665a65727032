import java.awt.Window;

/**
 * The lesson's timer. The Framework waits its seconds after each lesson command.
 */
public class TimerPanel
{
	String seconds;

	public TimerPanel(String seconds)
	{
		this.seconds = seconds;
	}

	/**
	 * Repaints the windows, then waits the given seconds, so that what the last command changed is
	 * seen.
	 */
	public void colon(String seconds)
	{
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			windows[i].repaint();
		try
		{
			Thread.sleep((long) (Double.parseDouble(seconds.trim()) * 1000));
		}
		catch (InterruptedException e)
		{
		}
	}
}
