/*
 * Improves a school timetable by local search over teachers. For each teacher in turn it randomly
 * tries to fill a teacher's window and to move a lesson off one of the teacher's requested days
 * off, recomputing the penalty after each try. Each improvement is cloned as the new best and
 * written to best.ser. The search ends after prop.getIter() teacher steps, or once a full pass
 * ends with more non-improving attempts than teachers times K. The constructor then reloads the
 * initial and best schedules from disk, tests the best one, and writes a summary plus optimized
 * XML files for subjects, groups, teachers and students.
 */
package Minonia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MIG
{
	private Schedule initial, current, best;
	private ScheduleData data;
	private XmlFileOut analize, summary;
	private Teacher[] teachers;

	// Svoriai
	private int PStud = 5; // Mokiniu langų bauda
	private int PTeach = 8; // Mokytoju langų bauda
	private int POff = 10; // Bauda už darbo valandą laisvą dieną
	private int PMax = 8; // Baudos svoris už virš limito reiks į dienas
	// ---

	private int MaxLimit = 11; // Ribinis darbo valandų skaičius per dieną

	/**
	 * A move is tried only when Math.random() exceeds this threshold, so at 0.5 about half the
	 * time.
	 */
	private double prob = 0.5;
	/**
	 * Multiplier for the stall limit; a zero from prop keeps the default of 2.
	 */
	private int K = 2;

	private Property prop;

	/**
	 * Kartojamas ėjimas per visus mokytojus: lopomi langai ir atlaisvinamos
	 * laisvos dienos, kol pagerėjimų nebelieka arba baigiasi iteracijos.
	 * Po to patikrinamas geriausias tvarkaraštis, parašomas reportas ir
	 * spausdinami nauji dokumentai į katalogą.
	 * @param start - sprendinys (į pradinį pasiekiamas iš jo)
	 * @param prop - parametrai
	 */
	public MIG(Schedule start, Property prop)
	{
		this.prop = prop;

		PTeach = prop.getPTeach();
		PStud = prop.getPStud();
		POff = prop.getPOff();
		PMax = prop.getPMax();
		MaxLimit = prop.getMaxLimit();

		if (prop.getK() != 0)
		{
			K = prop.getK();
		}

		System.out.println("Starting Optimization Process... ");
		data = start.getData(); // Pagrindiniai duomenys
		teachers = data.getTeachers();
		// Cloned before any move, so initial.ser holds the untouched timetable.
		initial = start.clone(); // Tvarkaraschio initial

		serialize(initial, prop.getRootdir() + "/" + initial.getFolder() + "/initial.ser");

		analize = new XmlFileOut(
				initial.getFolder() + "/Analisis.xml",
				prop.getRootdir());

		summary = new XmlFileOut(
				start.getFolder() + "/Summary_MIG.xml",
				prop.getRootdir());

		// The search edits start in place; only clones of it go into best.
		current = start;

		best = new Schedule();

		System.out.println("Data collected... Process Started... ");
		int iterations = 0;
		double Random;
		int n = 0;

		// Penalty tracks the best penalty found so far, and it is what the summary reports as
		// optimized.
		int Penalty = current.countPenalty(prop); // Start

		int CurPenalty = 0;

		best = current.clone();

		serialize(best, prop.getRootdir() + "/" + initial.getFolder() + "/best.ser");

		// n counts teacher steps with an attempted move since the last improvement, and the limit
		// is checked once per pass. With 20 teachers and K 2, the search stops after a pass that
		// leaves n above 40.
		for (int i = 0; i < prop.getIter() && n <= (data.getTeachers().length * K) && iterations < prop.getIter(); i++)
		{
			for (int j = 0; j < teachers.length; j++)
			{
				// == Iteracijos ==//
				boolean inFlag = false;

				PointL wind = current.findTeachWindow(j); // Mokytojo langas
				// Counts teacher steps across all passes; reaching the limit leaves both loops.
				iterations++;

				if (iterations >= prop.getIter()) {
					break;
				}

				// ----- Optimisation ----- //
				{
					// Langų užlopymas
					// ----------//
					Random = Math.random(); // Generuoja Rand

					// A fill is attempted only for a valid window. inFlag makes n rise at most
					// once per teacher step.
					if (wind.isPointL() && Random > prob)
					{
						closeWindow(j, wind);
						if (!inFlag)
						{
							n++;
							inFlag = true;
						}
					}// end if
					CurPenalty = current.countPenalty(prop);

					// Only a strict drop counts as better, and the clone is saved to disk at once.
					if (Penalty > CurPenalty)
					{
						n = 0;
						System.out.println("\t\t\t\t\t\tGot better: -" + (Penalty - CurPenalty) + " Points");
						best = current.clone();
						serialize(best, prop.getRootdir() + "/" + initial.getFolder() + "/best.ser");
						Penalty = CurPenalty;
					}
					// ----------//

					// Laisvų dienų atlaisvinimas
					// -----------//

					Random = Math.random();

					int[] off = teachers[j].getOff(); // Dienos, kuriomis mokytojas nenori dirbti

					// A zero first entry means the teacher has no days off. Entries are 1-based
					// day numbers, hence the -1 below.
					if (off[0] != 0 && Random > prob)
					{

						if (!inFlag) // Kad skaitliukas n didėtų tik kartą per iteraciją
						{
							n++;
							inFlag = true;
							// Logs the best penalty so far only when the day-off move is the first
							// attempted move of this step.
							printXML(iterations, Penalty);
						}
						// flag limits the move to the first busy lesson found on any requested day
						// off, so at most one lesson moves per step.
						boolean flag = false;
						for (int z = 0; z < off.length; z++)
						{
							for (int lesson = 0; lesson < current.getLpd(); lesson++)
							{
								if (off[z] != 0 &&
										current.getData().getTeachers()[j].isBusy(off[z] - 1, lesson) &&
										!flag)
								{
									current.FreeDay(teachers[j].getNr(), new PointL(off[z] - 1, lesson, 0), prop);
									flag = true;
								}
							}// for lesson

						} // for z
					} // if off
					// -----------//

					// Check if clean move
					CurPenalty = current.countPenalty(prop);

					// This second check covers the day-off move; an improvement here also adds a
					// row to the analysis file.
					if (Penalty > CurPenalty)
					{
						n = 0;
						System.out.println("\t\t\t\t\t\tGot better: -" + (Penalty - CurPenalty) + " Points");
						printXML(iterations, CurPenalty);

						best = current.clone();

						serialize(best, prop.getRootdir() + "/" + initial.getFolder() + "/best.ser");

						Penalty = CurPenalty;
					}
				} // Optimisation
			}
		}

		// Counting
		initial = this.readSerialized(prop.getRootdir() + "/" + initial.getFolder() + "/initial.ser");
		// Both schedules are read back from disk, so the reports below use the saved copies, not
		// the objects in memory.
		best = this.readSerialized(prop.getRootdir() + "/" + initial.getFolder() + "/best.ser");

		System.out.print("Testing Teachers: ");
		if (best.testTeach())
		{
			System.out.println("Pass");
		} else
		{
			System.out.println("Fail");
		}

		System.out.print("Testing Students: ");
		if (best.testStud())
		{
			System.out.println("Pass");
		} else
		{
			System.out.println("Fail");
		}

		System.out.println("Process Finished... ");

		printXML("MIG Summary: ");
		printXML("Optimized by Teachers : Penalty for Teacher Window - " + PTeach + "; Students window - " + PStud + ";");
		printXML("Penalty for working hour on the day off " + POff + " Penalty for Hour Limit: " + PMax);
		printXML("Iterations:               " + iterations);
		printXML("Teacher Windows Initial:  " + initial.teachWindow());
		printXML("Teacher Windows Best:     " + best.teachWindow());
		printXML("Student Windows Initial:  " + initial.studWindow());
		printXML("Student Windows Best:     " + best.studWindow());
		printXML("Teacher OFF Initial:     " + initial.countOff());
		printXML("Teacher OFF Best:     " + best.countOff());
		printXML("Over Max Limit Initial:  " + initial.overMaxLimit(MaxLimit));
		printXML("Over Max Limit Best:     " + best.overMaxLimit(MaxLimit));
		printXML("Initial Penalty Points............" + initial.countPenalty(prop));
		// Reports the tracked best penalty rather than recomputing it from best.
		printXML("Optimized Penalty Points.........." + Penalty);

		best.printSubjGroupsXML("SubjGroups_optimal.xml");

		best.printSubjectsXML("Subjects_optimal");
		best.printGroupsXML("Groups_optimal");
		best.printTeachersXML("Teacher_optimal");

		analize.close();
		summary.close();

		File f = new File(prop.getRootdir() + "/" + best.getFolder() + "/" + "students_optimized");
		// mkdir returns false both when the folder exists and when creation fails; the files are
		// printed either way.
		boolean fl = f.mkdir();
		if (fl)
		{
			System.out.println("Dir /" + best.getFolder() + "/" + "students_optimized" + " Created");
		} else
		{
			System.out.println("Dir /" + best.getFolder() + "/" + "students_optimized" + " NOT Created OR it already  Exists");
		}

		for (int i = 0; i < data.getStudents().length; i++)
		{
			best.printStudentXML(data.getStudents()[i], "students_optimized");
		} // for i

		f = new File(prop.getRootdir() + "/" + best.getFolder() + "/" + "teachers_optimized");
		fl = f.mkdir();
		if (fl)
		{
			System.out.println("Dir /" + best.getFolder() + "/" + "teachers_optimized" + " Created");
		} else
		{
			System.out.println("Dir /" + best.getFolder() + "/" + "teachers_optimized" + " NOT Created OR it already Exists");
		}

		for (int i = 0; i < data.getTeachers().length; i++)
		{
			best.printTeacherXML(data.getTeachers()[i], "teachers_optimized");
		} // for i

	} // Konstruktorius

	/**
	 * Leaves every field unset, so getBest and getInitial then return null.
	 */
	public MIG() {}

	/**
	 * Writes the same single-object file that Bayes.serialize writes. The stream is closed in
	 * finally, and IO errors are rethrown unchecked.
	 */
	public void serialize(Schedule serial, String filename)
	{

		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try
		{
			fos = new FileOutputStream(filename);
			try
			{
				out = new ObjectOutputStream(fos);
				out.writeObject(serial);
				out.close();
			} finally
			{
				fos.close();
			}
		} catch (IOException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	public Schedule readSerialized(String filename)
	{
		// Placeholder that is replaced on success; a failure throws instead of returning it.
		Schedule ret = new Schedule();

		FileInputStream fis = null;
		ObjectInputStream in = null;
		try
		{
			fis = new FileInputStream(filename);
			try
			{
				in = new ObjectInputStream(fis);
				ret = (Schedule) in.readObject();
				in.close();
			} finally
			{
				fis.close();
			}
		} catch (IOException ex)
		{
			throw new RuntimeException(ex);
		} catch (ClassNotFoundException ex)
		{
			throw new RuntimeException(ex);
		}

		return ret;
	}

	public void closeWindow(int i, PointL wind)
	{

		// First tries the fill that FindBestFill proposes. Only if that point is invalid does it
		// go through the candidates from findAnyFill, applying just the first one testMoveTeacher
		// accepts. A valid best fill that fails the test leads to no move at all.
		if (wind.isPointL()) // Jei bus klaida, arba nenurodyta reiksme nepadaryt bandyti padet
		{
			PointL fill = current.FindBestFill(wind, i, prop);

			if (fill.isPointL() && current.testMoveTeacher(fill, wind))
			{
				current.moveTeacher(fill, wind);
			}

			if (!fill.isPointL())
			{
				PointL[] points = current.findAnyFill(wind, i);

				boolean flag = true;

				for (int k = 0; k < points.length; k++)
				{
					if (current.testMoveTeacher(points[k], wind) && flag)
					{
						flag = false;
						current.moveTeacher(points[k], wind);
					}
				} // for k

			} // if (!fill.isPointL)
		}
	}

	/**
	 * One row of Analisis.xml: iteration count, then penalty.
	 */
	public void printXML(int iter, int penalty)
	{
		analize.startRow();
		analize.addTag(Integer.toString(iter));
		analize.addTag(Integer.toString(penalty));
		analize.endRow();

	}

	/**
	 * One single-column row of the summary file.
	 */
	public void printXML(String in)
	{
		summary.startRow();
		summary.addTag(in);
		summary.endRow();

	}

	/**
	 * After the constructor this is the copy read back from best.ser.
	 */
	public Schedule getBest()
	{
		return best;
	}

	public Schedule getInitial()
	{
		return initial;
	}

}
