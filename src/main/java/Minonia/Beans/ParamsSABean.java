/*
 * The SA method bean. It keeps the iteration count, initial temperature and cooling rate, and
 * execute() runs SA1 on the copied schedule, returning its best schedule.
 */
package Minonia.Beans;

import Minonia.Property;
import Minonia.SA1;
import Minonia.Schedule;

/**
 * Parametru bean'as.
 *
 */
public class ParamsSABean extends MethodParamsBean {

	/**
	 * Reaches Property only when this bean itself runs set(); otherwise the SA count is taken from
	 * the Bayes bean.
	 */
	private int mIterations = 100;
	/**
	 * Temperature and cooling rate are passed as doubles, without toInt, and keep defaults 1000
	 * and 1.0 when another method runs.
	 */
	private double mInitialTemperature = 1000;
	private double mCoolingRate = 1.0;

	public int getIterations() {
		return mIterations;
	}

	public void setIterations(final int pIterations) {
		mIterations = pIterations;
	}

	public double getInitialTemperature() {
		return mInitialTemperature;
	}

	public void setInitialTemperature(final double pInitialTemperature) {
		mInitialTemperature = pInitialTemperature;
	}

	public double getCoolingRate() {
		return mCoolingRate;
	}

	public void setCoolingRate(final double pCoolingRate) {
		mCoolingRate = pCoolingRate;
	}

	@Override
	protected Schedule execute(final Schedule pSchedule, final Property pProperty) {
		return new SA1(pSchedule, pProperty).getBest();
	}

}
