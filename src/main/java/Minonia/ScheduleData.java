/*
 * Loads a timetable problem from an XML workbook read through XmlReadData and works out
 * per-subject workloads from it. The constructor reads in a fixed order. Students come first, from
 * the sheets between index 2 and the one before last. Subjects come next, from sheet 0, because
 * each subject's hour cap is the highest value in its student hour column. Then come group counts,
 * and finally teachers from sheet 1, whose subject codes are matched to the subjects already
 * loaded. A subject's array index, its Nr and its student hour column all line up. share and
 * analyseTeacherHours then split the needed hours among the teachers that list a subject's code.
 */
package Minonia;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Klasė skirta sudominti strukturas ketinančias naudoti pateikiamus duomenis
 *
 */
public class ScheduleData implements Serializable {
	private static final long serialVersionUID = 4886455334598304997L;
	private Student[] students;
	/**
	 * Sheet names of the student class sheets, filled only by CountGroups; the constructor leaves
	 * it unset.
	 */
	String[] GroupList;
	private Teacher[] teachers;
	/**
	 * Hours assigned per teacher array index and per position in that teacher's subject code list;
	 * set only by analyseTeacherHours.
	 */
	private int[][] subjBalance;
	/**
	 * Group size limit that turns a subject's student count into a number of groups.
	 */
	private int maxStudPerClass = 25;
	private Subject[] subjects;
	/**
	 * Groups per subject, computed once in the constructor; getGroupsPerWeek recomputes the same
	 * figures from the current data on each call.
	 */
	private int[] subjGroups;
	/**
	 * Transient, so it is null in a deserialized copy; the Read methods and CountGroups can run
	 * only on the instance built by the constructor.
	 */
	transient XmlReadData read;
	
	ScheduleData(String path){
		read = new XmlReadData(path);
		ReadStudents();
		ReadCodes();
		subjGroups = this.getGroupsPerWeek();
		ReadTeachers();
	}
	public int[] getNeededHours() {
		int fullSubject[] = new int[subjects.length];
		for(int i = 0; i < subjects.length; i++){
			 // Hours for one subject over all its groups. For example, a cap of 3 hours and 60
			 // students taking it give 3 groups of at most 25, so 9 hours. getGroupsPerWeek is
			 // recomputed for every subject here.
			 fullSubject[i] = subjects[i].getMaxSubjHours() * this.getGroupsPerWeek()[i];
		}
		return fullSubject;
	}
	
	/**
	 * Splits a subject's needed hours among the teachers who list it. It picks up to one teacher
	 * per group from those whose available hours for the subject reach the per-group average, then
	 * sets each picked teacher's needed hours to that average.
	 */
	public void shareHours(int subjNr){
		int[][] teach = getTeachersBySubj(subjects[subjNr].getSubjCode());
		int[] hours = new int[teach.length];
		int teachNeed = getGroupsPerWeek()[subjNr];
		int need = getNeededHours()[subjNr];
		// Returning here also prevents a division by zero below, because a subject with no groups
		// has zero needed hours.
		if(need == 0) return;
		for(int i = 0; i < teach.length; i++){
			// Each teacher's available hours for this subject, found by the teacher Nr and the
			// code's position in that teacher's list; -1 later marks a teacher already picked.
			hours[i] = teachers[teach[i][0]].getHours()[teach[i][1]];
		}
		int test = 0;
		if(need % teachNeed != 0) test = 1;
		// need is the hour cap times the group count, so this equals the cap, the hours one group
		// requires.
		int average = need / teachNeed ;
		int[] select = new int[teachNeed];
		boolean flag = false;
		int last = -1;
		for(int j = 0; j < select.length; j++){		
			
			// Each pass starts from the largest remaining value and keeps the last teacher in scan
			// order whose hours are at least average and no more than the previous match. For
			// example, hours [5,3,4] with average 3 pick index 1. If no teacher qualifies, the
			// slot stays -1.
			int temp = max(hours);
			last = 0;
			flag = false;
			select[j] = -1;
			for(int i = 0; i < teach.length; i++){
				if(hours[i] >= average && temp >= hours[i] && hours[i] != -1){
						flag = true;					
						temp = hours[i];
						last = i;
				} else if(!flag)
					last = -1;
			}
				select[j] = last;
				// Marking the picked teacher with -1 keeps it out of later passes.
				if(last != -1) hours[last] = -1;
		}
		// Nothing is assigned when the first pass found no qualifying teacher; any later -1 slots
		// are skipped one by one.
		if(select[0] != -1) {
		
		for(int i = 0; i < teachNeed; i++){
			if(select[i] == -1) continue;
			if(test > 0 && teachers[teach[select[i]][0]].getHours()[teach[select[i]][1]] - average > 0){
				teachers[teach[select[i]][0]].setHoursNeeded(teach[select[i]][1], average + 1);
				test--;
			} else teachers[teach[select[i]][0]].setHoursNeeded(teach[select[i]][1], average);
			}
		}
		
		
	}
	
	/**
	 * Throws on an empty array, so callers must pass at least one element.
	 */
	public int max(int[] arr){
		int ret = arr[0];
		for(int i = 0; i < arr.length; i++){
			if(arr[i] > ret) ret = arr[i];
		}
		return ret;
	}
	
	/**
	 * Builds one Subject per row of sheet 0 after its header row: cell 0 gives the code, cell 1
	 * the type, and the cap comes from the student hour column with the same index. The array is
	 * allocated before analyseStudentSubjects runs, because that method sizes its result from
	 * subjects.length.
	 */
	public void ReadCodes(){
		
		int row_count = read.getRow_count(0);
		subjects = new Subject[row_count - 1];
		int[] maxSubjHourCount = analyseStudentSubjects();
		for(int i = 0; i < row_count; i++){
			Node n = read.getData(0).item(i);
			Element eilute = (Element) n;
			if(i > 0){
				NodeList cells = eilute.getElementsByTagName("Cell");
				subjects[i-1] = new Subject();
				for(int k = 0; k < cells.getLength(); k++){
					// The k-th Data element of the row is read, so each row needs at least as many
					// Data elements as Cell elements.
					NodeList d = eilute.getElementsByTagName("Data");
					Node duom = d.item(k);
					Node text = duom.getFirstChild();
					
					if(k == 0) subjects[i-1].setSubjCode(text.getNodeValue());
						else if(k == 1) subjects[i-1].setType(text.getNodeValue());
					subjects[i-1].setMaxSubjHours(maxSubjHourCount[i-1]);
					subjects[i-1].setNr(i-1);
				}
			}
		}
	}
	
	/**
	 * Returns the Nr of the last subject with this code, or -1 when no subject matches.
	 */
	public int getSubjNrByCode(String code){
		int ret = -1;
		for(int i = 0; i < subjects.length; i++){
			if(subjects[i].getSubjCode().equals(code)) ret = subjects[i].getNr();
		}
		return ret;
	}
	
	
	//return [[teacher nr : index of the subject code in the teacher's list]]
	public int[][] getTeachersBySubj(String code){
		
		// The first pass counts matches to size the result, and the second fills it in the same
		// order; a teacher listing the code twice yields two rows. The teacher Nr equals the
		// teacher's index in teachers, because ReadTeachers sets it to the row offset.
		int count = 0;
		for(int i = 0; i < teachers.length; i++){
			for(int j = 0; j < teachers[i].getSubjCode().length; j++){
				if(teachers[i].getSubjCode()[j].equals(code)) count++;
			}
		}
		
		int[][] ret = new int[count][2];
		count = 0;
		for(int i = 0; i < teachers.length; i++){
			for(int j = 0; j < teachers[i].getSubjCode().length; j++){
				if(teachers[i].getSubjCode()[j].equals(code)){
					ret[count][0] = teachers[i].getNr();
					ret[count][1] = j;
					count++;
				}
			}
		}
		return ret;
	}
	
	/**
	 * A subject with several teachers goes through shareHours, a single teacher takes all its
	 * needed hours, and a subject nobody teaches is skipped.
	 */
	public void share(){
		for(int i = 0; i < subjects.length; i++){
			int[][] test = getTeachersBySubj(subjects[i].getSubjCode());
			if(test.length > 1)
				shareHours(i);
			else if(test.length == 1) teachers[test[0][0]].setHoursNeeded(test[0][1], this.getNeededHours()[i]);
	 
		}
		
		
	}
	
	/**
	 * Highest hour count any student has in each subject; for example, students with 2, 4 and 0
	 * hours give 4.
	 */
	public int[] analyseStudentSubjects(){ 
		int[] maxCount = new int[subjects.length];
		for(int j = 0; j < subjects.length; j++){
			for(int i = 0; i < students.length; i++){
				if(maxCount[j] < students[i].getHours()[j]) maxCount[j] = students[i].getHours()[j];
			}
		}
		return maxCount;
	}
	public int[] getGroupsPerWeek(){
		int[] Count = new int[subjects.length];
		for(int j = 0; j < subjects.length; j++){
			for(int i = 0; i < students.length; i++){
				
				if(students[i].getHours()[j] != 0) Count[j]++;
			}
			// Ceiling division by maxStudPerClass: 51 students give 2 full groups plus a remainder
			// of 1, so 3 groups; a subject nobody takes gives 0.
			int reiksm = Count[j] % maxStudPerClass;
			Count[j] = Count[j] / maxStudPerClass;
			if(reiksm > 0) Count[j]++;
		}
		return Count;
	}
	public int[] getDifferentHourCount(){
		int[] Count = new int[subjects.length];
		int[] DalykoVal = new int[students.length];
		for(int j = 0; j < subjects.length; j++){
			for(int i = 0; i < students.length;i++){
				DalykoVal[i] = students[i].getHours()[j];
			}
			for(int i = 0; i < students.length;i++){
				int reiksm = DalykoVal[i];
				for(int k = i + 1; k < students.length;k++){
					// Later copies of a value are overwritten with -1 so each distinct value is
					// counted once; for example, [2,2,0,3] becomes [2,-1,0,3] and counts 3.
					if(reiksm == DalykoVal[k]) DalykoVal[k] = -1;
				}
			}
			for(int i = 0; i < students.length;i++){
				if(DalykoVal[i] != -1) Count[j]++;
			}
			
		}
		return Count;
	}
	/**
	 * Builds one Teacher per row of sheet 1 after two header rows, reading cells by position: 3 is
	 * the name, 5 the hours per listed subject, 6 the subject codes, 7 the class groups and 8 the
	 * values passed to setOff. Nr is set to the teacher's array index, which getTeachersBySubj and
	 * shareHours rely on.
	 */
	public void ReadTeachers(){
		
		teachers = new Teacher[read.getRow_count(1) - 2];
		for(int i = 0; i < read.getRow_count(1); i++){
			Node n = read.getData(1).item(i);
			Element eilute = (Element) n;
			if(i > 1){
				NodeList cells = eilute.getElementsByTagName("Cell");
				teachers[i-2] = new Teacher();
				
				for(int k = 0; k < cells.getLength(); k++){
					Node text;
					try{
						// A Cell with no first child, or whose child has no text, throws here and
						// is treated as empty.
						text = cells.item(k).getChildNodes().item(0).getFirstChild();
					}catch(NullPointerException ex)
					{
						text = null;
									}
					if(k == 3) {
						if(text != null)
						teachers[i-2].setName("" + text.getNodeValue());
					}else if (k == 5) {
						if(text != null)
						teachers[i-2].setHours(stringToInt(text.getNodeValue()));
					} else if(k == 7 ){
						if(text != null){
						// Groups are separated by '#' and classes inside a group by '; '. A
						// trailing ';' left on the last class is stripped, so 'A; B;#C' yields
						// [[A, B], [C]].
						String[] classGroup = text.getNodeValue().split("#");
						String[][] classes = new String[classGroup.length][];
						for(int x = 0; x < classGroup.length; x++){
							classes[x] = classGroup[x].split("; ");
							classes[x][classes[x].length - 1] =  classes[x][classes[x].length - 1].replaceAll(";", "");
						}
						teachers[i-2].setClassGroups(classes);
						
						}
						
					} else if(k == 6){	
						if(text != null)
						teachers[i-2].setSubjCode(text.getNodeValue().split(";"));
						// Subjects are matched by code in listing order, so sub lines up with the
						// code list and the hours cell; a code with no matching subject leaves a
						// null entry.
						Subject[] sub = new Subject[teachers[i-2].getSubjCode().length];
						for(int subjCount = 0; subjCount < teachers[i-2].getSubjCode().length; subjCount++){ 
							for(int j = 0; j < subjects.length; j++){
								if(subjects[j].getSubjCode().equals(teachers[i-2].getSubjCode()[subjCount])) sub[subjCount] = subjects[j];
							}
						}
						teachers[i-2].setSubjects(sub);
						teachers[i-2].allocateNeeds(sub.length);
						teachers[i-2].setNr(i-2);
					
					} else if(k == 8) {
						if(text != null){
							String temp[] = text.getNodeValue().split(";");
						for(int z = 0; z < temp.length; z++)
						teachers[i-2].setOff(z, Integer.parseInt(temp[z]));}
					}
				}
			}
		}
	}
	
	/**
	 * Trims the ends and parses each ';'-separated token; for example, '3;4;' gives [3, 4] because
	 * split drops trailing empty parts. A non-numeric token throws NumberFormatException.
	 */
	public int[] stringToInt(String arr){
		String temp[] = arr.trim().split(";");
		int ret[] = new int[temp.length];	
		for(int i = 0; i < temp.length; i++){
			
			ret[i] = Integer.parseInt(temp[i]);
		}
		return ret;
	}
	
	/**
	 * Spreads twice each subject's cap evenly over the teacher slots that list it, limited by each
	 * slot's hours. It then hands the shortfall, one hour at a time, to slots that have spare
	 * hours, and stores the result in subjBalance.
	 */
	public void analyseTeacherHours(){
		int[] average = new int[subjects.length];
		int[] teachCount = new int[subjects.length];
		for(int i = 0; i < subjects.length; i++){
			for(int j = 0; j < teachers.length; j++){
				for(int subjCount = 0; subjCount < teachers[j].getSubjects().length; subjCount++){ 
					if(subjects[i].getSubjCode().equals(teachers[j].getSubjCode()[subjCount])) {
						average[i] = average[i] + teachers[j].getSubjects()[subjCount].getMaxSubjHours();
						teachCount[i]++;
					}
				}
			}
		}
		int neededhours[] = new int[subjects.length];
		for(int i = 0; i < subjects.length; i++)
		{
			neededhours[i] = subjects[i].getMaxSubjHours() * 2;
			if(teachCount[i] == 0) continue;
			// Ceiling division: a cap of 3 gives 6 hours, and with 4 slots 6/4 is 1 remainder 2,
			// so each slot aims for 2. A subject with no slot keeps a target of 0 and is skipped
			// below.
			average[i] = neededhours[i] / teachCount[i];
			int cnt = neededhours[i] % teachCount[i];
			if(cnt > 0) average[i]++;
		}
		int remainer[] = new int[subjects.length];
		int freeHours[][] = new int[teachers.length][];
		int workHours[][] = new int[teachers.length][];
		for(int i = 0; i < teachers.length; i++){
			workHours[i] = new int[teachers[i].getHours().length]; 
			freeHours[i] = new int[teachers[i].getHours().length];
			for(int j = 0; j < subjects.length; j++){
				for(int subjCount = 0; subjCount < teachers[i].getSubjects().length; subjCount++){ 
					if(subjects[j].getSubjCode().equals(teachers[i].getSubjCode()[subjCount])) {
						if(average[j] != 0){
							// A slot below the target works all its hours and adds its shortfall
							// to the subject's remainder; a slot above the target keeps its
							// surplus as free hours.
							if(average[j] - teachers[i].getHours()[subjCount] > 0){
								remainer[j] = remainer[j] + (average[j] - teachers[i].getHours()[subjCount]);
								workHours[i][subjCount] = teachers[i].getHours()[subjCount];
								freeHours[i][subjCount] = 0;
							}else if(average[j] - teachers[i].getHours()[subjCount] < 0){
								workHours[i][subjCount] = average[j];
								freeHours[i][subjCount] = teachers[i].getHours()[subjCount] - average[j];
							}else if(average[j] - teachers[i].getHours()[subjCount] == 0){
								workHours[i][subjCount] = average[j];
								freeHours[i][subjCount] = 0;
							}
						}
					}
				}
			}
		}
		for(int j = 0; j < subjects.length; j++){
		
		// Each sweep gives one hour to every matching slot with free hours, and drops one hour
		// with a printed message for each slot with none. Every matching slot lowers the
		// remainder, so the loop ends.
		while(remainer[j] > 0){
			for(int i = 0; i < teachers.length; i++){
				for(int subjCount = 0; subjCount < teachers[i].getSubjects().length; subjCount++){ 
					if(subjects[j].getSubjCode().equals(teachers[i].getSubjCode()[subjCount])) {
						if(remainer[j] != 0 && freeHours[i][subjCount] > 0){
							workHours[i][subjCount]++;
							freeHours[i][subjCount]--;
							remainer[j]--;
						} else if(remainer[j] > 0 && freeHours[i][subjCount] == 0) {
							System.out.println("Add teachers or hours :" + remainer[j] + " Subject :" + subjects[j].getSubjCode());
							remainer[j]--;
						}
						}
					}
				}
			}
		}
		subjBalance = workHours;		
	}
	/**
	 * Collects the names of the same sheets ReadStudents reads; the constructor does not call it.
	 */
	public void CountGroups(){
		
		int sheetCount = read.getSheet_count();
		GroupList = new String[sheetCount - 3];
		for(int i = 0; i < sheetCount - 3; i++){
			String name = read.getName(i + 2);
			GroupList[i] = name;
		}
		
	}
	
	/**
	 * Sizes the array from the student sheets' row counts minus two header rows each, then fills
	 * it sheet by sheet and tags each student with its sheet name as the class.
	 */
	public void ReadStudents(){
		int studentCount = 0;
		for(int i = 0; i < read.getSheet_count() - 3;i++){
			studentCount = studentCount + read.getRow_count(i+2) - 2;
		}
		students = new Student[studentCount];
		
		
		int count = 0;
		for(int j = 2; j < read.getSheet_count() - 1; j++){
			
			String klass = read.getName(j);
			for(int i = 0; i < read.getRow_count(j); i++){
			Node n = read.getData(j).item(i);
			Element row = (Element) n;
			if(i > 1){
				students[count] = new Student();
				students[count].setKlass(klass);
				NodeList cells = row.getElementsByTagName("Cell");
				
				for(int k = 0; k < cells.getLength(); k++){
					boolean flag = true;
					Node text = null;
					try{
						text = cells.item(k).getChildNodes().item(0).getFirstChild();
					}catch(NullPointerException ex){
						flag = false;
					}
						
						// Each else binds to the nearest if, so a missing cell gives Nr -1, the
						// name "null" or 0 hours. Columns 2 to 33 become hour indexes 0 to 31, and
						// later columns are ignored.
						if(k == 0) if(flag) students[count].setNr(Integer.parseInt(text.getNodeValue()));
						else students[count].setNr(-1);
						else if(k == 1) if(flag) students[count].setName(text.getNodeValue());
						else students[count].setName("null");
						else if(k < 34) if(flag) students[count].setHour(k-2, Integer.parseInt(text.getNodeValue()));
						else students[count].setHour(k-2,0);
												
					}
				count++;
				}
			}
		}
		
	}
	
	/**
	 * Returns an index into teachers for each place the class appears in a teacher's groups, so a
	 * teacher listing it twice appears twice. Counting first sizes the array exactly.
	 */
	public int[] getClassTeachers(String clas){
		int temp = 0;
		for(int i = 0; i < teachers.length; i++){
			for(int j = 0; j < teachers[i].getClassGroups().length; j++){
				for(int k = 0; k < teachers[i].getClassGroups()[j].length; k++){
					if(clas.equals(teachers[i].getClassGroups()[j][k]))
						temp++;
				}
			}
		}
		int[] ret = new int[temp];
		temp = 0;
		for(int i = 0; i < teachers.length; i++){
			for(int j = 0; j < teachers[i].getClassGroups().length; j++){
				for(int k = 0; k < teachers[i].getClassGroups()[j].length; k++){
					if(clas.equals(teachers[i].getClassGroups()[j][k])){
						ret[temp] = i;
						temp++;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Indexes into students whose class equals clas, in array order.
	 */
	public int[] getClassStudents(String clas){
		int temp = 0;
		for(int i = 0; i < students.length; i++){
			if(clas.equals(students[i].getKlass()))
				temp++;
		}
		int[] ret = new int[temp];
		temp = 0;
		for(int i = 0; i < students.length; i++){
			if(clas.equals(students[i].getKlass())){
				ret[temp] = i;
				temp++;
			}
		}
		return ret;
	}
	public String[] getSubjCodes(){
		String subjCodes[] = new String[subjects.length];
		for(int i = 0; i < subjects.length; i++){
			subjCodes[i] = subjects[i].getSubjCode();
		}
		return subjCodes;
	}
	public Student[] getStudents() {
		return students;
	}
	public Teacher[] getTeachers() {
		return teachers;
	}
	public int[][] getSubjBalance() {
		return subjBalance;
	}
	public int[] getSubjGroups() {
		return subjGroups;
	}
	public Subject[] getSubjects() {
		return subjects;
	}
	public String[] getGroupList() {
		return GroupList;
	}
	
	

}
