/**
 * Makes a constraint from text in the form Constraint.toString writes, the numbers after the
 * points: ConstantAngleConstraint(A,B,C,1.0472), EqualAngleConstraint(A,B,C,D,E,F),
 * EqualDistanceWithComonPoint(A,B,C), OnLinePointConstraint(P,A,B), ConstantDistance(A,B,100).
 */
public class TextToConstraint
{
	private Geometry geometry;

	public TextToConstraint(Geometry geometry)
	{
		this.geometry = geometry;
	}

	/**
	 * Null, with a broadcast that says what was wrong, for a wrong name, an unknown point or a
	 * wrong number of arguments.
	 */
	public Constraint convertToConstraint(String text)
	{
		text = text.trim();
		int open = text.indexOf('(');
		if (open < 0 || !text.endsWith(")"))
		{
			geometry.broadcast("Not a constraint: " + text);
			return null;
		}
		String name = text.substring(0, open).trim();
		try
		{
			if (!Constraint.class.isAssignableFrom(Class.forName(name)))
				throw new ClassNotFoundException(name);
		}
		catch (ClassNotFoundException e)
		{
			geometry.broadcast("Unknown constraint: " + name);
			return null;
		}
		String inside = text.substring(open + 1, text.length() - 1).trim();
		String[] args = inside.length() == 0 ? new String[0] : inside.split(",");
		for (int i = 0; i < args.length; i++)
		{
			args[i] = args[i].trim();
			try
			{
				Double.parseDouble(args[i]);
			}
			catch (NumberFormatException e)
			{
				if (PointsStore.getInstancePointsStore().getPoint(args[i]) == null)
				{
					geometry.broadcast("Unknown point: " + args[i]);
					return null;
				}
			}
		}
		try
		{
			return (Constraint) geometry.getFramework().create(name, args);
		}
		catch (Exception e)
		{
			geometry.broadcast("Wrong number of points or values for " + name + ": " + text);
			return null;
		}
	}
}
