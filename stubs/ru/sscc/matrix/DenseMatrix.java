package ru.sscc.matrix;

/**
 * Stand-in for the DenseMatrix of the ru.sscc.matrix library, which no registry serves: a plain
 * rows x columns matrix of doubles with the members ConstraintManager calls.
 */
public class DenseMatrix
{
	private double[][] a;

	public DenseMatrix(int rows, int columns)
	{
		a = new double[rows][columns];
	}

	public void set(int row, int column, double value)
	{
		a[row][column] = value;
	}

	public double get(int row, int column)
	{
		return a[row][column];
	}

	public int rowsNumber()
	{
		return a.length;
	}

	public int columnsNumber()
	{
		return a.length == 0 ? 0 : a[0].length;
	}
}
