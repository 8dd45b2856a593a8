/*
 * Tunes the simulated-annealing settings with a Bayesian-style search. The constructor runs SA1
 * once per slot, each time from the same starting schedule reloaded from ser.ser, using an initial
 * temperature and cooling rate taken from a Point. The first runs, up to five, use random points
 * inside the Range built from the property bounds. Each later point is the candidate that predict
 * scores lowest among testCount random ones, judged against the results stored so far. Every run's
 * penalty and settings become a row of Analise_Bayes.xml, and getBest later returns the stored
 * schedule with the lowest result.
 */
package Minonia;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Bayes {

	/**
	 * Points and results per slot: slot i holds the settings and the outcome of run i.
	 */
	private Result results;

	/**
	 * Number of runs; the constructor replaces this default with prop.getIter_bayes().
	 */
	private int resultCount = 10; 

	/**
	 * Number of random candidates that predict scores before each later run.
	 */
	private int testCount = 1000;

	/**
	 * Count of slots already filled; predict reads only the slots below it.
	 */
	int actualRes = 0;

	/**
	 * Best schedule returned by each run, indexed the same way as results.
	 */
	private Schedule[] Best;
	private XmlFileOut analize;
	private int Best_Bayes; // paima bayess gautu  rezultatu geriausio tvarkarascio  nr

	// metodas gaunantis bayess geriausia tvarkarasti

	public Schedule getBest() {

		// Starts from slot 0 and takes a later slot only if its result is strictly lower and a
		// schedule is stored there. Ties therefore keep the earlier slot, and Best_Bayes keeps its
		// earlier value when nothing is lower.
		double temp = results.getResult(0);

		for (int i = 1; i < resultCount; i++) {

			if (temp > results.getResult(i) && Best[i] != null) {
				temp = results.getResult(i);
				Best_Bayes = i;
			}

		}

		return Best[Best_Bayes];

	}

	// Pagrindinis bayess metodas
	public Bayes(Schedule initial, Property prop) {

		actualRes = 0;
		analize = new XmlFileOut(initial.getFolder() + "/Analise_Bayes.xml",
				prop.getRootdir());
		// pirma eilute xml faile
		printXML_1Ln("Iter", "Penalty", "Init-temp", "Cool-rate");

		resultCount = prop.getIter_bayes();

		results = new Result(resultCount);
		Best = new Schedule[resultCount];

		int bayesX1 = prop.getBayesX1();
		int bayesY1 = prop.getBayesY1();
		int bayesX2 = prop.getBayesX2();
		int bayesY2 = prop.getBayesY2();

		// Rezimo parametru matavimai
		Range domain = new Range(bayesX1, bayesX2, bayesY1, bayesY2);

		// The flag stays on through every SA1 run and is cleared at the end of the constructor.
		prop.setBayes_on(1);

		// serializuojam initial
		serialize(initial, prop.getRootdir() + "/" + initial.getFolder() + "/ser.ser");

		// CurPenalty uses 0 to mean "not set yet". The helper value starts high so the first
		// bayes_best read replaces it, and from then on it tracks the lowest value seen.
		int CurPenalty = 0;
		int pagalbinis_penalty_atminti = 1000000;
		int penalty_help = 0;

		double[] coolRate = new double[1000];
		double pagalbinis = 0;

		// Draws fall in [0, bayesY2); a draw below bayesY1 is shifted up by bayesY1, so with
		// bounds 2 and 10 a draw of 1.5 becomes 3.5.
		for (int i = 0; i < 1000; i++) {

			pagalbinis = Math.random() * bayesY2;

			if (pagalbinis >= bayesY1 && pagalbinis <= bayesY2) {

				coolRate[i] = pagalbinis;

			} else {
				pagalbinis = pagalbinis + bayesY1;
				coolRate[i] = pagalbinis;

			}
		}

		// skaiciuoja per 5 (ar maziau) pradines "poras"

		for (int i = 0; i < 5 && i < resultCount; i++) {
			double skaicius = 1;
			// Reloaded on each pass so every run starts from the same schedule, not from one
			// changed by the previous run.
			initial = this.readSerialized(prop.getRootdir() + "/" + initial.getFolder() + "/ser.ser");
			System.out.println("Counting initial points");
			results.setPoint(new Point(domain), i);
			System.out.println("");
			System.out.println("-----------------------");
			System.out.println("pora nr: " + (i + 1));
			System.out.println("");
			System.out.println(" initial temperature " + (i + 1) + "-tasis = "
					+ results.getPoint(i).initTemp);
			skaicius = results.getPoint(i).coolRate; // RANDOM PAIMAU cool rate
			System.out.println(" cooling rate        " + (i + 1) + "-tasis = "
					+ skaicius);

			System.out.println("-----------------------");
			System.out.println("");

			prop.setInit(results.getPoint(i).initTemp);
			prop.setCool(skaicius);
			prop.setBayes_on(1);

			SA1 temp = new SA1(initial, prop);
			// permetam counti ir sugaunam rezultata
			Best[i] = temp.getBest();
			// At the end of the pass this entry is replaced by prop.getbayes_best(), so the slot
			// ends up holding the running best penalty.
			results.setResult(Best[i].countPenalty(prop), i);

			int penalty = Best[i].countPenalty(prop);

			if (CurPenalty == 0) {
				CurPenalty = penalty;
			}
			if (penalty < CurPenalty) {
				CurPenalty = penalty;
				prop.setbayes_best(penalty);

			}
			penalty_help = prop.getbayes_best();
			if (pagalbinis_penalty_atminti > penalty_help) {
				pagalbinis_penalty_atminti = penalty_help;
				prop.setbayes_best(pagalbinis_penalty_atminti);
				System.out.println("ar perstumia kita skaiciu ???? kazkodel atrodo kad ne ??? => "
								+ prop.getbayes_best());

			}
			System.out.println((i + 1) + "-tasis prop.getbayes_best => "
					+ prop.getbayes_best());
			System.out.println();

			printXML(i, penalty_help, prop.getInit(), prop.getCool());

			// Overwrites the penalty stored earlier in this pass with the best value kept in prop.
			results.setResult(prop.getbayes_best(), i);
			actualRes++;
			
			// The report runs only when this is the last configured run, which inside this loop
			// happens only when resultCount is five or less. Otherwise the report runs after the
			// second loop.
			if (temp != null) {
				if (i == 4 || i == resultCount - 1) {
					if (i == resultCount - 1) {

						prop.setbayes_best(pagalbinis_penalty_atminti);
						temp.parse_bayes();
						initial = this.readSerialized(prop.getRootdir() + "/"+ initial.getFolder() + "/initial.ser");

					}
				}
			}
		}//for i

		// Stays null when the first loop did all the runs, and the final report below is then
		// skipped.
		SA1 temp = null;

		// likusios poros parenkamos pagal prognozes
		for (int i = actualRes; i < resultCount; i++) {
			double skaicius = 1;
			initial = this.readSerialized(prop.getRootdir() + "/" + initial.getFolder() + "/ser.ser");
			System.out.println("Predicting and counting points");
			// Scores testCount random candidates against the filled slots and runs SA1 with the
			// one predicted lowest. With resultCount 8, after five random runs this fills slots 5,
			// 6 and 7.
			Result predictions = predict(testCount, domain, results);
			results.setPoint(predictions.getPoint(minResultNr(predictions)), i);
			System.out.println("");

			System.out.println("-----------------------");
			System.out.println("pora nr: " + (i + 1));
			System.out.println("");
			System.out.println(" initial temperature " + (i + 1) + "-tasis = "
					+ results.getPoint(i).initTemp);
			skaicius = results.getPoint(i).coolRate; // RANDOM PAIMAU cool rate

			System.out.println(" cooling rate        " + (i + 1) + "-tasis = "
					+ skaicius);
			System.out.println("-----------------------");
			System.out.println("");

			prop.setInit(results.getPoint(i).initTemp);
			prop.setCool(skaicius);

			temp = new SA1(initial, prop);

			// permetam counti is naujo SA1
			Best[i] = temp.getBest();
			results.setResult(Best[i].countPenalty(prop), i);

			int penalty = Best[i].countPenalty(prop);

			if (CurPenalty == 0) {
				CurPenalty = penalty;
			}
			if (penalty < CurPenalty) {
				CurPenalty = penalty;
				prop.setbayes_best(penalty);
			}
			penalty_help = prop.getbayes_best();
			if (pagalbinis_penalty_atminti > penalty_help) {
				pagalbinis_penalty_atminti = penalty_help;
				prop.setbayes_best(pagalbinis_penalty_atminti);
			}

			printXML(i, penalty_help, prop.getInit(), prop.getCool());

			results.setResult(prop.getbayes_best(), i);
			actualRes++;
		} // for (int i=actualRes; i < resultCount; i++)

		// Non-null only if the second loop ran, so the report comes from that loop's last SA1.
		if (temp != null) {

			prop.setbayes_best(pagalbinis_penalty_atminti);

			System.out.println("ar perduoda proes spausdinima - prop.getbayes_best => "+ prop.getbayes_best());
			temp.parse_bayes();
			initial = this.readSerialized(prop.getRootdir() + "/"+ initial.getFolder() + "/initial.ser");

		}

		analize.close();
		// Clears the flag and the counter so later code sees no search in progress.
		prop.setBayes_on(0);
		actualRes = 0;

	}// konstruktorius bayes

	// metodas apskaiciuojantis prognozes
	public Result predict(int count, Range domain, Result data) {
		// Scores each random candidate by its smallest ratio of squared distance to result offset
		// over the filled slots, then subtracts that ratio from the best result.
		Result ret = new Result(count);

		// One below the smallest nonzero result, so the best slot divides by 1. For results 120
		// and 150, Cn is 119; a candidate at squared distances 4 and 62 scores min(4/1, 62/31) =
		// 2, giving a prediction of 120 - 2 = 118.
		double Cn = minResult(data) - 1;

		// result ciklas
		for (int i = 0; i < count; i++) {
			// A null domain makes candidates come from the unbounded Point constructor.
			if (domain != null) {
				ret.setPoint(new Point(domain), i);
			} else {
				ret.setPoint(new Point(), i);
			}

			double min = ret.getPoint(i).minus(data.getPoint(0))
					/ (data.getResult(0) - Cn);

			// rezultat ciklas
			for (int j = 1; j < actualRes; j++) {
				double temp = ret.getPoint(i).minus(data.getPoint(j))
						/ (data.getResult(j) - Cn);

				if (min > temp) {
					min = temp;
				}
			}

			ret.setResult(minResult(data) - min, i);
		}

		return ret;

	}// predict

	// minimo randimas rezultate
	public int minResultNr(Result res) {
		// Slot 0 is the starting pick even if it is zero; later slots count only when nonzero and
		// strictly lower, so results {9, 0, 4} give index 2.
		double temp = res.getResult(0);

		int min = 0;

		for (int i = 1; i < res.getLength(); i++) {

			if (temp > res.getResult(i) && res.getResult(i) != 0) {
				temp = res.getResult(i);
				min = i;
			}

		}

		return min;

	}

	/**
	 * Same scan as minResultNr but returns the value, so {9, 0, 4} gives 4.
	 */
	public double minResult(Result res) {
		double temp = res.getResult(0);
		int min = 0;

		for (int i = 1; i < res.getLength(); i++) {

			if (temp > res.getResult(i) && res.getResult(i) != 0) {
				temp = res.getResult(i);
				min = i;
			}

		}

		return res.getResult(min);

	}

	// Serializavimas
	public void serialize(Schedule serial, String filename) {

		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		// The inner finally closes the file stream even if writing fails; any IO error is rethrown
		// unchecked.
		try {
			fos = new FileOutputStream(filename);
			try {
				out = new ObjectOutputStream(fos);
				out.writeObject(serial);
				out.close();
			} finally {
				fos.close();
			}
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}

	}

	// Matavimu spausdinimas xml
	public void printXML(int iter, int penalty, double Init, double cool) {
		// Rows are numbered from 1, and the columns go iteration, temperature, rate, penalty.
		iter++;

		analize.startRow();
		analize.addTag(Integer.toString(iter));
		analize.addTag(Double.toString(Init));
		analize.addTag(Double.toString(cool));
		analize.addTag(Integer.toString(penalty));
		analize.endRow();
	}

	// tik vienas pirmos eilutes panaudojimas
	public void printXML_1Ln(String iter, String penalty, String Init,
			String cool) {

		// Writes the labels in the same column order as printXML, so the penalty label, passed
		// second, lands last like the penalty column.
		analize.startRow();
		analize.addTag(iter);
		analize.addTag(Init);
		analize.addTag(cool);
		analize.addTag(penalty);
		analize.endRow();
	}

	// deserializavimas
	public Schedule readSerialized(String filename) {
		// Only a placeholder: any failure throws an unchecked exception, so callers get either the
		// stored schedule or an exception.
		Schedule ret = new Schedule();

		FileInputStream fis = null;
		ObjectInputStream in = null;
		try {
			fis = new FileInputStream(filename);
			try {
				in = new ObjectInputStream(fis);
				ret = (Schedule) in.readObject();
				in.close();
			} finally {
				fis.close();
			}
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		} catch (ClassNotFoundException ex) {
			throw new RuntimeException(ex);
		}

		return ret;
	}
}// BAYESS
