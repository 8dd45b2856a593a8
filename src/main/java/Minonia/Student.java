package Minonia;

import java.io.Serializable;

/**
 * Mokinys: vardas, klasė, numeris, savaitės valandos kiekvienam dalykui ir užimtos pamokos.
 */
public class Student implements Serializable {
	private static final long serialVersionUID = -3412874520896633571L;
	private String name;
	private String klass;
	private int nr;
	// dalyko eilės nr. (kaip 0-ame lape) -> valandų per savaitę
	private int[] hours = new int[32];
	/**
	 * There are NUMBER_OF_DAYS rows of 24 lesson slots. Indices outside these sizes throw.
	 */
	private boolean[][] busy = new boolean[ScheduleModel.NUMBER_OF_DAYS][24];

	Student() {
		name = "";
		klass = "";
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getKlass() {
		return klass;
	}
	public void setKlass(String klass) {
		this.klass = klass;
	}
	public int getNr() {
		return nr;
	}
	public void setNr(int nr) {
		this.nr = nr;
	}
	/**
	 * @return gyvas valandų masyvas (StudTeachSchedule jį mažina)
	 */
	public int[] getHours() {
		return hours;
	}
	public void setHour(int index, int value) {
		hours[index] = value;
	}
	/**
	 * @param i - dienos numeris
	 * @param j - pamokos numeris
	 * @return ar pamoka užimta
	 */
	public boolean isBusy(int i, int j) {
		return busy[i][j];
	}
	public void setBusy(int i, int j) {
		// Setting a slot that is already set changes nothing; unsetBusy likewise.
		busy[i][j] = true;
	}
	public void unsetBusy(int i, int j) {
		busy[i][j] = false;
	}
}
