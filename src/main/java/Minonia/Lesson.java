/*
 * Holds one scheduled lesson: its day, lesson slot, room, subject, teacher and the students taking
 * part. It is serializable so it can be written out with the schedule that holds it.
 */
package Minonia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pamoka, kurios viename laiko slote vyksta
 */
public class Lesson implements Serializable {
	private static final long	serialVersionUID	 = -7778923930300138088L;

	private List<Student>		 mStudents			 = new ArrayList<Student>();

	private Subject				 mSubject;

	private Teacher				 mTeacher;

	private int					 mRoom;

	private int					 mDay;

	private int					 mLesson;

	public Lesson(int pDay, int pLesson, Subject pSubject, Teacher pTeacher, List<Student> pStudents, int pRoom) {
		// Keeps the passed list itself, so later changes to that list show through getStudents.
		mStudents = pStudents;
		mSubject = pSubject;
		mTeacher = pTeacher;
		mRoom = pRoom;
		mDay = pDay;
		mLesson = pLesson;
	}

	public List<Student> getStudents() {
		return mStudents;
	}

	public Subject getSubject() {
		return mSubject;
	}

	public Teacher getTeacher() {
		return mTeacher;
	}

	public String getGroup() {
		// The group is the class of the first student; an empty list gives null.
		Student first = mStudents.isEmpty() ? null : mStudents.iterator().next();
		return first != null ? first.getKlass() : null;
	}

	public int getRoom() {
		return mRoom;
	}

	public int getDay() {
		return mDay;
	}

	public int getLesson() {
		return mLesson;
	}
}
