/*
 * Process-wide static settings that any class can read and change; the private constructor blocks
 * instantiation, and each settings object is created when the class initializes.
 */
package Minonia.Params;

public class Params {
    public static int roomCount;
    public static int maxHourCount;

    private Params() {

    }

    public static Points points = new Points();
    public static BayesParams bayesParams = new BayesParams();
    public static MonteCarloParams monteCarlo = new MonteCarloParams();
    public static SimulatedAnnealingParams simulatedAnnealing = new SimulatedAnnealingParams();
}
