/*
 * Plain mutable holder of six integer settings, each zero until assigned.
 */
package Minonia.Params;

public class BayesParams {
    public int x1Max;
    public int x1Min;
    public int x2Max;
    public int x2Min;
    public int SA;
    public int bayes;
}
