/*
 * Holder of one integer and two double settings, zero until assigned.
 */
package Minonia.Params;

public class SimulatedAnnealingParams {
    public int iterationCount;
    public double X1;
    public double X2;
}
