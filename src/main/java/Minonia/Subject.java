/*
 * Holds one subject's code, type, hour limit and index number; the scheduler uses the index to
 * look up each student's remaining hours and places subjects typed "but" first.
 */
package Minonia;

import java.io.Serializable;

/**
 * Aprašomas Dalyko objektas. Dalykas gali būti turintysis studentus, kaip ir neturintis iš viso.
 */
public class Subject implements Serializable{
	private static final long serialVersionUID = 5693195019326358034L;
	private String subjCode; 
	private String type;
	private int maxSubjHours;
	/**
	 * Index into each student's hours array; it stays 0 until setNr is called.
	 */
	private int nr;

	public int getNr() {
		return nr;
	}
	public void setNr(int nr) {
		this.nr = nr;
	}
	Subject() {
		subjCode = "";
		type = "";
		maxSubjHours = 0;
	}
	public int getMaxSubjHours() {
		return maxSubjHours;
	}
	public void setMaxSubjHours(int maxSubjHours) {
		this.maxSubjHours = maxSubjHours;
	}
	public String getSubjCode() {
		return subjCode;
	}
	public void setSubjCode(String subjCode) {
		this.subjCode = subjCode;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
