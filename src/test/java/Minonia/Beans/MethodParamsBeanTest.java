/*
 * Integration tests that load the sample workbook into the session the way the program does, run
 * each method bean, and then check the static ResultsBean models and the report files written into
 * the run's folder. The helpers share state through those statics: run must be called before
 * folder and report, which locate the folder through the initial model of the latest run. The
 * concurrent test bypasses the beans and the session and builds Schedule and Bayes directly, each
 * in its own temporary directory.
 */
package Minonia.Beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import Minonia.Bayes;
import Minonia.JsfUtils;
import Minonia.Lesson;
import Minonia.Property;
import Minonia.Schedule;
import Minonia.ScheduleData;
import Minonia.Student;

public class MethodParamsBeanTest {
	/**
	 * Resolved against the basedir system property, falling back to the working directory when
	 * that property is unset.
	 */
	public static final String SAMPLE = System.getProperty("basedir", ".") + "/examples/mokykla.xml";

	// Pavyzdinė darbo knyga įkeliama taip, kaip ją įkelia programa
	public static void upload() throws IOException {
		JsfUtils.persistInSession(Files.readAllBytes(Paths.get(SAMPLE)), UploadBean.SER_KEY_BYTES);
	}

	// Ataskaitų katalogas paskutiniam vykdymui
	public static File folder() {
		// Uses whichever run last set ResultsBean.initial, so reports come from the most recent
		// run call.
		Schedule initial = ResultsBean.initial.getOriginalSchedule();
		return new File(initial.getRootDir(), initial.getFolder());
	}

	public static String report(String name) throws IOException {
		return new String(Files.readAllBytes(new File(folder(), name).toPath()), StandardCharsets.UTF_8);
	}

	static void run(MethodParamsBean bean) throws IOException {
		upload();
		// Every method must finish with the RESULTS outcome and must not end with a higher penalty
		// than the initial timetable.
		assertEquals(JsfUtils.Outcome.RESULTS, bean.set());
		assertTrue(ResultsBean.fin.getPenalty() <= ResultsBean.initial.getPenalty());
	}

	/**
	 * Total lesson count over all day and lesson slots, skipping null slots.
	 */
	public static int count(List<Lesson>[][] schedule) {
		int count = 0;
		for (List<Lesson>[] day : schedule)
			for (List<Lesson> lessons : day)
				if (lessons != null) count += lessons.size();
		return count;
	}

	@Test
	public void initialTimetableIsBuiltFromTheWorkbook() throws IOException {
		ParamsMCBean bean = new ParamsMCBean();
		// One iteration is enough because this test checks only the initial timetable and its
		// reports.
		bean.setIterations(1);
		run(bean);
		Schedule initial = ResultsBean.initial.getOriginalSchedule();
		assertTrue(initial.testTeach());
		assertTrue(initial.testStud());

		ScheduleData data = initial.getData();
		assertEquals("Petras Šimkus", data.getTeachers()[2].getName());
		assertEquals(1, data.getTeachers()[2].getOff()[0]);
		assertEquals(3, data.getTeachers()[2].getOff()[1]);
		// mokiniai su klase iš lapo pavadinimo ir visomis savaitės pamokomis
		String[][] expected = {
				{ "Ąžuolas Butkus", "1a", "9" }, { "Eglė Jankauskaitė", "1a", "7" }, { "Tomas Petraitis", "1a", "6" },
				{ "Gabija Stankevičiūtė", "1b", "8" }, { "Lukas Vaitkus", "1b", "6" }, { "Ieva Kairytė", "1b", "8" } };
		Student[] students = data.getStudents();
		assertEquals(expected.length, students.length);
		for (int i = 0; i < students.length; i++) {
			assertEquals(expected[i][0], students[i].getName());
			assertEquals(expected[i][1], students[i].getKlass());
			// Each student's lesson count in the initial timetable must equal the expected weekly
			// total, with the student's name as the failure message.
			assertEquals(expected[i][0], Integer.parseInt(expected[i][2]),
					count(ResultsBean.initial.getStudentSchedule(expected[i][0])));
		}
		// "but" dalykas (MAT) dedamas pirmas, nors lape jis antras
		for (Lesson lesson : ResultsBean.initial.getSchedule()[0][0])
			assertEquals("MAT", lesson.getSubject().getSubjCode());

		for (String name : new String[] { "Groups_initial.xml", "Subjects_initial.xml", "Teacher_initial.xml", "SubjGroups_initial.xml" })
			assertTrue(name, report(name).contains("1-dienis / (Monday)"));
		// There is one report file per student and one per teacher: six and three in the sample.
		assertEquals(6, new File(folder(), "students_initial").list().length);
		assertEquals(3, new File(folder(), "teachers_initial").list().length);
		// įkeltas failas - vykdymo kataloge, ne darbiniame
		assertArrayEquals(Files.readAllBytes(Paths.get(SAMPLE)), Files.readAllBytes(new File(folder(), "input.xml").toPath()));
	}

	@Test
	public void monteCarloUsesItsBeanValues() throws IOException {
		ParamsMCBean bean = new ParamsMCBean();
		bean.setIterations(7);
		bean.setK(50);
		run(bean);
		String summary = report("Summary_MIG.xml");
		// The trailing < anchors the value at the end of the cell, so 7 cannot match a cell
		// holding 70.
		assertTrue(summary.contains("Iterations:               7<"));
		assertTrue(summary.contains("Optimized Penalty Points.........." + ResultsBean.fin.getPenalty() + "<"));
		assertTrue(report("Analisis.xml").contains("<Table>"));
	}

	@Test
	public void simulatedAnnealingUsesItsBeanValues() throws IOException {
		ParamsSABean bean = new ParamsSABean();
		bean.setIterations(37);
		bean.setInitialTemperature(500.5);
		bean.setCoolingRate(0.5);
		run(bean);
		String summary = report("Summary_SA.xml");
		assertTrue(summary.contains("Iterations:        SA     37<"));
		assertTrue(summary.contains("initial temperature   X1  500.5<"));
		assertTrue(summary.contains("initial cooling rate  X2  0.5<"));
		assertTrue(summary.contains("Optimized Penalty Points.........." + ResultsBean.fin.getPenalty() + "<"));
		assertTrue(report("Analise_SA.xml").contains("<Table>"));
	}

	// blogesnis tvarkaraštis kartais priimamas, bet geriausias neperrašomas
	@Test
	public void simulatedAnnealingKeepsItsBestTimetable() throws IOException {
		run(new ParamsSABean());
		// Column 2 of each SA analysis row holds the best penalty so far. It must never rise from
		// row to row, and the final penalty must not exceed its last value.
		List<Integer> best = penalties(report("Analise_SA.xml"), 2);
		for (int i = 1; i < best.size(); i++)
			assertTrue(best.toString(), best.get(i) <= best.get(i - 1));
		assertTrue(ResultsBean.fin.getPenalty() <= best.get(best.size() - 1));
	}

	@Test
	public void bayesUsesItsBeanValues() throws IOException {
		ParamsBayesBean bean = new ParamsBayesBean();
		bean.setIterationsSa(11);
		bean.setIterationsBayes(6);
		bean.setBayesX1(100);
		bean.setBayesX2(200);
		bean.setBayesY1(2);
		bean.setBayesY2(3);
		run(bean);
		String summary = report("Summary_Bayes.xml");
		assertTrue(summary.contains("Iterations:        SA     11<"));
		assertTrue(summary.contains("Iterations:        BAYES  6<"));
		assertTrue(summary.contains(" X1(min) = 100  X2(min) = 2<"));
		assertTrue(summary.contains(" X1(max) = 200  X2(max) = 3<"));
		// kiekvienas SA paleidimas su pradine temperatūra iš [X1(min), X1(max)]
		Matcher row = Pattern.compile("<Row><Cell><Data ss:Type=\"String\">\\d+</Data></Cell><Cell><Data ss:Type=\"String\">([0-9.]+)<")
				.matcher(report("Analise_Bayes.xml"));
		// runs counts the matched analysis rows. The pattern captures each row's second cell;
		// every captured temperature must lie between 100 and 200, and the row count must equal
		// the six Bayes iterations.
		int runs = 0;
		for (; row.find(); runs++) {
			double temperature = Double.parseDouble(row.group(1));
			assertTrue(row.group(1), temperature >= 100 && temperature <= 200);
		}
		assertEquals(6, runs);
	}

	// mažiau nei 5 Bayes iteracijų: visi SA paleidimai pradinėse porose, tada suvestinė ir ataskaitos
	@Test
	public void bayesRunsWithFewerThanFiveIterations() throws IOException {
		ParamsBayesBean bean = new ParamsBayesBean();
		bean.setIterationsSa(11);
		bean.setIterationsBayes(3);
		run(bean);
		String summary = report("Summary_Bayes.xml");
		assertTrue(summary.contains("Iterations:        BAYES  3<"));
		assertTrue(summary.contains("Optimized Penalty Points.........." + ResultsBean.fin.getPenalty() + "<"));
		// Rows with exactly four cells are the per-iteration rows, so three Bayes iterations give
		// three of them, and the optimized reports are still written.
		assertEquals(3, penalties(report("Analise_Bayes.xml"), 4).size());
		assertTrue(report("Teacher_optimal.xml").contains("1-dienis / (Monday)"));
		assertEquals(6, new File(folder(), "students_optimized").list().length);
		assertEquals(3, new File(folder(), "teachers_optimized").list().length);
	}

	// du Bayes vykdymai vienu metu: kiekvienas skaičiuoja savo rezultatus
	@Test
	public void twoBayesRunsAtOnceKeepTheirOwnCounts() throws Exception {
		final File[] folders = new File[2];
		final Exception[] errors = new Exception[2];
		Thread[] threads = new Thread[2];
		for (int i = 0; i < 2; i++) {
			final int nr = i;
			// Separate temporary directories keep the two runs from writing into the same folder.
			// The Schedule receives the parent directory and the folder name separately.
			folders[i] = Files.createTempDirectory("minonia").toFile();
			threads[i] = new Thread() {
				public void run() {
					try {
						Schedule schedule = new Schedule(SAMPLE, folders[nr].getParent(), 50, folders[nr].getName());
						new Bayes(schedule, new Property(5, 300, 400, 1700, 7, schedule.getRootDir(),
								0, 0, 3, 6, 0, 0, 0, 100, 2, 200, 3, 0, 0, 0));
					} catch (Exception ex) {
						// Exceptions are stored per thread, because an exception inside a thread
						// would not fail the test; they are rethrown after both joins.
						errors[nr] = ex;
					}
				}
			};
		}
		for (Thread thread : threads) thread.start();
		for (Thread thread : threads) thread.join();
		for (int i = 0; i < 2; i++) {
			if (errors[i] != null) throw errors[i];
			String analysis = new String(Files.readAllBytes(new File(folders[i], "Analise_Bayes.xml").toPath()), StandardCharsets.UTF_8);
			// Six rows in each folder show that neither run's count was mixed with the other's.
			assertEquals(6, penalties(analysis, 4).size());
			String summary = new String(Files.readAllBytes(new File(folders[i], "Summary_Bayes.xml").toPath()), StandardCharsets.UTF_8);
			assertTrue(summary.contains("Iterations:        BAYES  6<"));
		}
	}

	// ataskaitos eilučių paskutinio (baudos) langelio reikšmės
	static List<Integer> penalties(String report, int cells) {
		List<Integer> result = new ArrayList<Integer>();
		// Matches rows of exactly cells cells, where the first cells - 1 are numeric strings and
		// the last is an integer. For cells 4 the quantifier is {3}. Rows of any other shape are
		// skipped.
		Matcher row = Pattern.compile("<Row>(?:<Cell><Data ss:Type=\"String\">[0-9.]+</Data></Cell>){" + (cells - 1)
				+ "}<Cell><Data ss:Type=\"String\">(\\d+)</Data></Cell></Row>").matcher(report);
		while (row.find()) result.add(Integer.parseInt(row.group(1)));
		return result;
	}
}
