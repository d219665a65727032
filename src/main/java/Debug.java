/**
 * Prints each message to standard output; the level is ignored.
 */
public class Debug
{
	public static void write(int level, String text)
	{
		System.out.println(text);
	}
}
