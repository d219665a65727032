package ru.sscc.matrix.solve;

import Jama.Matrix;
import Jama.SingularValueDecomposition;
import ru.sscc.matrix.DenseMatrix;

/**
 * Stand-in for the RotationSolver of the ru.sscc.matrix library, which no registry serves. It gives
 * the null space of a matrix, handing the work on to JAMA's singular value decomposition.
 */
public class RotationSolver
{
	private DenseMatrix m;
	private SingularValueDecomposition svd;

	public RotationSolver(DenseMatrix matrix)
	{
		m = matrix;
	}

	/**
	 * JAMA's SVD needs at least as many rows as columns, so a wide matrix is padded with zero rows,
	 * which leave its null space as it is.
	 */
	public void factorize()
	{
		int columns = m.columnsNumber();
		Matrix a = new Matrix(Math.max(m.rowsNumber(), columns), columns);
		for (int i = 0; i < m.rowsNumber(); i++)
			for (int j = 0; j < columns; j++)
				a.set(i, j, m.get(i, j));
		svd = new SingularValueDecomposition(a);
	}

	public boolean isFactorized()
	{
		return svd != null;
	}

	/**
	 * The columns are an orthonormal basis of the null space: the right singular vectors whose
	 * singular value is zero to rounding. There are no columns when the null space is empty.
	 */
	public DenseMatrix getNullSpace()
	{
		double[] s = svd.getSingularValues();
		Matrix v = svd.getV();
		int n = s.length;
		double tolerance = n * (n > 0 ? s[0] : 0) * Math.ulp(1.0);
		int first = n;
		while (first > 0 && s[first - 1] <= tolerance)
			first--;
		DenseMatrix ns = new DenseMatrix(n, n - first);
		for (int i = 0; i < n; i++)
			for (int j = first; j < n; j++)
				ns.set(i, j - first, v.get(i, j));
		return ns;
	}
}
