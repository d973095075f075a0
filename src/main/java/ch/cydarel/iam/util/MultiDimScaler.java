package ch.cydarel.iam.util;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Step by Step Algorithm: Input: n x n matrix of distances 1. Build square
 * distance matrix D(1) (element-wise squaring). 2. Apply double-centering: A =
 * D(1) * [I - s * J] a. I = Identity matrix (n * n), J = 1 x 1T (j(rs)=1 for
 * all r,s), s = 1/n. b. Creates centered B matrix whose distances are measured
 * from the centroid of all vectors rather than from an arbitrary origin. 3.
 * Compute the eigenvalues and eigenvectors of B. If the data are Euclidean then
 * the eigenvalues are non-negative. a. Note that the eigenvectors are scaled to
 * unit length. 4. Arrange the eigenvectors v(1),...v(r) in a matrix V = [v(1)
 * ... v(r)]. a. The ordering is important. We want to ensure that the dominant
 * eigenvectors of B are arranged in the first columns. 5. Arrange the square
 * roots of the corresponding eigenvalues l(1), ...l(r) in a diagonal matrix L.
 * a. The ordering must be the same as that which orders the eigenvectors. 6.
 * Compute X = VL(1/2). Results: a. Each row is a set of coordinates for one of
 * the observed vectors. b. The dimension of these vectors is equal to the rank
 * of the B matrix. If the eigenvectors e appear in normalized form then X^ = XE
 * is the matrix of projections of X onto directions e. The output column
 * vectors of X^ are the coordinates of the estimated distances.
 */
public class MultiDimScaler {

    public static void main(String[] args) {

        double test[][] = new double[3][3];
        test[0][0] = 0.0d;
        test[0][1] = 1.0d;
        test[0][2] = 1.0d;
        test[1][0] = 1.0d;
        test[1][1] = 0.0d;
        test[1][2] = 1.0d;
        test[2][0] = 1.0d;
        test[2][1] = 1.0d;
        test[2][2] = 0.0d;

        MultiDimScaler scaler = new MultiDimScaler();

        Matrix result = scaler.scale(test);

        result.print(3, 3);

    }

    /**
     * Classical scaling returns one row of coordinates per point and one column per positive
     * eigenvalue of B, largest first. Only the first row length is checked for squareness, and a
     * mismatch returns null. Example: three points at mutual distance 1 give eigenvalues 0.5, 0.5
     * and 0, so there are two columns scaled by sqrt(0.5).
     */
    public Matrix scale(double[][] pDistances) {

        // An empty array fails here with an index exception.
        if (pDistances.length != pDistances[0].length) {
            return null;
        }

        int m = pDistances.length;

        //-- Build D^(1).
        Matrix D1 = new Matrix(m, m);
        for (int i = 0; i < D1.getRowDimension(); i++) {
            for (int j = 0; j < D1.getColumnDimension(); j++) {
                D1.set(i, j, pDistances[i][j] * pDistances[i][j]);
            }
        }

        //-- Build A = D^(1) * (I - s*J)
        //       B = -0.5 * (I - s*J) * A.

        //-- I - s*J
        Matrix one = new Matrix(m, 1, 1.0);
        Matrix oneT = one.transpose();
        Matrix I = Matrix.identity(m, m);
        double mInv = 1.0 / (double) m;
        // J = I - 11^T / m is symmetric, so multiplying by its transpose below gives -0.5 * J D J.
        Matrix part = I.minus(one.times(oneT).times(mInv));
        Matrix B = (part.times(D1.times(part.transpose()))).times(-0.5);

        //-- Use the eigenvalues of B to find E and L;
        EigenvalueDecomposition BEigen = B.eig();

        //-- Sort the eigenvalues.
        double[] eigenOrig = BEigen.getRealEigenvalues();

        ArrayElement[] eigenVals = new ArrayElement[eigenOrig.length];

        for (int i = 0; i < eigenOrig.length; i++) {
            // The original index is kept so that each eigenvalue, once sorted, can still find its
            // column of V.
            eigenVals[i] = new ArrayElement(i, eigenOrig[i]);
        }

        Arrays.sort(eigenVals, customComp());
        Matrix eigenB = BEigen.getV();

        //-- Build a matrix E with eigenvectors and an L Matrix with 
        //   square roots of eigenvalues on the diagonal.
        //   Skip all pairs where the eigenvalue is not positive.
        int lastPos = eigenVals.length;

        // Scanning downward leaves lastPos at the first non-positive eigenvalue in descending
        // order, which equals the number of positive eigenvalues. A rounding-sized positive value
        // still counts.
        for (int i = eigenVals.length - 1; i >= 0; i--) {
            if (eigenVals[i].val <= 0.0d) {
                lastPos = i;
            }
        }

        Matrix E = new Matrix(m, lastPos);
        Matrix eigenDiagSorted = new Matrix(lastPos, lastPos);

        for (int i = 0; i < lastPos; i++) {
            eigenDiagSorted.set(i, i, Math.sqrt(eigenVals[i].val));
            // Copies column pos of V, the eigenvector for this eigenvalue, into column i of E.
            E.setMatrix(0, m - 1, i, i, eigenB.getMatrix(0, m - 1, eigenVals[i].pos, eigenVals[i].pos));
        }

        Matrix X = E.times(eigenDiagSorted);

        return X;

    }

    /**
     * Non-static, so each instance needs an enclosing MultiDimScaler.
     */
    public class ArrayElement {

        public int pos;
        public double val;

        public ArrayElement(int pPos, double pVal) {
            pos = pPos;
            val = pVal;
        }
    }

    /**
     * <p>Method that returns a custom Comparator object that allows the sorting
     * of ArrayElement instances.</p>
     *
     *
     * @return Comparator a Comparator that sorts ArrayElement entries by their
     * value in descending order.
     */
    public static final Comparator customComp() {

        Comparator result = new Comparator() {

            /**
             * <p>Implements the compare method of the Comparator interface.</p>
             *
             *
             * @param pObj1 an object of type ArrayElement.
             * @param pObj2 an object of type ArrayElement.
             */
            public int compare(Object pObj1, Object pObj2) {
                double num1 = ((ArrayElement) pObj1).val;
                double num2 = ((ArrayElement) pObj2).val;

                // Equal values compare as 0, and Arrays.sort on objects is stable, so ties keep
                // their original index order.
                return (num1 > num2 ? -1 : (num1 == num2 ? 0 : 1)); // Largest value first
            }
        };

        return result;
    }
}
