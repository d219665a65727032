import java.awt.Color;

public class MyColor
{
	/**
	 * The java.awt.Color constant of that name ("red", "blue", ...); black for an unknown name.
	 */
	public static Color getColor(String name)
	{
		try
		{
			return (Color) Color.class.getField(name.trim()).get(null);
		}
		catch (Exception e)
		{
			return Color.black;
		}
	}
}
