/**
 * The lesson being run; its name is the lesson file's name.
 */
public class Lesson
{
	private String name;

	public Lesson(String fileName)
	{
		name = fileName;
	}

	public String getName()
	{
		return name;
	}
}
