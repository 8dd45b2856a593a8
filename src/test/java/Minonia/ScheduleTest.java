package Minonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import Minonia.Beans.MethodParamsBeanTest;

/**
 * Pradinis pavyzdžio tvarkaraštis (kabinetas 0, išskyrus kur nurodyta):
 * Pr: 1 MAT Žemaitis; 2 FIZ Kazlauskienė, LIT Šimkus (1).
 * An: 1 MAT Žemaitis; 2 LIT Kazlauskienė.
 * Tr: 1 MAT Šimkus; 2 LIT Kazlauskienė.
 * Kt: 1 MAT Šimkus, FIZ Kazlauskienė (1); 2 LIT Kazlauskienė.
 * Pn: 1 FIZ Kazlauskienė, LIT Šimkus (1).
 * Šimkus nedirba pirmadieniais ir trečiadieniais.
 */
public class ScheduleTest {
	private static final int ZEMAITIS = 0, KAZLAUSKIENE = 1, SIMKUS = 2;
	private Schedule schedule;
	private Property prop;

	@Before
	public void build() throws IOException {
		File folder = Files.createTempDirectory("minonia").toFile();
		// The temporary folder's parent becomes the root directory and its name the output folder.
		// The schedule uses 50 rooms.
		schedule = new Schedule(MethodParamsBeanTest.SAMPLE, folder.getParent(), 50, folder.getName());
		prop = property(7);
	}

	private Property property(int maxLimit) {
		// From the penalties below: 5 is a student window, 300 a teacher window, 400 a working day
		// off and 1700 each hour over the limit.
		return new Property(5, 300, 400, 1700, maxLimit, schedule.getRootDir(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	}

	private Teacher teacher(int nr) {
		return schedule.getData().getTeachers()[nr];
	}

	@Test
	public void penaltyCountsWindowsDaysOffAndTheHourLimit() {
		assertEquals(2, schedule.countOff());
		assertEquals(0, schedule.overMaxLimit(7));
		assertEquals(4, schedule.overMaxLimit(1));
		// Šimkus teaches on Monday and Wednesday, his two days off, so the penalty is 2 × 400 =
		// 800.
		assertEquals(800, schedule.countPenalty(prop));
		// With a limit of 1 there are 4 excess hours, each adding 1700.
		assertEquals(800 + 4 * 1700, schedule.countPenalty(property(1)));

		// An LIT į 3-ią pamoką: 5 mokiniams langas 2-oje
		assertTrue(schedule.moveTeacher(schedule.getLastLesson(KAZLAUSKIENE, 1), new PointL(1, 2, 0)));
		assertEquals(5, schedule.studWindow());
		assertEquals(0, schedule.teachWindow());
		// Five students each get one window at 5, giving 800 + 25.
		assertEquals(800 + 5 * 5, schedule.countPenalty(prop));

		// An MAT į Pr 3-ią: Žemaičiui langas Pr 2-oje, mokiniams An prasideda 3-ia
		assertTrue(schedule.moveTeacher(new PointL(1, 0, 0), new PointL(0, 2, 0)));
		assertEquals(0, schedule.studWindow());
		assertEquals(1, schedule.teachWindow());
		assertEquals(800 + 300, schedule.countPenalty(prop));
	}

	@Test
	public void windowsAreCountedOncePerGap() {
		// Kt Kazlauskienė: 1 FIZ, 2 LIT, 4 LIT (iš An), 6 LIT (iš Tr) - du langai; tiek pat 5 LIT mokiniams
		assertTrue(schedule.moveTeacher(new PointL(1, 1, 0), new PointL(3, 3, 0)));
		assertTrue(schedule.moveTeacher(new PointL(2, 1, 0), new PointL(3, 5, 0)));
		assertEquals(2, schedule.teachWindow());
		// A gap counts once however many lessons it spans. Gaps at lessons 3 and 5 give 2, and 5
		// students × 2 = 10.
		assertEquals(5 * 2, schedule.studWindow());
	}

	@Test
	public void lastOfTheRoomsIsBooked() throws IOException {
		File folder = Files.createTempDirectory("minonia").toFile();
		// Only 2 rooms, so room 1 is the last one.
		schedule = new Schedule(MethodParamsBeanTest.SAMPLE, folder.getParent(), 2, folder.getName());
		// Pr 2-oje LIT Šimkus - kabinete 1, kaip ir esant 50 kabinetų
		assertTrue(schedule.isPlaceholder(new PointL(0, 1, 1)));
		assertTrue(teacher(SIMKUS).isBusy(0, 1));
		assertEquals(800, schedule.countPenalty(prop));
	}

	@Test
	public void findsATeachersWindowAndAFreeRoomInIt() {
		assertFalse(schedule.findTeachWindow(ZEMAITIS).isPointL());
		schedule.moveTeacher(new PointL(1, 0, 0), new PointL(0, 2, 0));
		PointL window = schedule.findTeachWindow(ZEMAITIS);
		assertTrue(window.isPointL());
		assertEquals(0, window.getX());
		assertEquals(1, window.getY());
		// Monday lesson 2 is now free for Žemaitis. Rooms 0 and 1 are taken then, so room 2 is the
		// first free one.
		assertEquals(2, window.getZ());
	}

	@Test
	public void moveIsTestedDoneAndUndone() {
		PointL from = new PointL(1, 0, 0);
		// Pr 2-oje visi mokiniai užimti
		assertFalse(schedule.testMoveTeacher(from, new PointL(0, 1, 0)));
		// An empty point is refused as a target.
		assertFalse(schedule.moveTeacher(from, new PointL()));
		// An 6-oji pamoka tuščia: nėra ko kelti
		assertFalse(schedule.moveTeacher(new PointL(1, 5, 0), new PointL(0, 2, 0)));
		assertTrue(teacher(ZEMAITIS).isBusy(1, 0));

		assertTrue(schedule.testMoveTeacher(from, new PointL(0, 2, 0)));
		assertTrue(schedule.moveTeacher(from, new PointL(0, 2, 0)));
		assertFalse(teacher(ZEMAITIS).isBusy(1, 0));
		assertTrue(teacher(ZEMAITIS).isBusy(0, 2));
		assertTrue(schedule.getData().getStudents()[0].isBusy(0, 2));
		// 800 + 300 for Žemaitis's new window on Monday.
		assertEquals(1100, schedule.countPenalty(prop));

		// Undo restores the busy flags of both the teacher and the students, and the penalty goes
		// back to 800.
		assertTrue(schedule.UnDoMove());
		assertTrue(teacher(ZEMAITIS).isBusy(1, 0));
		assertFalse(teacher(ZEMAITIS).isBusy(0, 2));
		assertFalse(schedule.getData().getStudents()[0].isBusy(0, 2));
		assertTrue(schedule.getData().getStudents()[0].isBusy(1, 0));
		assertEquals(800, schedule.countPenalty(prop));
		assertTrue(schedule.testTeach());
		assertTrue(schedule.testStud());
	}

	@Test
	public void freeDayMovesALessonOffTheDayOff() {
		// Point (2, 0, 0) is Wednesday. After the move one day off is left: 400.
		schedule.FreeDay(SIMKUS, new PointL(2, 0, 0), prop);
		assertEquals(1, schedule.countOff());
		for (int lesson = 0; lesson < schedule.getLpd(); lesson++)
			assertFalse(teacher(SIMKUS).isBusy(2, lesson));
		assertEquals(400, schedule.countPenalty(prop));
		assertTrue(schedule.testTeach());
		assertTrue(schedule.testStud());
	}

	@Test
	public void reportListsLessonsAfterAnEmptySlotOfTheFirstRoom() throws IOException {
		// An 1-oji pamoka kabinete 0 lieka tuščia, 2-oji - Kazlauskienės LIT
		schedule.moveTeacher(new PointL(1, 0, 0), new PointL(0, 2, 0));
		schedule.printTeachersXML("Teacher_moved");
		String report = new String(Files.readAllBytes(
				new File(schedule.getRootDir(), schedule.getFolder() + "/Teacher_moved.xml").toPath()), StandardCharsets.UTF_8);
		// Piece 0 comes before the first day heading and piece 1 is Monday, so piece 2 is Tuesday.
		String tuesday = report.split("-dienis")[2];
		assertTrue(tuesday.contains("Rūta Kazlauskienė"));
	}
}
