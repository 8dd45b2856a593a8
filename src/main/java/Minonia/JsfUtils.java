/*
 * Stores serializable objects as files in a Session folder under the system temp directory and
 * reads them back by key, wrapping checked errors in RuntimeException. persistInSession and
 * loadFromSession open and close their own files. serialize and deserialize only wrap a stream
 * they are given, so closing that stream stays with the caller. The class also holds a set of
 * string constants.
 */
package Minonia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class JsfUtils {

	/**
	 * Named string constants, each with a matching EN-suffixed variant.
	 */
	public static class Outcome {

		public static String	PARAMETERS		 = "parameters";
		public static String	PARAMETERSEN	 = "parametersEN";
		public static String	METHOD			 = "method";
		public static String	METHODEN		 = "methodEN";
		public static String	PARAMETERS_MC	 = "parametersMc";
		public static String	PARAMETERS_MCEN	 = "parametersMcEN";
		public static String	PARAMETERS_SA	 = "parametersSa";
		public static String	PARAMETERS_SAEN	 = "parametersSaEN";
		public static String	PARAMETERS_BAYES	 = "parametersBayes";
		public static String	PARAMETERS_BAYESEN	 = "parametersBayesEN";
		public static String	RESULTS			 = "results";
		public static String	RESULTSEN		 = "resultsEN";
	}

	public static void serialize(Object pObject, OutputStream pOutputStream) {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new BufferedOutputStream(pOutputStream));
			oos.writeObject(pObject);
			// The flush pushes buffered bytes through to the caller's stream, which is left open.
			oos.flush();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Object deserialize(InputStream pInputStream) {
		try {
			ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(pInputStream));
			// Every failure, including an unknown class, comes out as a RuntimeException.
			return ois.readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static File getSessionDir() {
		String dir = System.getProperty("java.io.tmpdir") + "/" + "Session";
		File dirf = new File(dir);
		// The mkdir result is ignored, so a folder that already exists is simply reused.
		dirf.mkdir();
		return dirf;
	}

	public static void persistInSession(Object pObject, String pKey) {
		try {
			// The key becomes the file name, and any file already stored under that key is
			// overwritten.
			FileOutputStream fos = new FileOutputStream(getSessionDir().getAbsolutePath() + "/" + pKey);
			try {
				JsfUtils.serialize(pObject, fos);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static Object loadFromSession(String pKey) {
		try {
			File f = new File(getSessionDir().getAbsolutePath() + "/" +
					pKey);
			// A missing key returns null, the same value a stored null would give.
			if (!f.exists()) {
				return null;
			}
			FileInputStream fis = new FileInputStream(getSessionDir().getAbsolutePath() +
					"/" +
					pKey);
			Object result;
			try {
				result = deserialize(fis);
			} finally {
				fis.close();
			}
			return result;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
