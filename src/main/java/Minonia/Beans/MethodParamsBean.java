/*
 * Runs one optimisation end to end. set() creates the helper beans and writes the uploaded bytes
 * to input.xml in a new random folder under the system temp directory. It then builds a Schedule
 * and a Property from the parameters and lets the subclass's execute() improve a serialised copy.
 * Finally it hands the unchanged original and a copy of the result to ResultsBean. Subclasses
 * differ only in execute(). The bean for the running method is the object itself, so its edited
 * values are used; the other two method beans are new instances with default values.
 */
package Minonia.Beans;

import Minonia.JsfUtils;
import Minonia.Property;
import Minonia.Schedule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Loader bean'as.
 *
 */
@SuppressWarnings({
	"unused",
	"PublicField" })
public abstract class MethodParamsBean {


	public UploadBean mUploadBean;
	public ParametersBean mParametersBean;
	public ParamsMCBean mParamsMCBean;
	public ParamsBayesBean mParamsBayesBean;
	public ParamsSABean mParamsSABean;
	public ResultsBean mResultsBean;

	@SuppressWarnings("ReturnOfNull")
	private static int toInt(final Number pNumber) {
		if (pNumber == null)
			return 0;
		return pNumber.intValue();
	}

	// ParametersBean and ResultsBean keep their data in static fields, so these new instances
	// still read the form values and publish results to every other instance.
	public void loadBeans() {
		mUploadBean = new UploadBean();
		mParametersBean = new ParametersBean();
		mParamsMCBean = this instanceof ParamsMCBean ? (ParamsMCBean) this : new ParamsMCBean();
		mParamsBayesBean = this instanceof ParamsBayesBean ? (ParamsBayesBean) this : new ParamsBayesBean();
		mParamsSABean = this instanceof ParamsSABean ? (ParamsSABean) this : new ParamsSABean();
		mResultsBean = new ResultsBean();
	}

	protected abstract Schedule execute(Schedule pSchedule, Property pProperty);

	// Returns null if the temp folder could not be made, otherwise the RESULTS outcome; I/O
	// failures while writing or copying propagate as IOException.
	public final String set() throws IOException {
		loadBeans();

		final String tempDir = System.getProperty("java.io.tmpdir");
		final File folder = new File(tempDir + '/' + UUID.randomUUID()
			.toString()).getAbsoluteFile();
		// The result of mkdir is not used; the exists/isFile check below decides whether the
		// folder is usable.
		folder.mkdir();
		if (!folder.exists() || folder.isFile()) {
			return null;
		}
		final String fileName = folder + "/input.xml";
		FileOutputStream os = new FileOutputStream(fileName);
		os.write(mUploadBean.getBytes());
		os.close();
		// The Schedule gets the input path, the temp directory as root and the folder name;
		// ResultsBean.getAsZip later rebuilds this same folder as root + '/' + folder.
		final Schedule initialSchedule = new Schedule(
			fileName, folder.getParent(), mParametersBean.getNumberOfRooms().intValue(), folder.getName());

		// execute() works on a deep copy so that initialSchedule stays exactly as loaded and can
		// be shown next to the optimised one.
		final Schedule tempInitialSchedule = cloneSchedule(initialSchedule);

		final Property property = new Property(
			toInt(mParametersBean.getStudentGap()),
			toInt(mParametersBean.getTeacherGap()),
			toInt(mParametersBean.getDayOffViolation()),
			toInt(mParametersBean.getExceedingHourLimit()),
			toInt(mParametersBean.getHourLimit()),
			folder.getParent(),
			mParamsSABean.getInitialTemperature(),
			toInt(mParamsMCBean.getIterations()),
			toInt(this == mParamsSABean
				? mParamsSABean.getIterations()
				: mParamsBayesBean.getIterationsSa()),
			toInt(mParamsBayesBean.getIterationsBayes()),
			mParamsSABean.getCoolingRate(),
			toInt(mParamsMCBean.getK()),
			toInt(mParamsBayesBean.getBayes_on()),
			toInt(mParamsBayesBean.getBayesX1()),
			toInt(mParamsBayesBean.getBayesY1()),
			toInt(mParamsBayesBean.getBayesX2()),
			toInt(mParamsBayesBean.getBayesY2()),
			toInt(mParamsBayesBean.getbayes_best()),
			toInt(mParamsBayesBean.getbayes_best_current()),
			toInt(mParametersBean.getPPInitial()));
		final Schedule tempNewSchedule = execute(tempInitialSchedule, property);
		// The result is copied again so that the stored final schedule is independent of any
		// objects the algorithm kept.
		final Schedule newSchedule = cloneSchedule(tempNewSchedule);
		mResultsBean.setSchedules(initialSchedule, newSchedule, property);
		return JsfUtils.Outcome.RESULTS;
	}

	// Makes a deep copy by serialising to an in-memory byte array with JsfUtils and reading it
	// back.
	private Schedule cloneSchedule(final Schedule pSchedule) throws IOException {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		JsfUtils.serialize(pSchedule, bos);
		return (Schedule) JsfUtils.deserialize(new ByteArrayInputStream(bos.toByteArray()));
	}

}
