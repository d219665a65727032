/*
 * Keeps geometric constraints consistent by solving their equations numerically. Adding a
 * constraint or dragging a point first gathers every constraint linked to the affected points
 * through shared points. It then collects the free points of those constraints and runs a Newton
 * iteration in solve, which evaluates residual and Jacobian expression strings from the
 * constraints with a MathEvaluator and steps by an SVD pseudo-inverse before writing the result
 * back into the points. When a drag cannot be solved with the dragged point held, executeMove
 * frees that point and walks it toward its target along a direction taken from the Jacobian's null
 * space. A single shared instance holds the accepted constraints and the Geometry whose framework
 * receives each new constraint as commands.
 */
import Jama.SingularValueDecomposition;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import ru.sscc.matrix.DenseMatrix;
import ru.sscc.matrix.solve.RotationSolver;

public class ConstraintManager
{
	/**
	 * Created lazily by getInstanceConstraintManager; every later call returns this same instance.
	 */
	private static ConstraintManager singleton=null;
	/**
	 * Accepted constraints in order of acceptance; the size after each addition gives the number
	 * used in the framework command names.
	 */
	private Vector constraints;
	/**
	 * Must be set through setGeometry before any constraint is accepted, since addConstraint asks
	 * it for the framework.
	 */
	private Geometry geo;
	
	public static ConstraintManager getInstanceConstraintManager()
	{
		if ( singleton == null )
			singleton = new ConstraintManager();
		return singleton;
	}
	
	private ConstraintManager()
	{
		constraints = new Vector();
	}

	/**
	 * Returns the field itself, so changes made by callers change the manager's list.
	 */
	public Vector getConstraints()
	{
		return constraints;
	}

	public void setGeometry( Geometry geoPar )
	{
		geo = geoPar;
	}

	/**
	 * Writes a solution vector back: entries 2j and 2j+1 become the new x and y of arr[j],
	 * matching the column layout built by getStrJ. Always returns true.
	 */
	private boolean moveToSolution( Vector conVector, BasePoint [] arr,
		Jama.Matrix X )
	{
		for ( int j=0; j<arr.length; j++ )
		{
			arr[j].move( X.get(2*j,0), X.get(2*j+1,0) );
		}

		return true;
	}

	/**
	 * Solves after a drag with pNew held; if that fails, frees pNew and takes ten steps, each
	 * moving the points to a solution in which the dragged point sits where solveForClosePoint
	 * places it, then advancing pOld to that place. Returns false when a step finds no point or no
	 * solution, and moves made in earlier steps are kept.
	 */
	private boolean executeMove( BasePoint pNew, BasePoint pOld,
		Vector conVector, Vector fixedPoints )
	{
		// get all the points in all the constraints into a hash set
		HashSet hs = new HashSet();
		int i;
		for ( i=0; i<conVector.size(); i++ )
		{
			Constraint c = (Constraint) conVector.elementAt(i);
			hs.addAll( c.getPoints() );
		}
		// Held points are not unknowns; removing them here leaves only points the solver may move.
		for ( i=0; i<fixedPoints.size(); i++ )
			hs.remove( fixedPoints.elementAt(i) );

		// fully constrained basepoints need to be removed
		Iterator it = hs.iterator();
		int noOfFixedPoints = 0;
		// Counted first so the array below can be sized to exactly the points whose fixed() is
		// false.
		while ( it.hasNext() )
		{
			BasePoint bp = (BasePoint) it.next();
			if ( bp.fixed() == true )
				noOfFixedPoints++;
		}

		// all the points in the hash set are put into an array
		BasePoint [] arr = new BasePoint[hs.size()-noOfFixedPoints];
		it = hs.iterator();
		i = 0;
		while ( it.hasNext() )
		{
			BasePoint bp = (BasePoint) it.next();
			if ( !bp.fixed() ) arr[i++] = bp;
		}

		// print out the basepoints
		for ( i=0; i<arr.length; i++ )
		{
			System.out.println( "\n" + arr[i].getId() );
			arr[i].print();
		}

		// solve the system of equations
		Jama.Matrix X = solve( conVector, arr, fixedPoints );
		// A null result means Newton did not converge with pNew held; the fallback below lets that
		// point move.
		if ( X != null )
			return moveToSolution( conVector, arr, X );

		System.out.println( "\nPoint Old ("+pOld.getId()+"): " );
		pOld.print();
		System.out.println( "\nPoint dragged at ("+pNew.getId()+"): " );
		pNew.print();

		// pNew is free from here on; this changes the vector the caller passed in.
		fixedPoints.remove( pNew );

		System.out.println( "\n\n\nIt is checking for nulll space now \n\n " );

		// The extra last slot holds the point found in each step, standing for the dragged point,
		// so solve treats it as one more unknown.
		BasePoint [] points = new BasePoint[arr.length+1];
		for ( i=0; i<arr.length; i++ )
			points[i] = arr[i];

		// Each pass moves pOld to the obtained point, so the next pass linearises the constraints
		// at that new place.
		for ( int l=0; l<10; l++ )
		{
			BasePoint pObtained = solveForClosePoint(conVector,arr,fixedPoints,
				pNew, pOld);
			if ( pObtained == null )
				return false;
	
			System.out.println( "Iteration : " + l + "\nPoint Obtained by null space: " );
			pObtained.print();
			System.out.println ("Point Old ("+pOld.getId()+"): ");
			pOld.print();
			System.out.println( "Point dragged at ("+pNew.getId()+"): " );
			pNew.print();
			// Giving it pNew's id makes the expressions that name the dragged point bind to this
			// point's coordinates in solve.
			pObtained.setId( pNew.getId() );
			points[arr.length] = pObtained;
	
			Jama.Matrix Y = solve( conVector, points, fixedPoints );
			if ( Y == null )
				return false;
			System.out.println( "\nsuccessful" );
			moveToSolution( conVector, points, Y );
			pOld.move( pObtained.getX(), pObtained.getY() );
		}

        // After the steps the dragged point is placed where pOld ended, which is the last obtained
        // point.
        pNew.move(pOld);
		return true;
	}

	/**
	 * Finds where the dragged point may go. It builds the Jacobian with pOld as the last unknown,
	 * takes its null space, reads a slope for pOld from the last two null-space rows, and returns
	 * what Util.getClosePointOnLine gives for pOld, that slope and a copy of the target. Returns
	 * null when factorisation fails, there is no null space, or no null-space column has a nonzero
	 * x entry for pOld.
	 */
	private BasePoint solveForClosePoint( Vector conVector, BasePoint [] arr,
		Vector fixedPoints, BasePoint pNew, BasePoint pOld )
	{
		// Copy of the drag target, taken before pNew's id is bound to other coordinates below.
		BasePoint pTemp = new BasePoint( pNew.getId(), pNew.getX(), pNew.getY() );

		BasePoint [] points = new BasePoint[arr.length + 1];
		int i;
		for ( i = 0; i < arr.length; i++ )
			points[i] = arr[i];
		points[i] = pOld;

		int j;
		int no_of_columns = 2*points.length;
		int no_of_rows = conVector.size();

		// An empty held list makes every point, pOld included, a differentiation variable.
		Vector noFixedPoints = new Vector();
		String [][] strJ = getStrJ( conVector, points, noFixedPoints );
		System.out.println( strJ[0][0] + "\t" + strJ[0][1] );
		Jama.Matrix J = new Jama.Matrix( no_of_rows, no_of_columns );

		// creating the M.E object
		MathEvaluator me = new MathEvaluator();

		// setting the variables for the jacobian matrix
		for ( j=0; j<points.length; j++ )
		{
			me.addVariable(points[j].getId()+".x",points[j].getX());
			me.addVariable(points[j].getId()+".y",points[j].getY());
		}
		// Bound after the loop so that the dragged point's variables take pOld's coordinates,
		// linearising at the old position.
		me.addVariable(pNew.getId()+".x",pOld.getX());
		me.addVariable(pNew.getId()+".y",pOld.getY());

		updateJFromStrJ( me, strJ, J );

		System.out.println("\nJacobian with dragged point ");
		J.print(10,3);

        // RotationSolver works on its own DenseMatrix type, so the Jacobian is copied entry by
        // entry.
        DenseMatrix dm = new DenseMatrix(no_of_rows, no_of_columns);
        for ( i = 0; i < no_of_rows; i++ )
            for ( j = 0; j < no_of_columns; j++ )
                dm.set(i, j, J.get(i,j));
            
        RotationSolver rcs = new RotationSolver(dm);
        // A failed factorisation is only printed; the isFactorized check below turns it into a
        // null result.
        try {
            rcs.factorize();
        }
        catch (Exception c)
        {
            System.out.println(c.getLocalizedMessage());
        }
            
        if ( !rcs.isFactorized() )
            return null;
            
        DenseMatrix ns = rcs.getNullSpace();
        if ( ns == null )
            return null;
        
        int noNullSpaceColumns = ns.columnsNumber();
        int noNullSpaceRows = ns.rowsNumber();
        
        Jama.Matrix NS = new Jama.Matrix( noNullSpaceRows,
            noNullSpaceColumns );
        
		for ( i = 0; i < noNullSpaceRows; i++ )
			for ( j = 0; j < noNullSpaceColumns; j++)
				NS.set(i, j, ns.get(i, j));
            
		System.out.println("Null space :");
		NS.print(10,3);
        
		if (NS.getColumnDimension() == 0 )
		{
			return null;
		}

		// The last two null-space rows are pOld's x and y. The first column with a nonzero x entry
		// gives the slope dy/dx; for example, entries 0.6 and 0.8 give about 1.333.
		double slope = 10000;
		for ( i = 0; i<noNullSpaceColumns; i++ )
			if ( NS.get(noNullSpaceRows-2,i) != 0 )
			{
				slope = NS.get(noNullSpaceRows-1,i)/NS.get(noNullSpaceRows-2,i);
				break;
			}

		// The loop reaches the end only when every column has x entry 0, so no finite slope
		// exists.
		if ( i == noNullSpaceColumns )
			return null;

        
		return Util.getClosePointOnLine( pOld, slope, pTemp);
                        
	}

	/**
	 * Solves the constraints in conVector with the given points held and moves the free points to
	 * the solution. Returns false without moving anything when solve does not converge.
	 */
	private boolean execute( Vector fixedPoints, Vector conVector )
	{
		// get all the points in all the constraints into a hash set
		HashSet hs = new HashSet();
		int i;
		for ( i=0; i<conVector.size(); i++ )
		{
			Constraint c = (Constraint) conVector.elementAt(i);
			hs.addAll( c.getPoints() );
		}
		for ( i=0; i<fixedPoints.size(); i++ )
			hs.remove( fixedPoints.elementAt(i) );

		// fully constrained basepoints need to be removed
		Iterator it = hs.iterator();
		int noOfFixedPoints = 0;
		while ( it.hasNext() )
		{
			BasePoint bp = (BasePoint) it.next();
			if ( bp.fixed() == true )
				noOfFixedPoints++;
		}

		// all the points in the hash set are put into an array
		BasePoint [] arr = new BasePoint[hs.size()-noOfFixedPoints];
		it = hs.iterator();
		i = 0;
		while ( it.hasNext() )
		{
			BasePoint bp = (BasePoint) it.next();
			if ( !bp.fixed() )
				arr[i++] = bp;
		}

		// print out the basepoints
		for ( i=0; i<arr.length; i++ )
		{
			System.out.println( "\n" + arr[i].getId() );
			arr[i].print();
		}

		// solve the system of equations
		Jama.Matrix X = solve( conVector, arr, fixedPoints );
		if ( X != null )
			return moveToSolution( conVector, arr, X );
		else
			return false;
	}

	/**
	 * One residual expression per constraint in conVector's order, so row i of b and row i of J
	 * both belong to constraint i.
	 */
	private String [] getStrErr( Vector conVector, Vector fixedPoints )
	{
		int no_of_rows = conVector.size();
		String [] strErr = new String[no_of_rows];
		for ( int i=0; i<no_of_rows; i++ )
		{
			Constraint c = (Constraint) conVector.elementAt(i);
			strErr[i] = c.getEquation( fixedPoints );
		}
		return strErr;
	}

	/**
	 * Evaluates every Jacobian string with the variables bound in me. An entry whose evaluation
	 * throws NullPointerException is reported and keeps its previous value, which is 0 in a new
	 * matrix.
	 */
	private void updateJFromStrJ( MathEvaluator me, String [][] strJ,
		Jama.Matrix J )
	{
		int no_of_rows = J.getRowDimension();
		int no_of_columns = J.getColumnDimension();
		for ( int i=0; i<no_of_rows; i++ )
			for ( int j=0; j<no_of_columns; j++ )
				try
				{
					me.setExpression(strJ[i][j]);
					J.set( i, j, me.getValue() );
				}catch(NullPointerException e)
				{
					System.out.println( "Error in Equation : " +strJ[i][j] );
					e.printStackTrace();
				}
	}

	/**
	 * Stores the negated residuals, so solving J dx = b gives the Newton step that drives the
	 * residuals toward zero.
	 */
	private void updateBFromStrErr( MathEvaluator me, String [] strErr,
		Jama.Matrix b )
	{
		int no_of_rows = b.getRowDimension();
		for ( int i=0; i<no_of_rows; i++ )
		{
			me.setExpression(strErr[i]);
			b.set( i, 0, -1.0*me.getValue() );
		}
	}

	/**
	 * Column 2j holds the partial derivative by arr[j]'s x and column 2j+1 by its y; for example,
	 * column 3 is arr[1].y.
	 */
	private String [][] getStrJ( Vector conVector, BasePoint [] arr,
								 Vector fixedPoints  )
	{
		int no_of_columns = 2*arr.length;
		int no_of_rows = conVector.size();
		String [][] strJ = new String[no_of_rows][no_of_columns];
		for ( int i=0; i<no_of_rows; i++ )
		{
			Constraint c = (Constraint) conVector.elementAt(i);
			for ( int j=0; j<no_of_columns; j++ )
			{
				String xory = (j%2==0)?"x":"y";
				strJ[i][j] = c.getPartialDifferentialString(
					arr[j/2].getId() + "." + xory, fixedPoints );
			}
		}
		return strJ;
	}

	/**
	 * Newton iteration: each pass rebinds the variables to X, evaluates J and b, stops once the
	 * Frobenius norm of b is below 1e-3, and otherwise adds the pseudo-inverse step. Returns null
	 * when none of the 20 checks passes; the points themselves are never moved here.
	 */
	private Jama.Matrix solve( Vector conVector, BasePoint [] points,
		Vector fixedPoints )
	{
		int i, j;
		int no_of_columns = 2*points.length;
		int no_of_rows = conVector.size();
		String [] strErr = getStrErr( conVector, fixedPoints );
		String [][] strJ = getStrJ( conVector, points, fixedPoints );
		Jama.Matrix X = new Jama.Matrix(no_of_columns,1);

		System.out.println( "\n Matrix dimensions : ( " + no_of_rows +
			" , " + no_of_columns + " )" );

		// setting the initial values in the X vector
		for ( j = 0; j < no_of_columns; j++ )
		{
			// X starts at the points' current coordinates, interleaved x then y in the same way as
			// the Jacobian columns.
			X.set( j, 0, (j%2==0)?points[j/2].getX():points[j/2].getY() );
		}

		// creating the M.E object
		MathEvaluator me;

		// declaring the jacobian matrix and the b vector
		Jama.Matrix J = new Jama.Matrix(no_of_rows, no_of_columns);
		Jama.Matrix b = new Jama.Matrix(no_of_rows,1);

		// With no free points there is nothing to solve, so the current residuals are only
		// checked, against the looser bound of 1.
		if ( no_of_columns == 0 )
		{
			me = new MathEvaluator();
			for ( j=0; j<points.length; j++ )
			{
				me.addVariable(points[j].getId()+".x", X.get(j*2,0));
				me.addVariable(points[j].getId()+".y", X.get(j*2+1,0));
			}

			updateBFromStrErr( me, strErr, b );
			System.out.println( "\n if no-colns = 0 : Printing b : " );
			b.print(10,3);
			double d = b.normF();
			if ( d < 1 )
				return X;
			else
				return null;
		}

		int noOfJacobianIterations = 20;
		for ( i=0; i<noOfJacobianIterations; i++ )
		{
			// A fresh evaluator each pass, so every variable holds this pass's value of X.
			me = new MathEvaluator();

			// setting the jacobian matrix
			for ( j=0; j<points.length; j++ )
			{
				me.addVariable(points[j].getId()+".x", X.get(j*2,0));
				me.addVariable(points[j].getId()+".y", X.get(j*2+1,0));
			}

			updateJFromStrJ( me, strJ, J );
			updateBFromStrErr( me, strErr, b );

			double d = b.normF();
			System.out.println( "\n\n" + i + ") Norm of the matrix B is : " + d );
			if ( d < 1e-3 )
				break;

			Jama.Matrix dx;
			// Jama's SVD expects at least as many rows as columns, so a wide Jacobian is
			// decomposed as its transpose: with J' = U S V', the pseudo-inverse of J is U S+ V'.
			if ( no_of_rows < no_of_columns )
			{
				Jama.Matrix a1 = J.transpose();
				SingularValueDecomposition svd =
					new SingularValueDecomposition(a1);

				Jama.Matrix u = svd.getU();
				Jama.Matrix s = svd.getS();
				Jama.Matrix v = svd.getV();

				Jama.Matrix s1 = new Jama.Matrix(
					s.getColumnDimension(), s.getRowDimension() );
				for ( int l=0; l<s.getRowDimension(); l++ )
					for ( int n=0; n<s.getColumnDimension(); n++ )
						s1.set( l, n, 0 );

				// Only singular values above rounding level (as in JAMA's rank) are inverted. The
				// others count as zero, which keeps the step finite for rank-deficient Jacobians
				// and makes it the least-norm correction.
				for ( int l=0; l<s.getRowDimension(); l++ )
					if ( s.get(l,l) > Math.max(no_of_rows,no_of_columns)*s.get(0,0)*Math.ulp(1.0) )
						s1.set(l,l,1/s.get(l,l));

				Jama.Matrix us1 = u.times(s1);
				Jama.Matrix ainv = us1.times(v.transpose());
				dx = ainv.times( b );
			}
			else
			{
				// For a tall or square Jacobian the pseudo-inverse V S+ U' is formed directly,
				// which gives the least-squares step.
				SingularValueDecomposition svd =
					new SingularValueDecomposition(J);

				Jama.Matrix u = svd.getU();
				Jama.Matrix s = svd.getS();
				Jama.Matrix v = svd.getV();

				Jama.Matrix s1 = new Jama.Matrix(
					s.getColumnDimension(), s.getRowDimension() );
				for ( int l=0; l<s.getRowDimension(); l++ )
					for ( int n=0; n<s.getColumnDimension(); n++ )
						s1.set( l, n, 0 );

				for ( int l=0; l<s.getRowDimension(); l++ )
					if ( s.get(l,l) > Math.max(no_of_rows,no_of_columns)*s.get(0,0)*Math.ulp(1.0) )
						s1.set(l,l,1/s.get(l,l));

				Jama.Matrix vs1 = v.times(s1);
				Jama.Matrix ainv = vs1.times(u.transpose());
				dx = ainv.times( b );
			}

			for ( int k = 0; k < X.getRowDimension(); k++ )
			{
				X.set(k, 0, X.get(k,0) + dx.get(k,0) );
			}
		}

		// i equals the limit only when the loop ran out without breaking on a small residual.
		return (i==noOfJacobianIterations)?null:X;
	}

	/**
	 * Treats c as a duplicate when an accepted constraint has the same class and the very same
	 * point objects, compared by reference, in the same order.
	 */
	private boolean alreadyExists( Constraint c )
	{
		Vector cpoints = c.getPoints();
		for ( int i=0; i<constraints.size(); i++ )
		{
			Constraint c1 = (Constraint)constraints.elementAt(i);

			if ( c.getClass() == c1.getClass() )
			{
				Vector c1points = c1.getPoints();

				int j;

				for ( j=0; j<cpoints.size(); j++ )
					if ( c1points.elementAt(j) != cpoints.elementAt(j) )
						break;

				if ( j == cpoints.size() )
					return true;
			}
		}

		return false;
	}

	/**
	 * Accepts c only if it is new and the linked system, solved with no point held, converges. On
	 * either failure c is removed from each of its points, undoing an earlier attachment, and
	 * false is returned.
	 */
	public boolean addConstraint( Constraint c )
	{
		// remove this constraint from its points if it already exists
		Vector points = c.getPoints();
		if ( alreadyExists(c) )
		{
			System.out.println( "\nAlready exists" );
			for ( int i=0; i<points.size(); i++ )
				((BasePoint)points.elementAt(i)).removeConstraint( c );
			return false;
		}

		// get the list of all the constraints the points in c are already
		// involved in
		Vector conVector = getListOfConstraints( points );

		// execute for the constraint
		Vector fixedPoints = new Vector();
		if ( !execute(fixedPoints, conVector) )
		{
			// remove the constraint temporarily added into basepoints
			for ( int i=0; i<points.size(); i++ )
				((BasePoint)points.elementAt(i)).removeConstraint( c );
			return false;
		}

		// add the constraint c to constraints vector and register it
		// with the framework
		constraints.add( c );
		// The number is the list size after adding, so the first accepted constraint is numbered
		// 1, and both commands use the same number.
		System.out.println(c.toString(String.valueOf(constraints.size())));
		Framework frame = geo.getFramework();
		frame.vParseAndAddToExecutionQ(c.toString(String.valueOf(
			constraints.size())));
		frame.vParseAndAddToExecutionQ("Constraint"+String.valueOf(
			constraints.size()) + ".addConstraint(Constraint" + String.valueOf(
			constraints.size())+")");

		return true;
	}

	/**
	 * Solves after pDragged has moved away from pOld, holding pDragged; with no constraint on it
	 * the move stands and true is returned.
	 */
	public boolean move( BasePoint pDragged, BasePoint pOld )
	{
		// get the list of constraints involving the dragged point
		Vector fixedPoints = new Vector();
		fixedPoints.add( pDragged );
		Vector conVector = getListOfConstraints( fixedPoints );

		if ( conVector.size() == 0 )
			return true;

		return executeMove( pDragged, pOld, conVector, fixedPoints );
	}

	/**
	 * Treats the first held point as dragged and rebuilds its old place by subtracting the
	 * displacement; for example, a point now at (15,20) moved by (5,0) came from (10,20). On
	 * failure that point is put back there. An empty vector finds no constraints and returns
	 * before elementAt(0).
	 */
	public boolean move( Vector fixedPoints, double disX, double disY )
	{
		Vector conVector = getListOfConstraints( fixedPoints );
		if ( conVector.size() == 0 )
			return true;

		BasePoint pNew = (BasePoint)fixedPoints.elementAt(0);
		BasePoint pOld = new BasePoint(pNew.getId(), pNew.getX()-disX, pNew.getY()-disY);
		if ( !executeMove(pNew, pOld, conVector, fixedPoints) )
		{
			pNew.move( pOld.getX(), pOld.getY() );
			return false;
		}
		else
			return true;
	}

	/**
	 * Returns every constraint reachable from the given points through chains of shared points.
	 * The loop re-reads size() on each pass, so constraints appended during the walk are expanded
	 * in turn, and contains keeps each constraint only once.
	 */
	private Vector getListOfConstraints( Vector ptsVector )
	{
		int i = 0;
		// get all the constraints involving the points in the vector ptsVector.
		HashSet conHashSet = new HashSet();
		for ( i=0; i<ptsVector.size(); i++ )
		{
			Vector conVector = ((BasePoint)ptsVector.elementAt(i)).
				getConstraints();
			conHashSet.addAll( conVector );
		}

		// copy the contents to a vector and then get the list of all the
		// constraints involving all the remaining points
		Vector allConstraints = new Vector();
		Iterator iter = conHashSet.iterator();
		while ( iter.hasNext() )
			allConstraints.add( iter.next() );

		for ( i=0; i<allConstraints.size(); i++ )
		{
			Constraint c = (Constraint)allConstraints.elementAt(i);
			Vector points = c.getPoints();
			for ( int j=0; j<points.size(); j++ )
			{
				BasePoint pt = (BasePoint)points.elementAt(j);
				Vector conVector = pt.getConstraints();
				for ( int k=0; k<conVector.size(); k++ )
					if ( !allConstraints.contains(conVector.elementAt(k)) )
						allConstraints.add(conVector.elementAt(k));
			}
		}

		return allConstraints;
	}

}
