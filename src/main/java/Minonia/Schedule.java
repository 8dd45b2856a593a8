/*
 * Builds a weekly timetable from input data, checks it, exports it as XML row files, and then
 * improves it by moving classes between slots. Each class occupies a cell addressed by day, lesson
 * and parallel index, and that cell is held in step across the subject, teacher, student, group,
 * count and placeholder arrays. moveTeacher and unSet are the only methods that change cells, and
 * they also update the busy flags on the Teacher and Student objects. The window, day-off and
 * over-limit counters read those flags and arrays, and countPenalty combines them into a weighted
 * score. FindBestFill and findBestPoint try a move, score it and undo it.
 */
package Minonia;

import java.io.File;
import java.io.Serializable;

public class Schedule implements Serializable {
	private static final long serialVersionUID = -2456493396322851990L;
	/**
	 * Indexed [day][lesson][parallel]; a null entry marks a free parallel in that day and lesson.
	 */
	private Subject[][][] SubjectSchedule;
	private Teacher[][][] TeacherSchedule;
	/**
	 * The fourth index is a student slot within the class; null slots are skipped everywhere, and
	 * several checks only look at the first maxpergr slots.
	 */
	private Student[][][][] StudentSchedule;
	private String[][][] GroupSchedule;
	private int[][][] StudentCount;
	/**
	 * True where a class sits in the cell; moveTeacher sets it and unSet clears it, and
	 * overMaxLimit counts it per day and parallel.
	 */
	private boolean[][][] placeholder;
	private String folder;
	private ScheduleData data;
	/**
	 * Upper bound for every lesson loop; it is fixed here and not taken from the data.
	 */
	private int lpd = 15;
	/**
	 * Upper bound for every parallel loop; the constructor replaces it unless it is given 0.
	 */
	private int maxClasses = 30;
	/**
	 * Transient, so it is not serialized; it is used only while the constructor builds the initial
	 * arrays.
	 */
	private transient StudTeachSchedule TL;
	private Teacher[] teachers;
	private Student[] students;
	/**
	 * Source and target of the most recent moveTeacher call, read by UnDoMove; the target's Z
	 * holds the parallel that was actually used.
	 */
	private PointL lastFrom;
	private PointL lastTo;
	private String rootdir;
	private int maxpergr;

	/**
	 * Leaves every field unset; clone fills it in.
	 */
	Schedule(){}

	public Schedule(String Path ,String rootdir ,int maxclass, String folder){
		// A value of 0 keeps the default of 30 parallels.
		if(maxclass!=0) maxClasses = maxclass;
		this.rootdir = rootdir;
		this.folder = folder;
		data = new ScheduleData(Path);
		teachers = data.getTeachers();
		students = data.getStudents();
		System.out.println("Data ready... Compiling Initial Schedule ");
		// The arrays below come from this object, so their sizes follow lpd and maxClasses.
		TL = new StudTeachSchedule(data, lpd, maxClasses);
		SubjectSchedule = TL.getSubjectSchedule();
		TeacherSchedule = TL.getTeacherSchedule();
		StudentSchedule = TL.getStudentSchedule();
		GroupSchedule = TL.getGroupSchedule();
		StudentCount =  TL.getStudentCount();
		placeholder = TL.getPlaceholder();
		maxpergr = TL.getMaxPerGroup();
		System.out.println("Compiling Complete ... ");

		// Must run before the exports, because the group column of every file reads GroupSchedule.
		getGroups();

		System.out.print("Testing Teachers: ");
		if(testTeach()) System.out.println("Pass"); else System.out.println("Fail");
		System.out.print("Testing Students: ");
		if(testStud()) System.out.println("Pass"); else System.out.println("Fail");
		System.out.println("Parsing results ...");
		// The four summary files are written directly under rootdir/folder.
		printGroupsXML("Groups_initial");
		printSubjectsXML("Subjects_initial");
		printTeachersXML("Teacher_initial");
		printSubjGroupsXML(null);

		File f = new File(rootdir + "/" + folder + "/students_initial");
		// mkdir returns false both when it fails and when the directory already exists, so the
		// message below cannot tell the two cases apart.
		boolean test = f.mkdir();
		if(test) System.out.println("Dir /"+folder+"/students_initial Created");
		else System.out.println("Dir /"+folder+"/students_initial NOT Created OR it already  Exists");

		for (int i = 0; i < data.getStudents().length; i++) {
			printStudentXML(data.getStudents()[i], "students_initial");
		}
		f = new File(rootdir + "/" + folder + "/teachers_initial");
		test = f.mkdir();
		if(test) System.out.println("Dir  c:/"+folder+"/teachers_initial Created");
		else System.out.println("Dir c:/"+folder+"/teachers_initial NOT Created OR it already Exists");

		for (int i = 0; i < data.getTeachers().length; i++) {
			printTeacherXML(data.getTeachers()[i], "teachers_initial");
		}
		System.out.println("Parse Complete... ");
		System.out.println("Initial  Schedule Process Complete...");
	}

	/**
	 * True when the teacher is busy in the lesson after wind's lesson but free in the one after
	 * that; for wind lesson 3 it checks lesson 4 busy and lesson 5 free.
	 */
	public boolean isBeforeLast(int teach, PointL wind){
		return (teachers[teach].isBusy(wind.getX(), wind.getY()+1) && !teachers[teach].isBusy(wind.getX(), wind.getY()+2));
	}

	/**
	 * Returns true only if the target day and lesson has a free parallel, the class's teacher is
	 * free then, and none of its first maxpergr students is busy then.
	 */
	public boolean testMoveTeacher(PointL from, PointL to){
		boolean ret = false;
		// Any null parallel at the target sets ret, but the checks below can still clear it.
		for (int i = 0; i < maxClasses; i++) if(TeacherSchedule[to.getX()][to.getY()][i]==null) ret = true;

		if(!TeacherSchedule[from.getX()][from.getY()][from.getZ()].isBusy(to.getX(), to.getY())){
			for (int i = 0; i < maxpergr; i++)
				if(StudentSchedule[from.getX()][from.getY()][from.getZ()][i] != null)
					if(StudentSchedule[from.getX()][from.getY()][from.getZ()][i].isBusy(to.getX(), to.getY()))
						ret = false;
		}else ret = false;

		return ret;
	}

	/**
	 * Moves the class at from into the first free parallel of to's day and lesson, copying every
	 * per-cell array and then clearing the source with unSet. It returns false and changes nothing
	 * when to is null or invalid, when no parallel is free, or when the source is empty or its
	 * teacher is already busy at the target.
	 */
	public boolean moveTeacher(PointL from, PointL to){
		// Recorded before any check, so a failed move still replaces the undo source.
		lastFrom = from;
		if(to==null || !to.isPointL()) return false;
		int day = to.getX();
		int lesson = to.getY();
		int parallel = -1;
		boolean flag = true;
		// flag clears on the first null entry, so parallel is the lowest free index; for example,
		// with parallels 0 and 1 taken and 2 free, to gets Z = 2.
		for (int i = 0; i < maxClasses; i++) if(TeacherSchedule[day][lesson][i]==null&&flag){ flag = false; parallel = i; }
		to.setZ(parallel);
		lastTo = to;
		// lastTo has already been stored with Z = -1 at this point.
		if(flag){ System.out.println("Imposible to move"); return false; }

		int fromd = from.getX();
		int froml = from.getY();
		int fromp = from.getZ();
		if(TeacherSchedule[fromd][froml][fromp]==null|| TeacherSchedule[fromd][froml][fromp].isBusy(day, lesson)){
			System.out.println("Imposible to move");
			return false;
		}

		// Busy flags are set on the target before unSet(from) clears the source, because unSet
		// works on the same Teacher and Student objects.
		TeacherSchedule[day][lesson][parallel] = TeacherSchedule[fromd][froml][fromp];
		TeacherSchedule[day][lesson][parallel].setBusy(day, lesson);
		// Copies every slot, including nulls, so the target cell ends up identical to the source
		// before the source is cleared.
		for (int i = 0; i < StudentSchedule[day][lesson][parallel].length; i++) {
			StudentSchedule[day][lesson][parallel][i] = StudentSchedule[fromd][froml][fromp][i];
			if(StudentSchedule[day][lesson][parallel][i]!=null&&!StudentSchedule[day][lesson][parallel][i].isBusy(day, lesson))
				StudentSchedule[day][lesson][parallel][i].setBusy(day, lesson);
		}
		SubjectSchedule[day][lesson][parallel] = SubjectSchedule[fromd][froml][fromp];
		StudentCount[day][lesson][parallel] = StudentCount[fromd][froml][fromp];
		GroupSchedule[day][lesson][parallel] = GroupSchedule[fromd][froml][fromp];
		setPlaceholder(to);
		unSet(from);
		return true;
	}

	/**
	 * Moves the class back to the day and lesson it came from, into the first free parallel there,
	 * which may not be its old index. It also overwrites lastFrom and lastTo with the reverse
	 * move.
	 */
	public boolean UnDoMove(){
		return moveTeacher(lastTo, lastFrom);
	}

	/**
	 * Clears the busy flag at this day and lesson for the teacher and for each student in the
	 * cell, then empties every per-cell array and the placeholder. The cell must be occupied,
	 * because the teacher entry is dereferenced without a check.
	 */
	public void unSet(PointL point){
		int day  = point.getX();
		int lesson = point.getY();
		int parallel = point.getZ();
		TeacherSchedule[day][lesson][parallel].unsetBusy(day, lesson);
		TeacherSchedule[day][lesson][parallel] = null;
		for (int i = 0; i < StudentSchedule[day][lesson][parallel].length; i++) {
			if(StudentSchedule[day][lesson][parallel][i]!=null){
				StudentSchedule[day][lesson][parallel][i].unsetBusy(day, lesson);
				StudentSchedule[day][lesson][parallel][i] = null;
			}
		}
		SubjectSchedule[day][lesson][parallel] = null;
		StudentCount[day][lesson][parallel] = 0;
		GroupSchedule[day][lesson][parallel] = null;
		unsetPlaceholder(point);
	}

	/**
	 * Checks whether the two classes could swap cells: each teacher must be free at the other's
	 * day and lesson, and so must each of the first maxpergr students of both classes.
	 */
	public boolean testSwitchTeacher(PointL from, PointL to){
		boolean ret = true;
		if( !TeacherSchedule[from.getX()][from.getY()][from.getZ()].isBusy(to.getX(), to.getY())&&
				!TeacherSchedule[to.getX()][to.getY()][to.getZ()].isBusy(from.getX(), from.getY())){
			for (int i = 0; i < maxpergr; i++) {
				if(StudentSchedule[from.getX()][from.getY()][from.getZ()][i]!=null)
					if(StudentSchedule[from.getX()][from.getY()][from.getZ()][i].isBusy(to.getX(), to.getY()))
						ret = false;
				if(StudentSchedule[to.getX()][to.getY()][to.getZ()][i]!=null)
					if(StudentSchedule[to.getX()][to.getY()][to.getZ()][i].isBusy(from.getX(), from.getY()))
						ret = false;
			}
		}else ret = false;
		return ret;
	}

	/**
	 * Sums the idle lessons that lie between two busy lessons across all teachers and days. Free
	 * lessons before the first busy lesson and after the last one are not counted. Example: busy
	 * at 0, 2 and 4 and free at 1 and 3 gives 1 + 1 = 2, while busy at 0 and free from 1 to 14
	 * gives 0.
	 */
	public int teachWindow(){
		boolean inBusy = false;
		boolean outBusy = false;
		boolean inAgain = false;
		int tempCount = 0;
		int temp = 0;
		for (int teach = 0; teach < teachers.length; teach++) {
			for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++) {
				inBusy = false;
				outBusy = false;
				inAgain = false;
				temp = 0;
				for (int lesson = 0; lesson < lpd; lesson++) {
					if(teachers[teach].isBusy(day, lesson)) inBusy = true;
					if(inBusy && !teachers[teach].isBusy(day, lesson)){ temp++; outBusy = true; }
					if(outBusy&&teachers[teach].isBusy(day, lesson)) inAgain = true;

					if(inBusy&&outBusy&&inAgain){
						tempCount += temp;
						temp = 0;
						outBusy = inAgain = false;
					}
				}
			}
		}
		return tempCount;
	}

	/**
	 * Finds the teacher's last idle gap in scan order, the latest day and then the latest lesson.
	 * The point is the last free lesson of that gap, and Z is the first free parallel there, or -1
	 * when there is none or no gap was found.
	 */
	public PointL findTeachWindow(int teach){
		PointL ret = new PointL(-1, -1, -1);
		int tempCount = 0;
		for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++) {
			boolean inBusy = false;
			boolean outBusy = false;
			boolean inAgain = false;
			int temp = 0;
			for (int lesson = 0; lesson < lpd; lesson++) {
				if(teachers[teach].isBusy(day, lesson)) inBusy = true;
				if(inBusy && !teachers[teach].isBusy(day, lesson)){ temp++; outBusy = true; }
				if(outBusy&&teachers[teach].isBusy(day, lesson)) inAgain = true;

				if(inBusy&&outBusy&&inAgain){
					// lesson-1 is the free lesson just before the teacher is busy again; for busy
					// 0, free 1 and 2, busy 3 the point is lesson 2.
					ret.setPointL(day, lesson-1, 0);
					tempCount += temp;
					outBusy = inAgain = false;
				}
			}
		}
		boolean flag = false;
		for(int i = 0; i < maxClasses; i++)
			if(ret.isPointL()&&TeacherSchedule[ret.getX()][ret.getY()][i]== null&&!flag){
				ret.setZ(i);
				flag = true;
			}
		if(!flag) ret.setZ(-1);
		return ret;
	}

	/**
	 * Over the days in order, it tries the teacher's last and then first lesson of each day as a
	 * class to move into wind, and stops at the first one that testMoveTeacher accepts. It returns
	 * an empty PointL when none fits.
	 */
	public PointL findWindFill(PointL wind, int teach){
		PointL ret = new PointL();
		PointL fill = new PointL();
		boolean test = false;

		for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++) {
			if(!test){
				fill = getLastLesson(teach, day);
				test = fill.isPointL() && testMoveTeacher(fill, wind);
			}
			if(!test){
				fill = getFirstLesson(teach, day);
				test = fill.isPointL() && testMoveTeacher(fill, wind);
			}
		}
		if(test) ret = fill;
		return ret;
	}

	/**
	 * Lists every cell whose teacher has the same name as this teacher, in lesson-major order (all
	 * days of lesson 0 first). The array length is the number of busy day-and-lesson flags, so it
	 * relies on one matching cell per busy flag. wind is not used.
	 */
	public PointL[] findAnyFill(PointL wind, int teach){
		int temp = 0;
		for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++)
			for (int lesson = 0; lesson < lpd; lesson++) if(teachers[teach].isBusy(day, lesson)) temp++;
		PointL[] ret = new PointL[temp];

		temp = 0;
		for (int lesson = 0; lesson < lpd; lesson++)
			for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++)
				if(teachers[teach].isBusy(day, lesson))
					for(int parallel = 0; parallel < maxClasses; parallel++ )
						if(TeacherSchedule[day][lesson][parallel]!=null&&TeacherSchedule[day][lesson][parallel].getName().equals(teachers[teach].getName())){
							ret[temp] = new PointL(day, lesson, parallel);
							temp++;
						}
		return ret;
	}

	/**
	 * Tries each of the teacher's classes in wind, scoring each with a real move followed by
	 * UnDoMove. It keeps only strictly lower penalties, so it returns an empty PointL when no move
	 * beats the starting score.
	 */
	public PointL FindBestFill(PointL wind, int teach, Property prop){
		PointL[] points = findAnyFill(wind, teach);
		int Penalty = countPenalty(prop);
		int CurPenalty = 0;
		int best = -1;
		for (int i = 0; i < points.length; i++) {
			if(testMoveTeacher(points[i], wind)){
				boolean flag = moveTeacher(points[i], wind);
				CurPenalty = countPenalty(prop);
				if(CurPenalty< Penalty){
					best = i;
					Penalty = CurPenalty;
				}
				// Undoes only moves that succeeded, so a failed move leaves the schedule
				// unchanged.
				if(flag) UnDoMove();
			}
		}
		if(best == -1) return new PointL();
		return points[best];
	}

	/**
	 * getOff holds 1-based day numbers and 0 means no entry; for example, off {3, 0} counts the
	 * busy lessons on day index 2. Each busy lesson on a day off adds one.
	 */
	public int countOff(){
		int ret = 0;
		for (int i = 0; i < teachers.length; i++) {
			int[] off = teachers[i].getOff();
			int count=0;
			for (int k = 0; k < off.length; k++) {
				if(off[k]!=0){
					for(int lesson = 0; lesson < lpd; lesson++)
						if(teachers[i].isBusy(off[k]-1, lesson)) count++;
				}
			}
			ret += count;
		}
		return ret;
	}

	/**
	 * Looks for a cell on another day for the teacher's class at err, then hands the candidates to
	 * findBestPoint. err's Z is set to the last parallel at err's day and lesson whose teacher
	 * number equals teach.
	 */
	public void FreeDay(int teach, PointL err, Property prop){
		for (int i = 0; i < maxClasses; i++) {
			if(TeacherSchedule[err.getX()][err.getY()][i] != null)
				if(TeacherSchedule[err.getX()][err.getY()][i].getNr()== teach)
					err.setZ(i);
		}

		// First pass: counts every free parallel on other days where the class's teacher and all
		// its students are free. This gives an upper bound for the second pass, which keeps at
		// most one per lesson, so trailing entries of fill can stay null.
		int fillCount = 0;
		for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++) {
			if(day!=err.getX())
				for (int lesson = 0; lesson < lpd; lesson++) {
					for (int parallel = 0; parallel < maxClasses; parallel++) {
						boolean flag = false;
						// Bounded by the target cell's slot count but indexes err's cell, so both
						// student arrays are expected to be the same length.
						for (int i = 0; i < StudentSchedule[day][lesson][parallel].length; i++)
							if(StudentSchedule[err.getX()][err.getY()][err.getZ()][i]!=null&&StudentSchedule[err.getX()][err.getY()][err.getZ()][i].isBusy(day, lesson))
								flag = true;
						if(!TeacherSchedule[err.getX()][err.getY()][err.getZ()].isBusy(day, lesson)&&!flag&&
								TeacherSchedule[day][lesson][parallel]==null)
							fillCount++;
					}
				}
		}
		PointL[] fill = new PointL[fillCount];
		fillCount = 0;
		for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++) {
			int n = 0;
			if(day!=err.getX())
				for (int lesson = 0; lesson < lpd; lesson++) {
					boolean Lflag = false;
					for (int parallel = 0; parallel < maxClasses; parallel++) {
						boolean flag = false;
						for (int i = 0; i < StudentSchedule[day][lesson][parallel].length; i++)
							if(StudentSchedule[err.getX()][err.getY()][err.getZ()][i]!=null&&StudentSchedule[err.getX()][err.getY()][err.getZ()][i].isBusy(day, lesson))
								flag = true;
						if(!TeacherSchedule[err.getX()][err.getY()][err.getZ()].isBusy(day, lesson)&&!flag&&
								TeacherSchedule[day][lesson][parallel]==null){
							fill[fillCount] = new PointL();
							fill[fillCount].setPointL(day, lesson, parallel);
							fillCount++;
							break;
						}
						// Reached only when a parallel is rejected. Lflag therefore stays false
						// when the first parallel is accepted at once, or when there are no
						// parallels at all.
						Lflag = true;
					}
					if(!Lflag) n++;
					// A day stops being scanned after three lessons whose first parallel was taken
					// at once.
					if(n > 2) break;
				}
		}
		// Null entries left in fill are skipped by findBestPoint.
		findBestPoint(err, fill, prop);
	}

	/**
	 * Scores each candidate by moving err there, counting the penalty and undoing. A candidate
	 * whose penalty is not above the best so far becomes the new best, so among ties the later one
	 * wins. The best candidate is then applied, and undone again if it scores worse than the
	 * recorded best.
	 */
	public void findBestPoint(PointL err, PointL[] fill, Property prop){
		int Penalty = countPenalty(prop);
		int CurPenalty = Penalty;
		int bestFill = -1;
		for (int j = 0; j < fill.length; j++) {
			if(fill[j]!=null&&fill[j].isPointL()){
				moveTeacher(err, fill[j]);
				CurPenalty = countPenalty(prop);
				if(CurPenalty > Penalty)  UnDoMove();
				else{
					UnDoMove();
					Penalty = CurPenalty;
					bestFill = j;
				}
			}
		}
		if(bestFill != -1) moveTeacher(err, fill[bestFill]);
		CurPenalty = countPenalty(prop);
		if(CurPenalty > Penalty)  UnDoMove();
	}

	/**
	 * Weights come from prop; for example, 2 teacher gaps × 5 + 4 student gaps × 1 + 0 off lessons
	 * + 1 over-limit lesson × 10 = 24.
	 */
	public int countPenalty(Property prop){
		return   teachWindow()  * prop.getPTeach() +
				studWindow()   * prop.getPStud() +
				countOff()     * prop.getPOff() +
				overMaxLimit(prop.getMaxLimit()) * prop.getPMax();
	}

	/**
	 * Counts occupied lessons per day and parallel, and sums only the excess over maxLimit; 7
	 * occupied lessons against a limit of 5 add 2.
	 */
	public int overMaxLimit(int maxLimit){
		int ret = 0;
		for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++) {
			for (int parallel = 0; parallel < maxClasses; parallel++) {
				int temp = 0;
				for (int lesson = 0; lesson < lpd; lesson++) {
					PointL point = new PointL(day, lesson, parallel);
					if(isPlaceholder(point)) temp++;
				}
				if(temp-maxLimit > 0 ) ret +=temp-maxLimit;
			}
		}
		return ret;
	}

	/**
	 * Keeps overwriting the result during the scan, so it ends with the latest lesson of the day
	 * whose cell holds teacher number teach while that teacher's busy flag is set. It returns an
	 * empty PointL when there is none.
	 */
	public PointL getLastLesson(int teach, int day){
		PointL ret = new PointL();
		for (int lesson = 0; lesson < lpd; lesson++)
			for(int parallel = 0; parallel < maxClasses; parallel++)
				if(TeacherSchedule[day][lesson][parallel] != null)
					if((TeacherSchedule[day][lesson][parallel].getNr()== teach)&& teachers[teach].isBusy(day, lesson))
						ret.setPointL(day, lesson, parallel);
		return ret;
	}

	/**
	 * Only the first busy lesson of the day is examined; within it, the last parallel holding
	 * teacher number teach wins. If that lesson has no such cell, the result stays empty.
	 */
	public PointL getFirstLesson(int teach, int day){
		PointL ret = new PointL();
		boolean in = false;
		for (int lesson = 0; lesson < lpd; lesson++)
			if(teachers[teach].isBusy(day, lesson)&&!in){
				for(int parallel = 0; parallel < maxClasses; parallel++)
					if(TeacherSchedule[day][lesson][parallel] != null && TeacherSchedule[day][lesson][parallel].getNr()== teach)
						ret.setPointL(day, lesson, parallel);
				in = true;
			}
		return ret;
	}

	/**
	 * Same gap count as teachWindow, applied to students' busy flags.
	 */
	public int studWindow(){
		boolean inBusy = false;
		boolean outBusy = false;
		boolean inAgain = false;
		int tempCount = 0;
		int temp = 0;
		for (int stud = 0; stud < students.length; stud++) {
			for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++) {
				inBusy = false;
				outBusy = false;
				inAgain = false;
				temp = 0;
				for (int lesson = 0; lesson < lpd; lesson++) {
					if(students[stud].isBusy(day, lesson)) inBusy = true;
					if(inBusy && !students[stud].isBusy(day, lesson)){ temp++; outBusy = true; }
					if(outBusy&&students[stud].isBusy(day, lesson)) inAgain = true;

					if(inBusy&&outBusy&&inAgain){
						tempCount += temp;
						temp = 0;
						outBusy = inAgain = false;
					}
				}
			}
		}
		return tempCount;
	}


	/**
	 * Fails when one teacher name appears in more than one parallel of the same day and lesson.
	 */
	public boolean testTeach(){
		boolean ret = true;
		for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++)
			for (int lesson = 0; lesson < lpd; lesson++)
				for(int teach = 0; teach < teachers.length; teach++ ){
					int count = 0;
					for (int i = 0; i < maxClasses; i++) {
						if(TeacherSchedule[day][lesson][i]!=null)
							if(teachers[teach].getName().equals(TeacherSchedule[day][lesson][i].getName()))
								count++;
					}
					if(count>1) ret = false;
				}

		return ret;
	}

	/**
	 * Fails when one student name appears more than once across all parallels and slots of the
	 * same day and lesson.
	 */
	public boolean testStud(){
		boolean ret = true;
		for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++)
			for (int lesson = 0; lesson < lpd; lesson++)
				for(int stud = 0; stud < students.length; stud++){
					int count = 0;
					for (int i = 0; i < maxClasses; i++)
						for (int j = 0; j < StudentSchedule[day][lesson][i].length; j++) {
							if(StudentSchedule[day][lesson][i][j]!=null){
								if(students[stud].getName().equals(StudentSchedule[day][lesson][i][j].getName()))
									count++;
							}
						}
					if(count>1) ret = false;
				}
		return ret;
	}

	public void printSubjectsXML(String name){
		// Exactly five names are filled, so NUMBER_OF_DAYS must be at least five; any days beyond
		// that print a null name.
		String[] DayNames = new String[ScheduleModel.NUMBER_OF_DAYS];
		DayNames[0] = "Monday";
		DayNames[1] = "Tuesday";
		DayNames[2] = "Wednesday";
		DayNames[3] = "Thursday";
		DayNames[4] = "Friday";

		// The path is relative to rootdir and has the form folder/name.xml.
		XmlFileOut tvark = new XmlFileOut(folder+"/"+name+".xml", rootdir);
		for (int a=0;a<ScheduleModel.NUMBER_OF_DAYS;a++){
			tvark.startRow();
			tvark.addTag("");
			tvark.endRow();
			tvark.startRow();
			// Each day begins with an empty row, then a header row with the 1-based day number.
			tvark.addTag((a+1)+"-dienis / ("+DayNames[a]+")");
			tvark.endRow();

			for (int b=0;b<lpd;b++){
				tvark.startRow();
				tvark.addTag("(Nr.: "+(b+1)+") ->");
				// Each lesson row lists the subject code of every occupied parallel, in parallel
				// order.
				for (int c=0;c<maxClasses;c++){
					if (SubjectSchedule[a][b][c]!=null){
						tvark.addTag(SubjectSchedule[a][b][c].getSubjCode());
					}
				}
				tvark.endRow();
			}
		}
		tvark.close();
	}

	/**
	 * Writes the same day and lesson layout, listing the group string of each occupied cell.
	 */
	public void printGroupsXML(String name){
		String[] DayNames = new String[ScheduleModel.NUMBER_OF_DAYS];
		DayNames[0] = "Monday";
		DayNames[1] = "Tuesday";
		DayNames[2] = "Wednesday";
		DayNames[3] = "Thursday";
		DayNames[4] = "Friday";

		XmlFileOut tvark = new XmlFileOut(folder+"/"+name+".xml", rootdir);
		for (int a=0;a<ScheduleModel.NUMBER_OF_DAYS;a++){
			tvark.startRow();
			tvark.addTag("");
			tvark.endRow();
			tvark.startRow();
			tvark.addTag((a+1)+"-dienis / ("+DayNames[a]+")");
			tvark.endRow();

			for (int b=0;b<lpd;b++){
				tvark.startRow();
				tvark.addTag("(Nr.: "+(b+1)+") ->");
				for (int c=0;c<maxClasses;c++){
					// Occupancy is judged by the teacher entry, since GroupSchedule can be null
					// for a filled cell.
					if (TeacherSchedule[a][b][c]!=null)
					{
						tvark.addTag(GroupSchedule[a][b][c]);
					}
				}
				tvark.endRow();
			}
		}
		tvark.close();
	}
	/**
	 * Each cell is written as subject code, group and student count. A null name writes
	 * SubjGroups_initial.xml; any other name is used as given, with no .xml appended.
	 */
	public void printSubjGroupsXML(String name){
		String[] DayNames = new String[ScheduleModel.NUMBER_OF_DAYS];
		DayNames[0] = "Monday";
		DayNames[1] = "Tuesday";
		DayNames[2] = "Wednesday";
		DayNames[3] = "Thursday";
		DayNames[4] = "Friday";

		XmlFileOut tvark;
		if(name==null) tvark = new XmlFileOut(folder+"/"+"SubjGroups_initial"+".xml", rootdir);
		else {
			name = folder+"/"+name;
			tvark = new XmlFileOut(name, rootdir);
		}

		for (int a=0;a<ScheduleModel.NUMBER_OF_DAYS;a++){
			tvark.startRow();
			tvark.addTag("");
			tvark.endRow();
			tvark.startRow();
			tvark.addTag((a+1)+"-dienis / ("+DayNames[a]+")");
			tvark.endRow();

			for (int b=0;b<lpd;b++){
				tvark.startRow();
				tvark.addTag("(Nr.: "+(b+1)+") ->");
				for (int c=0;c<maxClasses;c++){
					if (TeacherSchedule[a][b][c]!=null)
					{

						tvark.addTag(SubjectSchedule[a][b][c].getSubjCode() +" - "+GroupSchedule[a][b][c]+" - "+StudentCount[a][b][c]);

					}
				}
				tvark.endRow();
			}
		}
		tvark.close();
	}

	/**
	 * A lesson row gets one subject code for each slot whose student name matches, so a student
	 * listed twice in a cell shows twice.
	 */
	public void printStudentXML(Student inStud, String folder1){
		String[] DayNames = new String[ScheduleModel.NUMBER_OF_DAYS];
		DayNames[0] = "Monday";
		DayNames[1] = "Tuesday";
		DayNames[2] = "Wednesday";
		DayNames[3] = "Thursday";
		DayNames[4] = "Friday";

		// Files go under folder/folder1 and are named after the student; the constructor creates
		// that directory before calling this.
		XmlFileOut tvark = new XmlFileOut(folder+"/"+folder1+"/"+inStud.getName()+".xml", rootdir);
		for (int day=0;day<ScheduleModel.NUMBER_OF_DAYS;day++){
			tvark.startRow();
			tvark.addTag("");
			tvark.endRow();
			tvark.startRow();
			tvark.addTag((day+1)+"-dienis / ("+DayNames[day]+")");
			tvark.endRow();

			for (int lesson=0;lesson<lpd;lesson++){
				tvark.startRow();
				tvark.addTag("(Nr.: "+(lesson+1)+") ->");
				for (int parallel=0;parallel<maxClasses;parallel++){
					for(int stud = 0; stud<StudentSchedule[day][lesson][parallel].length; stud++ )
						if (StudentSchedule[day][lesson][parallel][stud]!=null&&StudentSchedule[day][lesson][parallel][stud].getName().equals(inStud.getName()))
						{
							tvark.addTag(SubjectSchedule[day][lesson][parallel].getSubjCode());
						}
				}
				tvark.endRow();
			}
		}
		tvark.close();
	}

	/**
	 * Writes one teacher's timetable, matching cells by teacher name.
	 */
	public void printTeacherXML(Teacher inTeach, String folder1){
		String[] DayNames = new String[ScheduleModel.NUMBER_OF_DAYS];
		DayNames[0] = "Monday";
		DayNames[1] = "Tuesday";
		DayNames[2] = "Wednesday";
		DayNames[3] = "Thursday";
		DayNames[4] = "Friday";

		XmlFileOut tvark = new XmlFileOut(folder+"/"+folder1+"/"+inTeach.getName()+".xml", rootdir);
		for (int day=0;day<ScheduleModel.NUMBER_OF_DAYS;day++){
			tvark.startRow();
			tvark.addTag("");
			tvark.endRow();
			tvark.startRow();
			tvark.addTag((day+1)+"-dienis / ("+DayNames[day]+")");
			tvark.endRow();

			for (int lesson=0;lesson<lpd;lesson++){
				tvark.startRow();
				tvark.addTag("(Nr.: "+(lesson+1)+") ->");
				for (int parallel=0;parallel<maxClasses;parallel++){
					if (TeacherSchedule[day][lesson][parallel]!=null&&TeacherSchedule[day][lesson][parallel].getName().equals(inTeach.getName()))
					{
						tvark.addTag(SubjectSchedule[day][lesson][parallel].getSubjCode());
					}
				}
				tvark.endRow();
			}
		}
		tvark.close();
	}

	/**
	 * Writes the teacher name of every occupied cell.
	 */
	public void printTeachersXML(String name){
		String[] DayNames = new String[ScheduleModel.NUMBER_OF_DAYS];
		DayNames[0] = "Monday";
		DayNames[1] = "Tuesday";
		DayNames[2] = "Wednesday";
		DayNames[3] = "Thursday";
		DayNames[4] = "Friday";

		XmlFileOut tvark = new XmlFileOut(folder+"/"+name+".xml", rootdir);
		for (int a=0;a<ScheduleModel.NUMBER_OF_DAYS;a++){
			tvark.startRow();
			tvark.addTag("");
			tvark.endRow();
			tvark.startRow();
			tvark.addTag((a+1)+"-dienis / ("+DayNames[a]+")");
			tvark.endRow();

			for (int b=0;b<lpd;b++){
				tvark.startRow();
				tvark.addTag("(Nr.: "+(b+1)+") ->");
				for (int c=0;c<maxClasses;c++){
					if (TeacherSchedule[a][b][c]!=null){
						tvark.addTag(TeacherSchedule[a][b][c].getName());
					}
				}
				tvark.endRow();
			}
		}
		tvark.close();
	}

	/**
	 * Builds each cell's group string from the students' getKlass values, adding a value only when
	 * it differs from the last one added. For example, slots A, A, B, A give "A;B;A".
	 */
	public void getGroups(){
		String groups = null;
		String temp = null;

		for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++)
			for(int less=0; less < lpd; less++)
				for (int clas=0; clas < maxClasses; clas++){
					temp = null;
					// When slot 0 is empty, temp stays null and the loop adds nothing, so the
					// cell's group is null even if later slots hold students.
					if(StudentSchedule[day][less][clas][0]!=null) temp = StudentSchedule[day][less][clas][0].getKlass();
					groups = temp;
					for (int stud = 1; stud < maxpergr; stud++) {
						if(temp!=null&&StudentSchedule[day][less][clas][stud]!=null&&!temp.equals(StudentSchedule[day][less][clas][stud].getKlass())){
							temp = StudentSchedule[day][less][clas][stud].getKlass();
							groups = groups + ";" + temp;
						}
					}
					// Every cell is overwritten, including empty ones, which get null.
					GroupSchedule[day][less][clas] = groups;
				}
	}

	/**
	 * Makes a copy that shares data and TL and does not copy lastFrom or lastTo.
	 */
	@Override
	public Schedule clone(){
		Schedule temp = new Schedule();
		temp.data = this.data;
		temp.teachers = this.teachers.clone();
		temp.students = this.students.clone();
		// Array clone copies only the outermost level, so the copy shares the inner day and lesson
		// arrays and every Teacher and Student object; moves on either schedule change both.
		temp.GroupSchedule = this.GroupSchedule.clone();
		temp.lpd = this.lpd;
		temp.maxClasses = this.maxClasses;
		temp.StudentCount = this.StudentCount.clone();
		temp.StudentSchedule = this.StudentSchedule.clone();
		temp.SubjectSchedule = this.SubjectSchedule.clone();
		temp.TeacherSchedule = this.TeacherSchedule.clone();
		temp.TL = this.TL;
		temp.placeholder = this.placeholder.clone();
		temp.folder = this.folder;
		temp.rootdir = this.rootdir;
		temp.maxpergr = this.maxpergr;
		return temp;
	}

	/**
	 * Z must already hold a valid parallel index; moveTeacher sets it before calling this.
	 */
	public void setPlaceholder(PointL point){ placeholder[point.getX()][point.getY()][point.getZ()] = true; }
	public boolean isPlaceholder(PointL point){ return placeholder[point.getX()][point.getY()][point.getZ()]; }
	public void unsetPlaceholder(PointL point){ placeholder[point.getX()][point.getY()][point.getZ()] = false; }

	public ScheduleData getData(){ return data; }
	public int getLpd(){ return lpd; }
	public int getMaxClasses(){ return maxClasses; }
	public String getFolder(){ return folder; }
	
	/**
	 * Replaces only the data reference; teachers, students and the timetable arrays keep their
	 * current contents.
	 */
	public void setData(ScheduleData data) {
		this.data = data;
	}
	 public String getRootDir(){return rootdir;  }
}
