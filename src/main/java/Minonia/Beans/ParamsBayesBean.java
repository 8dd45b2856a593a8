/*
 * Keeps the Bayes settings: iteration counts for the Bayes and inner SA stages and the bayes_
 * tuning values. MethodParamsBean.set passes them to Property by position. execute() runs Bayes on
 * the copied schedule and returns its best result. When another method runs, a new instance of
 * this class still supplies these fields at their defaults.
 */
package Minonia.Beans;

import Minonia.Bayes;
import Minonia.Property;
import Minonia.Schedule;

/**
 * Parametru bean'as.
 *
 */
public class ParamsBayesBean extends MethodParamsBean {

	/**
	 * Used as the SA iteration count in Property for every run except a direct SA run.
	 */
	private int mIterationsSa = 100;
	private int mIterationsBayes = 5;
	private int mbayes_on = 1;
	/**
	 * The x/y pairs go into Property in the order X1, Y1, X2, Y2, not in the order of these
	 * fields.
	 */
	private int mbayes_x1 = 1000;
	private int mbayes_x2 = 10000;
	private int mbayes_y1 = 1;
	private int mbayes_y2 = 10;
	/**
	 * Default 1; bayes_best_current starts at 0. Both are passed unchanged as consecutive Property
	 * arguments.
	 */
	private int bayes_best = 1;
	private int bayes_best_current = 0;

	public void setBayes_on(int mbayes_on) {
		this.mbayes_on = 1;
	}
	public int getBayes_on() {
		return this.mbayes_on;
	}
	public void setBayesX1(int pbayes_x1) {
		this.mbayes_x1 = pbayes_x1;
	}
	public int getBayesX1() {
		return this.mbayes_x1;
	}
	public void setBayesY1(int pbayes_y1) {
		this.mbayes_y1 = pbayes_y1;
	}
	public int getBayesY1() {
		return this.mbayes_y1;
	}
	public void setBayesX2(int pbayes_x2) {
		this.mbayes_x2 = pbayes_x2;
	}
	public int getBayesX2() {
		return this.mbayes_x2;
	}
	public void setBayesY2(int pbayes_y2) {
		this.mbayes_y2 = pbayes_y2;
	}
	public int getBayesY2() {
		return this.mbayes_y2;
	}

	public int getbayes_best() {
		return bayes_best;
	}

	public void setbayes_best(final int bayes_best) {
		this.bayes_best = bayes_best;
	}

	public int getbayes_best_current() {
		return bayes_best_current;
	}

		public void setbayes_best_current(final int bayes_best_current) {
		this.bayes_best_current = bayes_best_current;
	}

	public int getIterationsSa() {
		return mIterationsSa;
	}

	public void setIterationsSa(final int pIterationsSa) {
		mIterationsSa = pIterationsSa;
	}

	public int getIterationsBayes() {
		return mIterationsBayes;
	}

	public void setIterationsBayes(final int pIterationsBayes) {
		mIterationsBayes = pIterationsBayes;
	}

	/**
	 * The schedule given is already a copy, so Bayes may change it freely.
	 */
	@Override
	protected Schedule execute(final Schedule pSchedule, final Property pProperty) {
		return new Bayes(pSchedule, pProperty).getBest();
	}

}
