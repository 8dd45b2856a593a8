/*
 * Holds the chosen optimisation method as two codes, one per language variant, both starting at
 * the "mc" pair. The six constants list the known codes, but the setters store any string given
 * without checking it against them.
 */
package Minonia.Beans;

/**
 * Steigimo metodo bean'as.
 *
 */
public class MethodBean {

	public static final String METHOD_SA = "sa";
	public static final String METHOD_SAEN = "saEN";
	public static final String METHOD_BAYES = "bayes";
	public static final String METHOD_BAYESEN = "bayesEN";
	public static final String METHOD_MC = "mc";
	public static final String METHOD_MCEN = "mcEN";

	private String mMethod = MethodBean.METHOD_MC;
	private String mMethodEN = MethodBean.METHOD_MCEN;

	public String getMethod() {
		return mMethod;
	}

	public String getMethodEN() {
		return mMethodEN;
	}

	public void setMethod(final String pMethod) {
		mMethod = pMethod;
	}

	public void setMethodEN(final String pMethodEN) {
		mMethodEN = pMethodEN;
	}

}
