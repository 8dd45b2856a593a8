/*
 * Holds the penalty weights and limits edited on the parameter page. Every value lives in a static
 * field, so all instances share the same values, and a change made through one instance is seen by
 * every later run. set() and setEN() only return the outcome that leads to the method page for
 * each language.
 */
package Minonia.Beans;

import Minonia.JsfUtils;

/**
 * Parametru bean'as.
 *
 */
public class ParametersBean {

	/**
	 * Defaults used until a setter changes them. MethodParamsBean.set unboxes numberOfRooms with
	 * intValue(), while the other Long values pass through toInt, where null becomes 0.
	 */
	public static Long numberOfRooms = 50L;
	public static Long hourLimit = 7L;
	public static Long teacherGap = 300L;
	public static Long studentGap = 5L;
	public static Long dayOffViolation = 400L;
	public static Long exceedingHourLimit = 1700L;
	/**
	 * A primitive int, so unlike the Long fields it can never be null; it is passed as the last
	 * Property argument.
	 */
	public static int ppInitial = 0;

	public int getPPInitial() {
		return ParametersBean.ppInitial;
	}

	/**
	 * Writes the shared static field, so the value persists after this instance is gone.
	 */
	public void setPPInitial(final int ppInitial) {
		ParametersBean.ppInitial = ppInitial;
	}

	public Long getNumberOfRooms() {
		return ParametersBean.numberOfRooms;
	}

	public void setNumberOfRooms(final Long numberOfRooms) {
		ParametersBean.numberOfRooms = numberOfRooms;
	}

	public Long getHourLimit() {
		return ParametersBean.hourLimit;
	}

	public void setHourLimit(final Long hourLimit) {
		ParametersBean.hourLimit = hourLimit;
	}

	public Long getTeacherGap() {
		return ParametersBean.teacherGap;
	}

	public void setTeacherGap(final Long teacherGap) {
		ParametersBean.teacherGap = teacherGap;
	}

	public Long getStudentGap() {
		return ParametersBean.studentGap;
	}

	public void setStudentGap(final Long studentGap) {
		ParametersBean.studentGap = studentGap;
	}

	public Long getDayOffViolation() {
		return ParametersBean.dayOffViolation;
	}

	public void setDayOffViolation(final Long dayOffViolation) {
		ParametersBean.dayOffViolation = dayOffViolation;
	}

	public Long getExceedingHourLimit() {
		return ParametersBean.exceedingHourLimit;
	}

	public void setExceedingHourLimit(final Long exceedingHourLimit) {
		ParametersBean.exceedingHourLimit = exceedingHourLimit;
	}

	/**
	 * Only navigates; the values are already stored by the setters when this runs.
	 */
	public String set() {
		return JsfUtils.Outcome.METHOD;
	}

	public String setEN() {
		return JsfUtils.Outcome.METHODEN;
	}

}
