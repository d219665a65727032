import java.util.Hashtable;

/**
 * Evaluates the constraint equations: numbers as String.valueOf(double) writes them, variables
 * such as A.x, + - * / with the usual precedence, unary minus, brackets, spaces anywhere, and the
 * functions sqr, sqrt and cos. An unknown variable throws NullPointerException.
 */
public class MathEvaluator
{
	private String expression;
	private Hashtable variables = new Hashtable();
	private int pos;

	public MathEvaluator()
	{
	}

	public MathEvaluator(String expression)
	{
		this.expression = expression;
	}

	public void setExpression(String expression)
	{
		this.expression = expression;
	}

	public void addVariable(String name, double value)
	{
		variables.put(name, Double.valueOf(value));
	}

	public double getValue()
	{
		pos = 0;
		double value = sum();
		if (pos < expression.length())
			throw new IllegalArgumentException("unexpected '" + expression.charAt(pos) + "' in " + expression);
		return value;
	}

	// skips spaces, then takes c if it comes next
	private boolean eat(char c)
	{
		while (pos < expression.length() && expression.charAt(pos) == ' ')
			pos++;
		if (pos < expression.length() && expression.charAt(pos) == c)
		{
			pos++;
			return true;
		}
		return false;
	}

	private double sum()
	{
		double value = product();
		while (true)
			if (eat('+'))
				value += product();
			else if (eat('-'))
				value -= product();
			else
				return value;
	}

	private double product()
	{
		double value = factor();
		while (true)
			if (eat('*'))
				value *= factor();
			else if (eat('/'))
				value /= factor();
			else
				return value;
	}

	private double factor()
	{
		if (eat('-'))
			return -factor();
		if (eat('('))
		{
			double value = sum();
			if (!eat(')'))
				throw new IllegalArgumentException("missing ) in " + expression);
			return value;
		}
		// a number, a variable or a function name: letters, digits, '.', '_', and the sign of an
		// exponent such as 1.0E-5
		int start = pos;
		while (pos < expression.length())
		{
			char c = expression.charAt(pos);
			boolean exponentSign = (c == '-' || c == '+') && pos > start
				&& Character.isDigit(expression.charAt(start)) && "Ee".indexOf(expression.charAt(pos - 1)) >= 0;
			if (!Character.isLetterOrDigit(c) && c != '.' && c != '_' && !exponentSign)
				break;
			pos++;
		}
		String word = expression.substring(start, pos);
		if (word.length() == 0)
			throw new IllegalArgumentException("a number or variable is missing at " + pos + " in " + expression);
		if (eat('('))
		{
			double value = sum();
			if (!eat(')'))
				throw new IllegalArgumentException("missing ) in " + expression);
			if (word.equals("sqr"))
				return value * value;
			if (word.equals("sqrt"))
				return Math.sqrt(value);
			if (word.equals("cos"))
				return Math.cos(value);
			throw new IllegalArgumentException("unknown function " + word);
		}
		try
		{
			return Double.parseDouble(word);
		}
		catch (NumberFormatException e)
		{
		}
		Double value = (Double) variables.get(word);
		if (value == null)
			throw new NullPointerException("unknown variable " + word);
		return value.doubleValue();
	}
}
