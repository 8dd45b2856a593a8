package Minonia;

import java.io.Serializable;

public class Teacher implements Serializable{
	private static final long serialVersionUID = 9115962850948965839L;
	/**
	 * hours[j] is the remaining hours for subjects[j]; the scheduler decrements and restores them
	 * through getHours.
	 */
	private int[] hours;
	private int[] HoursNeeded;
	private String[][] ClassGroups;
	private String name;
	private String code;
	private String[] subjCode;
	private Subject[] subjects;
	private int nr;
	/**
	 * One entry per day.
	 */
	private int Off[] = new int[ScheduleModel.NUMBER_OF_DAYS];
	private boolean[][] busy;
	private boolean[][][] full;
	Teacher() {
		name = "";
		code = "";
		// Sized for 24 lessons per day, so any lessons-per-day value up to 24 fits.
		busy = new boolean[ScheduleModel.NUMBER_OF_DAYS][24];
	}
	/**
	 * @param i - diena
	 * @param j - lesson number at particular day
	 * @return if position is full
	 */
	public boolean isFull(int i, int j ,int k) {
		return full[i][j][k];
	}
	/**
	 * Sets the slot full.
	 * @param i - diena
	 * @param j - lesson number at particular day
	 * 
	 */
	public void setFull(int i, int j, int k) {
		full[i][j][k] = true;
	}
	/**
	 * Unsets the full slot.
	 * @param i - diena
	 * @param j - lesson number at particular day
	 */
	public void unsetFull(int i, int j, int k) {
		full[i][j][k] = false;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public int[] getHours() {
		// Returns the stored array itself; the scheduler changes the counts through it.
		return hours;
	}
	public void setHours(int[] hours) {
		this.hours = hours;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param i - dienos numeris
	 * @param j - pamainos numeris
	 * @return ar pamaina uzimta
	 */
	public boolean isBusy(int i, int j)
	{
		return busy[i][j];
	}
	/**
	 * @param i - dienos numeris, kurioje reikia uzsetint pamaina
	 * @param j - pamainos numeris
	 */
	public void setBusy(int i, int j){
		busy[i][j]=true;
	}
	public void unsetBusy(int i, int j)
	{
		busy[i][j] = false;
	}
	/**
	 *
	 * @return array of boolean[day][leson]
	 */
	public boolean[][] getBusy() {
		return busy;
	}
	public String[] getSubjCode() {
		return subjCode;
	}
	public void setSubjCode(String[] subjCode) {
		this.subjCode = subjCode;
	}
	public void allocateNeeds(int SubjCount)
	{
		// Replaces any earlier array with a zeroed one; the indexed setHoursNeeded needs this or a
		// set array first.
		HoursNeeded = new int[SubjCount];
	}
	public Subject[] getSubjects() {
		return subjects;
	}
	public void setSubjects(Subject[] subjects) {
		this.subjects = subjects;
	}
	public int[] getHoursNeeded() {
		return HoursNeeded;
	}
	public void setHoursNeeded(int[] hoursNeeded) {
		HoursNeeded = hoursNeeded;
	}
	public void setHoursNeeded(int arrayIndex, int value) {
		HoursNeeded[arrayIndex] = value;
	}
	public int getNr() {
		return nr;
	}
	public void setNr(int nr) {
		this.nr = nr;
	}
	public String[][] getClassGroups() {
		return ClassGroups;
	}
	public void setClassGroups(String[][] classGroups) {
		ClassGroups = classGroups;
	}
	public int[] getOff() {
		return Off;
	}
	public void setOff(int index, int num) {
		Off[index] = num;
	}
	
}
