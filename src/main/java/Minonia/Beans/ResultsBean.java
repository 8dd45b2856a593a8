/*
 * Serves the results page. setSchedules wraps the initial and optimised schedules in
 * ScheduleModels stored in static fields, so every ResultsBean instance sees the latest run and
 * each run replaces the previous one. The view picks an owner type, its id and a display mode, and
 * the schedule getters return the matching grid. getAsZip packs the XML files from the run's
 * folder and four subfolders into a zip archive, with the accented letters listed in transform
 * replaced by plain ASCII in the entry names.
 */
package Minonia.Beans;

import Minonia.Lesson;
import Minonia.Property;
import Minonia.Schedule;
import Minonia.ScheduleModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Rezultatu bean'as
 *
 */
public class ResultsBean {

	/**
	 * The getters returning constants and the isIs predicates follow bean naming, so a view
	 * expression can reach a constant as mode.initial and test the current one as isInitial.
	 */
	public enum DisplayMode {
		Initial,
		Final,
		Both;

		public DisplayMode getInitial() {
			return Initial;
		}

		public DisplayMode getFinal() {
			return Final;
		}

		public DisplayMode getBoth() {
			return Both;
		}

		public boolean isIsInitial() {
			return this.equals(Initial);
		}

		public boolean isIsFinal() {
			return this.equals(Final);
		}

		public boolean isIsBoth() {
			return this.equals(Both);
		}
	}

	/**
	 * Same bean-style pattern as DisplayMode, for choosing whose timetable is shown.
	 */
	public enum ScheduleOwner {
		School,
		Room,
		Teacher,
		Student,
		Group;

		public ScheduleOwner getSchool() {
			return School;
		}

		public ScheduleOwner getRoom() {
			return Room;
		}

		public ScheduleOwner getTeacher() {
			return Teacher;
		}

		public ScheduleOwner getStudent() {
			return Student;
		}

		public ScheduleOwner getGroup() {
			return Group;
		}

		public boolean isIsSchool() {
			return this.equals(School);
		}

		public boolean isIsRoom() {
			return this.equals(Room);
		}

		public boolean isIsTeacher() {
			return this.equals(Teacher);
		}

		public boolean isIsStudent() {
			return this.equals(Student);
		}

		public boolean isIsGroup() {
			return this.equals(Group);
		}
	}

	/**
	 * Static, so the models outlive the instance that set them and are shared by all instances
	 * until the next run overwrites them.
	 */
	public static ScheduleModel initial;
	public static ScheduleModel fin;

	private static final String SER_KEY_INITIAL = "initial_model";
	private static final String SER_KEY_FINAL = "final_model";

	private static final String REQ_KEY_INITIAL = "initial_model";
	private static final String REQ_KEY_FINAL = "final_model";

	/**
	 * The view starts with the optimised schedule of the whole school.
	 */
	private DisplayMode mDisplayMode = DisplayMode.Final;
	private ScheduleOwner mScheduleOwner = ScheduleOwner.School;
	private String mStudentId;
	private String mTeacherId;
	private String mGroupId;
	private String mRoomId;

	public List<Lesson>[][] getInitialSchedule() {
		return getSchedule(initial);
	}

	public List<Lesson>[][] getFinalSchedule() {
		return getSchedule(fin);
	}

	/**
	 * Only the id matching the current owner is used; the other ids are ignored. A null owner
	 * throws IllegalStateException. Before any run the model is null, which isEmpty lets a view
	 * check first.
	 */
	private List<Lesson>[][] getSchedule(final ScheduleModel pModel) {
		if (mScheduleOwner == null)
			throw new IllegalStateException();
		final List<Lesson>[][] result;
		if (mScheduleOwner.isIsSchool())
			result = pModel.getSchedule();
		else if (mScheduleOwner.isIsStudent())
			result = pModel.getStudentSchedule(mStudentId);
		else if (mScheduleOwner.isIsTeacher())
			result = pModel.getTeacherSchedule(mTeacherId);
		else if (mScheduleOwner.isIsRoom())
			result = pModel.getRoomSchedule(mRoomId);
		else if (mScheduleOwner.isIsGroup())
			result = pModel.getGroupSchedule(mGroupId);
		else
			throw new IllegalStateException();
		return result;
	}

	/**
	 * Both models get the same Property, so the initial and final schedules are evaluated under
	 * the same parameters.
	 */
	public void setSchedules(final Schedule pInitial, final Schedule pFinal, final Property pProperty) {
		initial = new ScheduleModel(pInitial, pProperty);
		fin = new ScheduleModel(pFinal, pProperty);
	}

	/**
	 * Returns an empty array when no run has happened yet.
	 */
	public byte[] getAsZip() throws IOException {
		if (initial == null)
			return new byte[0];

		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final ZipOutputStream jos = new ZipOutputStream(bos);
		// Rebuilds the per-run temp folder from the root dir and folder name given to Schedule in
		// MethodParamsBean.set.
		final File baseDir = new File(
			initial.getOriginalSchedule().getRootDir() + '/' + initial.getOriginalSchedule().getFolder());
		final File[] dirs = {
				baseDir,
				new File(baseDir.getAbsolutePath() + "/students_initial"),
				new File(baseDir.getAbsolutePath() + "/teachers_initial"),
				new File(baseDir.getAbsolutePath() + "/students_optimized"),
				new File(baseDir.getAbsolutePath() + "/teachers_optimized") };
		final List<File> files = new ArrayList<File>();
		for (final File dir : dirs) {
			final File[] array = dir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(final File pDir, final String pName) {
					// Upper-casing makes the match case-insensitive: both "plan.xml" and
					// "PLAN.XML" are included.
					return pName.toUpperCase().endsWith(".XML");
				}
			});
			// listFiles returns null for a folder that does not exist, so missing subfolders are
			// skipped.
			if (array != null)
				files.addAll(Arrays.asList(array));
		}
		for (final File f : files) {
			final FileInputStream fis = new FileInputStream(f);
			// The buffer is sized from available(), which the code treats as the file length.
			final byte[] bytes = new byte[fis.available()];
			// noinspection ResultOfMethodCallIgnored
			fis.read(bytes);
			fis.close();
			String name = f.getName();
			final File parent = f.getParentFile();
			// Files in the base folder go to the archive root; files in a subfolder are prefixed,
			// e.g. "teachers_initial/x.xml".
			if (!baseDir.equals(parent))
				name = parent.getName() + '/' + name;
			// Names that become identical after transform would give a duplicate entry, which
			// ZipOutputStream rejects with a ZipException.
			final ZipEntry entry = new ZipEntry(transform(name));
			jos.putNextEntry(entry);
			jos.write(bytes);
		}
		// Closing writes the zip directory into bos, so it must come before toByteArray.
		jos.close();
		return bos.toByteArray();
	}

	public String transform(String in) {
		in = in.replaceAll("[\u012E]", "I");
		in = in.replaceAll("[\u012F]", "i");
		in = in.replaceAll("[\u010C]", "C");
		in = in.replaceAll("[\u010D]", "c");
		in = in.replaceAll("[\u0104]", "A");
		in = in.replaceAll("[\u0105]", "a");
		in = in.replaceAll("[\u0118]", "E");
		in = in.replaceAll("[\u0119]", "e");
		in = in.replaceAll("[\u0116]", "E");
		in = in.replaceAll("[\u0117]", "e");
		in = in.replaceAll("[\u0160]", "S");
		in = in.replaceAll("[\u0161]", "s");
		in = in.replaceAll("[\u0172]", "U");
		in = in.replaceAll("[\u0173]", "u");
		in = in.replaceAll("[\u016A]", "U");
		in = in.replaceAll("[\u016B]", "u");
		in = in.replaceAll("[\u017D]", "Z");
		in = in.replaceAll("[\u017E]", "z");

		return in;
	}

	public DisplayMode getDisplayMode() {
		return mDisplayMode;
	}

	public void setDisplayMode(final DisplayMode pMode) {
		mDisplayMode = pMode;
	}

	public ScheduleOwner getScheduleOwner() {
		return mScheduleOwner;
	}

	public void setScheduleOwner(final ScheduleOwner pOwner) {
		mScheduleOwner = pOwner;
	}

	public String getStudentId() {
		return mStudentId;
	}

	public void setStudentId(final String pStudentId) {
		mStudentId = pStudentId;
	}

	public String getTeacherId() {
		return mTeacherId;
	}

	public void setTeacherId(final String pTeacherId) {
		mTeacherId = pTeacherId;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public void setRoomId(final String pRoomId) {
		mRoomId = pRoomId;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public void setGroupId(final String pGroupId) {
		mGroupId = pGroupId;
	}

	/**
	 * True until setSchedules has run once; because initial is static, the answer is the same for
	 * every instance.
	 */
	public boolean isEmpty() {
		return initial == null;
	}

}
