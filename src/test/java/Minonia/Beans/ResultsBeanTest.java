/*
 * Checks ResultsBean against results computed once for the whole class. Each owner's timetable,
 * flattened into a lesson list, must equal the school timetable filtered to that owner. The zip
 * export is unpacked and compared with the files in the folder that MethodParamsBeanTest.folder
 * returns. The owner and id setters change the bean's state, so each owner check switches to the
 * school view first and to the owner view afterwards.
 */
package Minonia.Beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import Minonia.Lesson;
import Minonia.Student;
import Minonia.Beans.ResultsBean.ScheduleOwner;

public class ResultsBeanTest {
	private final ResultsBean bean = new ResultsBean();

	@BeforeClass
	public static void optimize() throws IOException {
		// Once before all tests, MethodParamsBeanTest.run is called with a ParamsMCBean set to 30
		// iterations, so every test reads the same results.
		ParamsMCBean mc = new ParamsMCBean();
		mc.setIterations(30);
		MethodParamsBeanTest.run(mc);
	}

	/**
	 * The grid is read day by day, then slot by slot, and null slots are skipped. An all-null grid
	 * gives an empty list.
	 */
	private static List<Lesson> lessons(List<Lesson>[][] schedule) {
		List<Lesson> result = new ArrayList<Lesson>();
		for (List<Lesson>[] day : schedule)
			for (List<Lesson> slot : day)
				if (slot != null) result.addAll(slot);
		return result;
	}

	private interface Owns {
		boolean owns(Lesson lesson);
	}

	// Savininko tvarkaraštyje - lygiai tos mokyklos tvarkaraščio pamokos, kurios jam priklauso
	private void assertJustOwn(ScheduleOwner owner, Owns filter) {
		// The school view is the reference. The expected list keeps its order, so the owner view
		// must list the same lessons in the same relative order.
		bean.setScheduleOwner(ScheduleOwner.School);
		List<Lesson> expected = new ArrayList<Lesson>();
		for (Lesson lesson : lessons(bean.getFinalSchedule()))
			if (filter.owns(lesson)) expected.add(lesson);
		bean.setScheduleOwner(owner);
		// This guards against a vacuous pass: an owner with no lessons would make both lists empty
		// and so equal.
		assertFalse(expected.isEmpty());
		assertEquals(expected, lessons(bean.getFinalSchedule()));
	}

	@Test
	public void timetablesHoldJustTheirLessons() {
		bean.setScheduleOwner(ScheduleOwner.School);
		// The school view must hold as many lessons as the initial result's schedule count. The
		// initial schedule holds 12.
		assertEquals(MethodParamsBeanTest.count(ResultsBean.initial.getSchedule()), lessons(bean.getFinalSchedule()).size());
		assertEquals(12, lessons(bean.getInitialSchedule()).size());

		// Each id is set before its owner check, and assertJustOwn switches to that owner only
		// after building the school-based expectation.
		bean.setTeacherId("Petras Šimkus");
		assertJustOwn(ScheduleOwner.Teacher, new Owns() {
			public boolean owns(Lesson lesson) {
				return lesson.getTeacher().getName().equals("Petras Šimkus");
			}
		});
		bean.setStudentId("Eglė Jankauskaitė");
		assertJustOwn(ScheduleOwner.Student, new Owns() {
			public boolean owns(Lesson lesson) {
				for (Student student : lesson.getStudents())
					if (student.getName().equals("Eglė Jankauskaitė")) return true;
				return false;
			}
		});
		bean.setRoomId("1");
		assertJustOwn(ScheduleOwner.Room, new Owns() {
			public boolean owns(Lesson lesson) {
				// The room id is passed as the string "1" but compared as the integer room number.
				return lesson.getRoom() == 1;
			}
		});
		bean.setGroupId("1b");
		assertJustOwn(ScheduleOwner.Group, new Owns() {
			public boolean owns(Lesson lesson) {
				return lesson.getGroup().equals("1b");
			}
		});
	}

	@Test
	public void zipHoldsTheReportsUnderLatinNames() throws IOException {
		File folder = MethodParamsBeanTest.folder();
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bean.getAsZip()));
		// Each entry is read fully into memory and keyed by its name.
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			zip.transferTo(bytes);
			entries.put(entry.getName(), bytes.toByteArray());
		}
		// 10 ataskaitų ir input.xml darbo kataloge, 6 mokinių ir 3 mokytojų - kiekviename iš keturių pakatalogių
		assertEquals(11 + 2 * (6 + 3), entries.size());
		// Entry names are the file names with diacritics replaced. The contents must stay
		// byte-identical to the files on disk.
		assertArrayEquals(Files.readAllBytes(new File(folder, "Summary_MIG.xml").toPath()), entries.get("Summary_MIG.xml"));
		assertArrayEquals(Files.readAllBytes(new File(folder, "teachers_optimized/Jonas Žemaitis.xml").toPath()),
				entries.get("teachers_optimized/Jonas Zemaitis.xml"));
		assertTrue(entries.containsKey("students_initial/Azuolas Butkus.xml"));
		assertTrue(entries.containsKey("students_optimized/Gabija Stankeviciute.xml"));
		assertTrue(entries.containsKey("teachers_initial/Ruta Kazlauskiene.xml"));

		// Each of the 18 letters maps to its plain Latin base letter with its case kept, so the
		// output is also 18 characters long.
		assertEquals("AaCcEeEeIiSsUuUuZz", bean.transform("ĄąČčĘęĖėĮįŠšŲųŪūŽž"));
	}
}
