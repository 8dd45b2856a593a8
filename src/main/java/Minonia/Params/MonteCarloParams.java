/*
 * Plain mutable holder of two integer settings, each zero until assigned.
 */
package Minonia.Params;

public class MonteCarloParams {
    public int K;
    public int iterationCount;
}
