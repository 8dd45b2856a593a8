/*
 * Holds two parallel arrays, Point objects and double values, whose length is fixed at
 * construction; each index reads or writes one slot in one array.
 */
package Minonia;

class Result
{
    private double[] result;
    private Point[] points;
    /**
     * Equals the size of both arrays; any index outside 0 to length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    int length;

    Result(int resultCount)
    {
        this.result = new double[resultCount];
        this.points = new Point [resultCount];
        length = resultCount;
    }

    public Point getPoint(int index)
    {
        return points[index];
    }

    public void setPoint(Point point, int index)
    {
        this.points[index] = point;
    }

    public double getResult(int index)
    {
        return result[index];
    }

    public void setResult(double result, int index)
    {
        this.result[index] = result;
    }

    public int getLength() {
        return length;
    }
}
