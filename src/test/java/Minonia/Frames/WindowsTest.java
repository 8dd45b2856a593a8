/*
 * Drives the Swing windows from code: it searches the component tree, sets spinner values, clicks
 * buttons by label, then checks which window MainWnd.frame points to and what the beans or summary
 * reports hold. Each method-window test uploads the sample, fills the spinners in tree order,
 * presses the run button and reads the named summary. The main-window test changes ParametersBean
 * values and restores the defaults in a finally block. Every frame is disposed after each test.
 */
package Minonia.Frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import Minonia.Beans.MethodParamsBeanTest;
import Minonia.Beans.ParametersBean;
import Minonia.Beans.ParamsMCBean;
import Minonia.Beans.ResultsBean;
import Minonia.Beans.UploadBean;

public class WindowsTest {

	@After
	public void close() {
		// Frames opened by clicks are disposed as well, so no window outlives its test.
		for (Frame frame : Frame.getFrames()) frame.dispose();
	}

	/**
	 * The search is depth-first in component order. A container that matches the type is returned
	 * but not searched further, so matches nested inside it are skipped.
	 */
	private static <T extends Component> List<T> all(Container container, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) result.add(type.cast(c));
			else if (c instanceof Container) result.addAll(all((Container) c, type));
		}
		return result;
	}

	/**
	 * This clicks the first button in search order whose text equals the label exactly. If none
	 * matches, it fails with an AssertionError carrying the label.
	 */
	private static void click(JFrame wnd, String text) {
		for (AbstractButton button : all(wnd, AbstractButton.class))
			if (button.getText().equals(text)) {
				button.doClick();
				return;
			}
		throw new AssertionError(text);
	}

	// Įveda reikšmes į lango laukus iš eilės ir paspaudžia "Vykdyti"; grąžina ataskaitą
	private static String run(MainWnd main, JFrame wnd, String summary, Object... values) throws IOException {
		MethodParamsBeanTest.upload();
		List<JSpinner> spinners = all(wnd, JSpinner.class);
		// Values map onto spinners by position, so the argument count must equal the spinner count
		// and follow tree order.
		assertEquals(values.length, spinners.size());
		for (int i = 0; i < values.length; i++) spinners.get(i).setValue(values[i]);
		click(wnd, "Vykdyti");
		// Running must make a results window current and dispose the method window.
		assertTrue(main.frame instanceof ResultsWnd);
		assertFalse(wnd.isDisplayable());
		return MethodParamsBeanTest.report(summary);
	}

	@Test
	public void mainWindowTakesTheFileAndTheParameters() throws IOException {
		ParametersBean params = new ParametersBean();
		// The defaults are read before MainWnd is built, and the spinners must show them in this
		// same order.
		Long[] defaults = { params.getNumberOfRooms(), params.getHourLimit(), params.getTeacherGap(),
				params.getStudentGap(), params.getDayOffViolation(), params.getExceedingHourLimit() };
		MainWnd main = new MainWnd();
		all(main, JTextField.class).get(0).setText(MethodParamsBeanTest.SAMPLE);
		List<JSpinner> spinners = all(main, JSpinner.class);
		for (int i = 0; i < defaults.length; i++) {
			assertEquals(defaults[i], spinners.get(i).getValue());
			// Each value is raised by one so the test can see the new values reach the bean.
			spinners.get(i).setValue(defaults[i] + 1);
		}
		click(main, "Toliau");
		try {
			// The next window is current and the main window is hidden. The params object, created
			// before the click, now returns the raised values.
			assertTrue(main.frame instanceof ThirdWnd);
			assertFalse(main.isVisible());
			Long[] set = { params.getNumberOfRooms(), params.getHourLimit(), params.getTeacherGap(),
					params.getStudentGap(), params.getDayOffViolation(), params.getExceedingHourLimit() };
			for (int i = 0; i < defaults.length; i++) assertEquals(defaults[i] + 1, set[i].longValue());
			assertArrayEquals(Files.readAllBytes(Paths.get(MethodParamsBeanTest.SAMPLE)), new UploadBean().getBytes());
		} finally {
			// The defaults are restored even when an assertion fails, so the raised values do not
			// carry into later tests.
			params.setNumberOfRooms(defaults[0]);
			params.setHourLimit(defaults[1]);
			params.setTeacherGap(defaults[2]);
			params.setStudentGap(defaults[3]);
			params.setDayOffViolation(defaults[4]);
			params.setExceedingHourLimit(defaults[5]);
		}
	}

	@Test
	public void thirdWindowOpensTheChosenMethod() {
		MainWnd main = new MainWnd();
		String[] choices = { "Monte Carlo", "Simulated Annealing", "Bayes" };
		// Each choice label is paired by index with the window class it must open.
		Class<?>[] windows = { MonteCarloWnd.class, Simulated.class, BayesWnd.class };
		for (int i = 0; i < choices.length; i++) {
			// A fresh third window is made per choice, because choosing disposes it.
			ThirdWnd third = new ThirdWnd(main);
			click(third, choices[i]);
			click(third, "Pasirinkti");
			assertEquals(windows[i], main.frame.getClass());
			assertFalse(third.isDisplayable());
		}
	}

	@Test
	public void monteCarloWindowRunsWithItsValues() throws IOException {
		MainWnd main = new MainWnd();
		// The two spinners take 9 and 40. The summary must show 9 iterations.
		String summary = run(main, new MonteCarloWnd(main), "Summary_MIG.xml", 9, 40);
		assertTrue(summary.contains("Iterations:               9<"));
	}

	@Test
	public void simulatedWindowRunsWithItsValues() throws IOException {
		MainWnd main = new MainWnd();
		// 13, 250.0 and 3.0 must appear as the iteration count, the initial temperature and the
		// initial cooling rate.
		String summary = run(main, new Simulated(main), "Summary_SA.xml", 13, 250.0, 3.0);
		assertTrue(summary.contains("Iterations:        SA     13<"));
		assertTrue(summary.contains("initial temperature   X1  250.0<"));
		assertTrue(summary.contains("initial cooling rate  X2  3.0<"));
	}

	@Test
	public void bayesWindowRunsWithItsValues() throws IOException {
		MainWnd main = new MainWnd();
		// From the summary lines, the six spinners run as SA iterations 7, Bayes iterations 5, X1
		// min 100, X1 max 200, X2 min 2 and X2 max 3.
		String summary = run(main, new BayesWnd(main), "Summary_Bayes.xml", 7, 5, 100, 200, 2, 3);
		assertTrue(summary.contains("Iterations:        SA     7<"));
		assertTrue(summary.contains("Iterations:        BAYES  5<"));
		assertTrue(summary.contains(" X1(min) = 100  X2(min) = 2<"));
		assertTrue(summary.contains(" X1(max) = 200  X2(max) = 3<"));
	}

	@Test
	public void resultsWindowShowsTheChosenTeacher() throws IOException {
		MethodParamsBeanTest.upload();
		new ParamsMCBean().set();
		ResultsWnd wnd = new ResultsWnd(new MainWnd());
		// The first combo picks the owner kind and the second picks the owner.
		List<JComboBox> combos = all(wnd, JComboBox.class);
		combos.get(0).setSelectedItem("Mokytojas");
		combos.get(1).setSelectedItem("Jonas Žemaitis");
		JTable table = all(wnd, JTable.class).get(0);
		// There is one row per lesson number, and columns 1 to 5 hold the days.
		assertEquals(ResultsBean.fin.getLessonNumbers().length, table.getRowCount());
		int shown = 0;
		for (int row = 0; row < table.getRowCount(); row++)
			for (int day = 1; day <= 5; day++) {
				String cell = (String) table.getValueAt(row, day);
				if (!cell.isEmpty()) {
					assertEquals("<html><nobr>MAT, Jonas Žemaitis, 1a, 0", cell);
					shown++;
				}
			}
		// The number of nonempty cells must equal the lesson count of that teacher's schedule in
		// the final result.
		assertEquals(MethodParamsBeanTest.count(ResultsBean.fin.getTeacherSchedule("Jonas Žemaitis")), shown);
	}
}
