/*
 * Groups a minimum and maximum temperature with a minimum and maximum rate, set together by the
 * four-argument constructor.
 */
package Minonia;

class Range
{
    double minTemp, maxTemp;
    double minRate, maxRate;

    Range(){}

    Range(double iTemp,double jTemp, double iRate, double jRate)
    {
        this.minTemp = iTemp;
        this.maxTemp = jTemp;
        this.minRate = iRate;
        this.maxRate = jRate;
    }
}
