/*
 * Holds the tuning values that SA1 reads and writes during a run: five integer penalty weights, a
 * root directory, annealing temperature and cooling values, iteration counts, Bayes bounds and
 * running best penalties. One instance is shared with SA1, which reads the weights and iteration
 * limits and writes the starting penalty and best penalties back through the setters. Every field
 * has a plain getter and setter and no value is checked, so any range rules must be kept by
 * callers.
 */
package Minonia;

public class Property
{
    /**
     * SA1 copies these five values into its own fields and prints PTeach, PStud, POff and PMax in
     * its summaries under window, day-off and hour-limit labels; MaxLimit is passed to
     * overMaxLimit.
     */
    private int PStud, PTeach, POff, PMax, MaxLimit;
    private String rootdir;
    /**
     * In SA1's acceptance exponent, init is the divisor and cool scales the outer pass index, so a
     * zero init gives no finite probability.
     */
    private double init;
    /**
     * SA1 uses iter1 as the limit on both its outer passes and its total teacher steps; iter_bayes
     * appears in the Bayes summary.
     */
    private int iter, iter1, iter_bayes;
    private double cool;
    private int K;
    /**
     * SA1 treats 0 as SA mode, with an analysis file, a Summary_SA file and a report at the end of
     * the constructor, and any other value as Bayes mode, with only Summary_Bayes; parse_bayes
     * sets it back to 0.
     */
    private int bayes_on;
    /**
     * SA1 prints these as the X1 and X2 minimum and maximum in the Bayes summary.
     */
    private int BayesX1,BayesY1;
    private int BayesX2,BayesY2;
    /**
     * SA1 sets this to 1000000 before its loop, lowers it to each improved penalty, and ends with
     * the lower penalty of the two saved best schedules.
     */
    private int bayes_best;
    /**
     * SA1 sets this at the end of its constructor to the penalty of the schedule it keeps as best.
     */
    private int bayes_best_current;
    /**
     * SA1 stores the starting penalty here before any move.
     */
    private int ppInitial;

    public Property(int stud, int teach, int off, int max, int maxLimit, String rootdir, double init, int iter, int iter1, int iter_bayes, double cool, int k, int bayes_on, int BayesX1, int BayesY1, int BayesX2, int BayesY2, int bayes_best,int bayes_best_current, int ppInitial)
    {
        this.K=k;
        this.PStud=stud;
        this.PTeach=teach;
        this.POff=off;
        this.PMax=max;
        this.MaxLimit=maxLimit;
        this.rootdir=rootdir;
        this.init=init;
        this.iter1=iter1;
        this.iter=iter;
        this.iter_bayes=iter_bayes;
        this.cool=cool;

        // bayes_on starts at 0 here, which puts SA1 in SA mode until setBayes_on changes it.
        this.bayes_on=0;

        this.BayesX1=BayesX1;
        this.BayesY1=BayesY1;
        this.BayesX2=BayesX2;
        this.BayesY2=BayesY2;
        this.bayes_best=bayes_best;
        this.bayes_best_current=bayes_best_current;
        this.ppInitial=ppInitial;
    }

    public int getBayes_on()
    {
        return bayes_on;
    }

    public void setBayes_on(int bayes_on)
    {
        this.bayes_on=bayes_on;
    }

    public int getPPInitial()
    {
        return ppInitial;
    }

    public void setPPInitial(int ppInitial)
    {
        this.ppInitial=ppInitial;
    }

    public int getBayesX1()
    {
        return BayesX1;
    }

    public void setBayesX1(int BayesX1)
    {
        this.BayesX1=BayesX1;
    }

    public int getBayesX2()
    {
        return BayesX2;
    }

    public void setBayesX2(int BayesX2)
    {
        this.BayesX2=BayesX2;
    }

    public int getBayesY1()
    {
        return BayesY1;
    }

    public void setBayesY1(int BayesY1)
    {
        this.BayesY1=BayesY1;
    }

    public int getBayesY2()
    {
        return BayesY2;
    }

    public void setBayesY2(int BayesY2)
    {
        this.BayesY2=BayesY2;
    }

    public int getbayes_best()
    {
        return bayes_best;
    }

    public void setbayes_best(int bayes_best)
    {
        this.bayes_best=bayes_best;
    }

    public int getbayes_best_current()
    {
        return bayes_best_current;
    }

    public void setbayes_best_current(int bayes_best_current)
    {
        this.bayes_best_current=bayes_best_current;
    }

    public int getIter_bayes()
    {
        return iter_bayes;
    }

    public void setIter_bayes(int iter_bayes)
    {
        this.iter_bayes = iter_bayes;
    }

    public double getCool()
    {
        return cool;
    }

    public void setCool(double cool)
    {
        this.cool = cool;
    }

    public double getInit()
    {
        return init;
    }

    public void setInit(double init)
    {
        this.init = init;
    }

    public int getIter()
    {
        return iter;
    }

    public void setIter(int iter)
    {
        this.iter = iter;
    }

    public int getMaxLimit()
    {
        return MaxLimit;
    }

    public void setMaxLimit(int maxLimit)
    {
        MaxLimit = maxLimit;
    }

    public int getPMax()
    {
        return PMax;
    }

    public void setPMax(int max)
    {
        PMax = max;
    }

    public int getPOff()
    {
        return POff;
    }

    public void setPOff(int off)
    {
        POff = off;
    }

    public int getPStud()
    {
        return PStud;
    }

    public void setPStud(int stud)
    {
        PStud = stud;
    }

    public int getPTeach()
    {
        return PTeach;
    }

    public void setPTeach(int teach)
    {
        PTeach = teach;
    }

    public String getRootdir()
    {
        return rootdir;
    }

    public void setRootdir(String rootdir)
    {
        this.rootdir = rootdir;
    }

    public int getK()
    {
        return K;
    }

    public void setK(int k)
    {
        K = k;
    }

    public int getIter1()
    {
        return iter1;
    }

    public void setIter1(int iter1)
    {
        this.iter1 = iter1;
    }


}
