package Minonia;

import java.io.Serializable;

/*
 * Builds the schedule from the loaded data.
 * 
 * Subjects of type "but" are placed first, all other subjects after them.
*/
public class StudTeachSchedule implements Serializable{
	private static final long serialVersionUID = 7759427429188522370L;
	private Teacher[] teachers;
	private Subject[] subjects;
	private Student students[];
	private ScheduleData data;
	// day, lesson, parallel
	private Teacher TeacherSchedule[][][];
	// day, lesson, parallel, student
	private Student StudentSchedule[][][][];
	// day, lesson, parallel
	private Subject SubjectSchedule[][][];
	// day, lesson, parallel
	private String GroupSchedule[][][];
	// day, lesson, parallel; true when the room is taken
	private boolean placeholder[][][];
	private int StudentCount[][][];
	/**
	 * Index of the teacher reserved by the last FindFreeTeacher call, or -1 when none was found.
	 */
	private int teacher;
	private int lpd;
	private int classCount = 10;
	/**
	 * Also the length of group and of the last StudentSchedule dimension; the two must match
	 * because seats are copied index by index.
	 */
	private int maxPerGroup = 30;
	/**
	 * Filled by CollectStudGroup and read by PlaceSubj and unsetGroup; valid only for the most
	 * recent call.
	 */
	private int group[];
	private int count;

	/**
	 * Overrides the default of 10; maxClass sets the room (parallel) dimension of every schedule
	 * array.
	 */
	StudTeachSchedule(ScheduleData dataIn, int lpd, int maxClass) {
		classCount = maxClass;
		this.lpd = lpd;
		int i;
		data = dataIn;
		teachers = data.getTeachers();
		subjects = data.getSubjects();
		students = data.getStudents();
		// All arrays are indexed [day][lesson][room], so day must stay below NUMBER_OF_DAYS,
		// lesson below lpd and room below maxClass.
		TeacherSchedule = new Teacher[ScheduleModel.NUMBER_OF_DAYS][lpd][classCount];
		StudentSchedule = new Student[ScheduleModel.NUMBER_OF_DAYS][lpd][classCount][maxPerGroup];
		SubjectSchedule = new Subject[ScheduleModel.NUMBER_OF_DAYS][lpd][classCount];
		GroupSchedule = new String[ScheduleModel.NUMBER_OF_DAYS][lpd][classCount];
		StudentCount = new int[ScheduleModel.NUMBER_OF_DAYS][lpd][classCount];
		placeholder = new boolean[ScheduleModel.NUMBER_OF_DAYS][lpd][classCount];
		//=====================FIRST ROUND=======================
		for (i=0; i<subjects.length; i++) if (subjects[i].getType().equals("but") == true) {
			PlaceSubj(i);
		}
		
		//=====================SECOND ROUND=====================
		for (i=0; i<subjects.length; i++) if (subjects[i].getType().equals("but") == false) {
			PlaceSubj(i);
		}
		// Report subjects that still have unplaced hours
		for (i=0; i<subjects.length; i++) {
			// Only reported; the constructor still finishes with a partial schedule.
			if (hoursLeft(subjects[i]) != 0) {System.out.println ("Failure on: " + i + ";");}
		}
	}
	/*
	 * Places all hours of the given subject into the timetable,
	 * walking through rooms (parallel), days and lessons.
	 */
	public void PlaceSubj(int i)
	{
		int iterations=0;
		boolean reported=false;
		int parallel=0;
		int day=0;
		int lesson=0;
		// Ends only when no student has hours left for the subject; teachers' remaining hours do
		// not stop it.
		while (isSubjOver(subjects[i]) == false)
		{
			
			iterations++;
			/*
			 * After too many attempts report the subject once, then keep trying a while longer
			 */
			if (iterations > 3*lpd*classCount && reported==false) {
				// report
				System.out.println(subjects[i].getSubjCode()+" - subject has not enough teachers");
				System.out.println(classCount +" - available Rooms " + lpd +" - Lessons Per day");
				reported=true;
				iterations=0;
	
			}
			// With lpd 6 and 10 rooms: the report comes on pass 181, and the exception after 601
			// more passes.
			if (iterations > 10*lpd*classCount && reported==true)
			{
				throw new RuntimeException("Fatal error! mistake in StudTeachSchedule.java");
			}
			
			// Rooms advance fastest, then days, then lessons; after the last lesson it wraps to 0,
			// so only the counter above ends a hopeless search.
			if (isBusy(day, lesson, parallel) == true) 
			{
				if (parallel<classCount-1) parallel++;
				else if ((parallel==classCount-1) && (isSubjOver(subjects[i]) == false))
				{
					// set parralel to 0;
					parallel=0;
					if (day<ScheduleModel.NUMBER_OF_DAYS-1)
					{
						// set day++;
						day++;
					}
					else
					{
						// set day=0;
						day=0;
						// Also recheck lesson
						if (lesson < lpd-1)
						{
							//set lesson ++;
							lesson++;
						}
						else 
						{
							//set lesson=0;
							lesson=0;
						}
					}
	
				}
			}
			else
			{
				// 1.1 create group list	
				// 1.2 find a teacher
				boolean minusFlag = true;
				// Both calls reserve as a side effect, with students and the teacher marked busy
				// and hours taken, so both run before the check and both are undone on failure.
				boolean flag1 = CollectStudGroup(subjects[i], day, lesson);
				boolean flag = FindFreeTeacher(subjects[i], day, lesson);
				// both a group and a teacher are needed
					if (flag == false)
					{
						flag1=false;
					}
				
					if (flag1 == false)
					{
						flag = false;
					}
	
				// 2. if flags are success reserve seats.
				if (flag == true && flag1 == true)
				{
					// Copies only up to the first -1; every seat after it is set to null.
					for (int j=0; j< group.length; j++){
						/* 
						 * fill up only the slots up to the first empty one
						 * */
						if (group[j] != -1 && minusFlag==true)
						{
							StudentSchedule[day][lesson][parallel][j] = students[group[j]];
						}
						else 
						{
							StudentSchedule[day][lesson][parallel][j] = null;
							minusFlag = false;
						}
					}
					// Set entire lesson to be taken.
					setBusy(day, lesson, parallel);
					// teacher still holds the index FindFreeTeacher just reserved.
					TeacherSchedule[day][lesson][parallel] = teachers[teacher];
					SubjectSchedule[day][lesson][parallel] = subjects[i];
					StudentCount[day][lesson][parallel] = count;
				}
				// After the two checks above the flags are equal, so this works as the else of the
				// placing branch.
				if ((flag==false && flag1==false))
				{
					// roll back the reservations made above
					if (teacher!=-1)
					{
						// unsetTeacher indexes teachers[teacher], so it must not run with -1.
						unsetTeacher(subjects[i], day, lesson);
					}
					unsetGroup(subjects[i], day, lesson);
	
	
					if (isSubjOver(subjects[i]) == false)
					{
						// Remaining rooms of this lesson are skipped: students and teachers are
						// busy per day and lesson, so another room at the same time would fail the
						// same way.
						parallel=0;
						if (day<ScheduleModel.NUMBER_OF_DAYS-1)
						{
							// set day++;
							day++;
						}
						else
						{
							// set day=0;
							day=0;
							// Also recheck lesson
							if (lesson < lpd-1)
							{
								//set lesson ++;
								lesson++;
							}
							else 
							{
								//set lesson=0;
								lesson=0;
							}
						}
					}
	
				}
	
			}
		}
	}
	/*
	 * Collects free students that still need the subject into a group and reserves them.
	 * Returns true if at least one such student was found.
	 */
	public boolean CollectStudGroup(Subject subj, int day, int lesson)
	{
		boolean ret = false;
		count = 0;
		int tempCount = 0;
		int groupCount=0;
		String temp=null;
		String[] klasses = new String[maxPerGroup];
		boolean flag = true;
		boolean testOver = false;
		// Allocate space for a group
		group = new int[maxPerGroup];
		//Preset to -1 means nothing
		for (int i=0; i<group.length; i++) group[i] = -1;
		// Students are taken in array order, so class grouping depends on that order.
		for (int i=0; i<students.length; i++) {
			// Both counters are capped at maxPerGroup so indexing group stays in range.
			if (students[i].getHours()[subj.getNr()] > 0 && students[i].isBusy(day, lesson) != true && count<maxPerGroup && tempCount<maxPerGroup)
			{
				// Set for any eligible student, even one skipped just below.
				ret = true;
				// a large group takes no students from a further class; nothing is added once the subject is over
				if ((count>17 && groupCount<=2 && temp!=null && !temp.equals(students[i].getKlass())) || testOver==true)
				{
					group[tempCount]=-1;
					tempCount++;
					flag = false;
				}
				else
				{
					group[count]=i;
					klasses[count] = students[i].getKlass();
					count++;
					tempCount++;
					// These reservations are what unsetGroup undoes.
					students[i].setBusy(day, lesson);
					students[i].getHours()[subj.getNr()]--;
					// Once the last needed hour is taken, further eligible students are skipped.
					testOver = isSubjOver(subj);
				}
				
				if (temp==null)
				{
					temp = students[i].getKlass();
					groupCount=1;
				}
				// Counts class changes between consecutive picked students, not distinct classes,
				// and stops counting after the first skip.
				if(temp!=null && !temp.equals(students[i].getKlass()) && flag==true )
				{
					temp = students[i].getKlass();
					groupCount++;
				}
				
			}
			else
			{
				if (tempCount<maxPerGroup && isSubjOver(subj)==true && students[i].isBusy(day, lesson) != true) 
				{
					group[tempCount]=-1;
					tempCount++;
				}
			}
		}
		return ret;
	}
	/*
	 * Undoes a group reservation:
	 * 	1. Unsets students as busy.
	 *  2. Gives the subject hour back to them.
	 */
	public void unsetGroup(Subject subj,int day, int lesson)
	{
		// -1 entries are empty seats and are skipped.
		for (int i=0; i < group.length; i++){
			if(group[i] != -1)
			{			
				students[group[i]].unsetBusy(day, lesson);
			}
			if(group[i] != -1)
			{			
				students[group[i]].getHours()[subj.getNr()]++;
			}
		}
	}
	/*
	 * Undoes a teacher reservation: gives back the subject hour and frees the lesson.
	 */
	public void unsetTeacher(Subject subj, int day, int lesson)
	{
		// Matched by subject code; every matching entry gets an hour back.
		for (int i=0; i<teachers[teacher].getSubjects().length; i++)
		{
			//check if subject code matches.
			if (teachers[teacher].getSubjects()[i].getSubjCode().equals(subj.getSubjCode()))
			{
				teachers[teacher].getHours()[i]++;
				teachers[teacher].unsetBusy(day, lesson);
			}
		}
	}
	/*
	 * False if any student of the given class has no hours left for the subject.
	 */
	public boolean isFullGroup(Subject subj, String group)
	{
		boolean ret = true;
		for (int i=0; i<students.length; i++)
		{
			if (students[i].getKlass().equals(group) == true && students[i].getHours()[subj.getNr()] == 0)
			{
				ret=false;
			}
		}
		return ret;
	}
	//Check whether subject lesson hours are over
	public boolean isSubjOver(Subject subj)
	{
		// True for an empty student list; zero and negative counts both count as done.
		boolean ret = true;
		for (int i=0; i<students.length; i++){
			int temp = students[i].getHours()[subj.getNr()];
			if (temp>0)
			{
				ret = false;
			}
		}
		return ret;
	}
	// Reserves the first free teacher who still has hours for the subject
	public boolean FindFreeTeacher(Subject subj, int day, int lesson)
	{
		boolean ret = false;
		teacher=-1;
		// Teachers are tried in array order; the ret guard lets only the first match be reserved
		// while the loops run on.
		for (int i=0; i<teachers.length; i++)
		{
			if (teachers[i].isBusy(day, lesson) == false)
			{
				for (int j=0;j<teachers[i].getSubjects().length;j++)
				{
					if ((teachers[i].getSubjects()[j].getSubjCode()).equals(subj.getSubjCode()) && teachers[i].getHours()[j]>0 && ret==false)
					{
						teacher=i;
						teachers[i].setBusy(day, lesson);
						teachers[i].getHours()[j]--;
						ret = true;
					}
					
				}
			}
		}
		return ret;
	}
	// Sum of hours students still need for the subject
	public int hoursLeft(Subject subj)
	{
		int ret = 0;
		for (int i=0; i<students.length; i++){
			// Negative counts are ignored.
			int temp = students[i].getHours()[subj.getNr()];
			if (temp>0)
			{
				ret += temp;
			}
		}
		return ret;
	}
	// returns string array for the student groups
	public String[][][] getGroupSchedule() {
		return GroupSchedule;
	}
	// simply returns Lpd (lesson per day)
	public int getLpd() {
		return lpd;
	}
	// returns the count of students for each placed lesson.
	public int[][][] getStudentCount() {
		// Returns the internal array itself; changes by callers show up here.
		return StudentCount;
	}
	// returns students assigned to each placed lesson.
	public Student[][][][] getStudentSchedule() {
		return StudentSchedule;
	}
	// returns subjects assigned to each placed lesson
	public Subject[][][] getSubjectSchedule() {
		return SubjectSchedule;
	}
	// returns teachers assigned to each placed lesson
	public Teacher[][][] getTeacherSchedule() {
		return TeacherSchedule;
	}
	/*
	 * Tells if the given room at the given lesson is already taken.
	 * 
	 * @param int day 0-4 - Monday...Friday
	 * @param int lesson
	 * @param int parralel - room number
	 */
	public boolean isBusy(int day, int lesson, int parallel)
	{
		// Indices out of range throw ArrayIndexOutOfBoundsException.
		return placeholder[day][lesson][parallel];
	}
	/*
	 * same arguments as isBusy. Sets placeholder to taken.
	 */
	public void setBusy(int day, int lesson, int parallel )
	{
		// Nothing in this class clears a room once it is taken.
		placeholder[day][lesson][parallel]=true;
	}
	public int getMaxPerGroup() {
		return maxPerGroup;
	}
	/**
	 * @return the placeholder
	 */
	public boolean[][][] getPlaceholder() {
		return placeholder;
	}
}
