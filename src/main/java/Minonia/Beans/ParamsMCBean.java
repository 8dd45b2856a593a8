/*
 * The MC method bean. Its iteration count and K go into Property, and execute() runs MIG on the
 * copied schedule and returns its best schedule.
 */
package Minonia.Beans;

import Minonia.MIG;
import Minonia.Property;
import Minonia.Schedule;

/**
 * Parametru bean'as.
 *
 */
public class ParamsMCBean extends MethodParamsBean {

	/**
	 * Defaults 1000 and 3 also reach Property during SA and Bayes runs, through a new instance.
	 */
	private int mIterations = 1000;
	private int mK = 3;

	public int getIterations() {
		return mIterations;
	}

	public void setIterations(final int pIterations) {
		mIterations = pIterations;
	}

	public int getK() {
		return mK;
	}

	public void setK(final int pK) {
		mK = pK;
	}

	@Override
	protected Schedule execute(final Schedule pSchedule, final Property pProperty) {
		return new MIG(pSchedule, pProperty).getBest();
	}

}
