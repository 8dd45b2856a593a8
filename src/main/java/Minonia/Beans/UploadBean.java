/*
 * Gives access to the uploaded file bytes, read from the session attribute named by SER_KEY_BYTES,
 * and returns the outcome to the parameter page for each language. The bean keeps no data of its
 * own.
 */
package Minonia.Beans;

import Minonia.JsfUtils;

/**
 * Failo uploado bean'as.
 *
 */
@SuppressWarnings({
	"unused",
	"PublicField" })
public class UploadBean {

	/**
	 * Nuorodos i {@link javax.servlet.http.HttpServletRequest#getSession()}
	 * atributo reiksme.
	 */
	public static final String SER_KEY_BYTES = "uploaded_bytes";


	public byte[] getBytes() {
		// The session value is cast to byte[], so anything else stored under this key fails with
		// ClassCastException.
		return (byte[]) JsfUtils.loadFromSession(SER_KEY_BYTES);
	}

	public String upload() {
		return JsfUtils.Outcome.PARAMETERS;
	}

	public String uploadEN() {
		return JsfUtils.Outcome.PARAMETERSEN;
	}

}
