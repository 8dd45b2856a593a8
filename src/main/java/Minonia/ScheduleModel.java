/*
 * Turns a finished Schedule into timetables for display. The constructor copies the lessons per
 * day and the room count, takes the penalty from countPenalty, and reads the Schedule's three
 * private slot arrays by reflection; those arrays are indexed by day, lesson and room.
 * calcLessonInfos wraps each filled slot in a Lesson and files that same Lesson under the whole
 * school, its teacher, its room, each of its students and the first student's class. Each of these
 * is a day-by-lesson grid of lists. Sorted id lists let callers step through the keys of these
 * maps.
 */
package Minonia;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleModel implements Serializable
{
    private static final long serialVersionUID = 1124862758899783671L;

    /**
     * First dimension of every grid.
     */
    public static final int NUMBER_OF_DAYS = 5;

    public int mLessonsPerDay;
    /**
     * Taken from getMaxClasses; calcLessonInfos reads room indexes 0 to mRooms-1 in each slot
     * array.
     */
    public int mRooms;
    public Integer[] mLessonsNumbers;
    /**
     * Computed once at construction, so later changes to the Schedule are not reflected here.
     */
    public int mPenalty;

    public Schedule     mOriginalSchedule;
    public Subject[][][] mOriginalSubjectSchedule;
    public Teacher[][][]    mOriginalTeacherSchedule;
    public Student[][][][]  mOriginalStudentSchedule;

    public List<Lesson>[][]            mSchedule;
    /**
     * Keyed by student name; the teacher map uses teacher names, the room map the room index as a
     * decimal string, and the group map class names.
     */
    public Map<String, List<Lesson>[][]> mStudentSchedule;
    public Map<String, List<Lesson>[][]> mTeacherSchedule;
    public Map<String, List<Lesson>[][]> mRoomSchedule;
    public Map<String, List<Lesson>[][]> mGroupSchedule;

    public List<String> mStudentIds;
    public List<String> mTeacherIds;
    public List<String> mRoomIds;
    public List<String> mGroupIds;

	
    public Subject[][][] getSubjectSchedule() {
        return mOriginalSubjectSchedule;
    }


    public Integer[] getLessonNumbers()
    {
        return mLessonsNumbers;
    }

    private static <T> T getField(Object pObject, String pField, Class<T> pType)
    {
        try
        {
            // getDeclaredField finds only fields declared on the object's own runtime class, not
            // inherited ones. A missing field, an access failure or a wrong type is rethrown
            // unchecked, so construction fails.
            Field f = pObject.getClass().getDeclaredField(pField);
            f.setAccessible(true);

            return pType.cast(f.get(pObject));
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }

    }

    public ScheduleModel(Schedule pOriginalSchedule, Property pProperty)
    {
        // original model
        mOriginalSchedule = pOriginalSchedule;
        mLessonsPerDay = pOriginalSchedule.getLpd();
        mRooms = pOriginalSchedule.getMaxClasses();
        mPenalty = pOriginalSchedule.countPenalty(pProperty);

        // access original fields by reflexion
        mOriginalSubjectSchedule = getField(mOriginalSchedule, "SubjectSchedule", Subject[][][].class);
        mOriginalTeacherSchedule = getField(mOriginalSchedule, "TeacherSchedule", Teacher[][][].class);
        mOriginalStudentSchedule = getField(mOriginalSchedule, "StudentSchedule", Student[][][][].class);

        // compute new model
        calcLessonNumbers();
        // Must run after the reflective reads, because it walks the three arrays.
        calcLessonInfos();
    }

    private void calcLessonNumbers()
    {
        mLessonsNumbers = new Integer[mLessonsPerDay];
        for(int i = 0; i < mLessonsPerDay; i++)
        {
            // Labels are 1-based; for example, 6 lessons per day give 1 to 6.
            mLessonsNumbers[i] = i+1;
        }
    }

    private static <T> List<T> toList(T[] pArray)
    {
        List<T> result = new ArrayList<T>();
        for (T t : pArray)
        {
            // Null student entries in a slot are dropped.
            if(t != null)
            {
                result.add(t);
            }
        }
        return result;
    }

    // cells stay null until a lesson is added
    private List<Lesson>[][] createTT()
    {
        return new List[NUMBER_OF_DAYS][mLessonsPerDay];
    }

    private void calcLessonInfos()
    {
        mSchedule = createTT();
        mStudentSchedule = new HashMap<String, List<Lesson>[][]>();
        mTeacherSchedule = new HashMap<String, List<Lesson>[][]>();
        mRoomSchedule = new HashMap<String, List<Lesson>[][]>();
        mGroupSchedule = new HashMap<String, List<Lesson>[][]>();

        for(int i = 0; i < NUMBER_OF_DAYS; i++)
        {
            for (int j = 0; j < mLessonsPerDay; j++)
            {
                for (int k = 0; k < mRooms; k++)
                {
                    // A slot counts as a lesson only when it has a subject; its teacher and
                    // student entries are otherwise ignored.
                    if (mOriginalSubjectSchedule[i][j][k] != null)
                    {
                        Teacher   teacher   = mOriginalTeacherSchedule[i][j][k];
                        Subject     subject   = mOriginalSubjectSchedule[i][j][k];
                        List<Student> students  = toList(mOriginalStudentSchedule[i][j][k]);
                        String      roomId    = Integer.toString(k);

                        Lesson lessonInfo = new Lesson(i, j, subject, teacher, students, k);

                        // s_all
                        addLesson(mSchedule, i, j, lessonInfo);

                        // s_teacher
                        String teacherId = teacher.getName();
                        // Grids are created lazily per key, so teachers sharing a name share one
                        // grid.
                        List<Lesson>[][] teacherTT = mTeacherSchedule.get(teacherId);
                        if(teacherTT == null)
                        {
                            teacherTT = createTT();
                            mTeacherSchedule.put(teacherId, teacherTT);
                        }
                        addLesson(teacherTT, i, j, lessonInfo);

                        // s_room
                        List<Lesson>[][] roomTT = mRoomSchedule.get(roomId);
                        if(roomTT == null)
                        {
                            roomTT = createTT();
                            mRoomSchedule.put(roomId, roomTT);
                        }
                        addLesson(roomTT, i, j, lessonInfo);

                        // s_students
                        for (Student student: students)
                        {
                            String studentId = student.getName();
                            List<Lesson>[][] studentTT = mStudentSchedule.get(studentId);
                            if(studentTT == null)
                            {
                                studentTT = createTT();
                                mStudentSchedule.put(studentId, studentTT);
                            }
                            addLesson(studentTT, i, j, lessonInfo);
                        }
                        // s_klass
                        Student student = students.isEmpty() ? null : students.get(0);
                        // Only the first student's class is used, so a lesson with no students
                        // gets no group entry and a lesson mixing classes is filed under one class
                        // only.
                        if (student != null)
                        {
                            String groupId = student.getKlass();
                            List<Lesson>[][] groupTT = mGroupSchedule.get(groupId);
                            if(groupTT == null)
                            {
                                groupTT = createTT();
                                mGroupSchedule.put(groupId, groupTT);
                            }
                            addLesson(groupTT, i, j, lessonInfo);
                        }
                    }
                }
            }
        }

        mStudentIds = new ArrayList<String>(mStudentSchedule.keySet());
        mTeacherIds = new ArrayList<String>(mTeacherSchedule.keySet());
        mGroupIds   = new ArrayList<String>(mGroupSchedule.keySet());
        mRoomIds    = new ArrayList<String>(mRoomSchedule.keySet());

        Collections.sort(mStudentIds);
        Collections.sort(mTeacherIds);
        Collections.sort(mGroupIds);

        // Room ids are decimal strings, so they are compared as numbers to put "10" after "2",
        // which plain string order would not do.
        Collections.sort(mRoomIds, new Comparator<String>()
        {
            @Override
            public int compare(String pFirst, String pSecond)
            {
                Integer first = Integer.parseInt(pFirst);
                Integer second = Integer.parseInt(pSecond);
                return first.compareTo(second);
            }
        });

    }

    private static void addLesson(List<Lesson>[][] pTimeTable, int pDayIndex, int pLessonIndex, Lesson pLessonInfo)
    {
        // Several lessons can share a cell, such as parallel lessons in different rooms in the
        // school grid, so each cell holds a list.
        List<Lesson> listOfLessons = pTimeTable[pDayIndex][pLessonIndex];
        if(listOfLessons == null) {
            listOfLessons = new ArrayList<Lesson>(1);
            pTimeTable[pDayIndex][pLessonIndex] = listOfLessons;
        }
        listOfLessons.add(pLessonInfo);
    }

    public List<Lesson>[][] getSchedule()
    {
        return mSchedule;
    }

    public List<Lesson>[][] getStudentSchedule(String pStudentId)
    {
        // Returns null for an id that has no lessons, as Map.get does; the other lookups behave
        // the same way.
        return mStudentSchedule.get(pStudentId);
    }

    public List<Lesson>[][] getTeacherSchedule(String pTeacherId)
    {
        return mTeacherSchedule.get(pTeacherId);
    }

    public List<Lesson>[][] getGroupSchedule(String pGroupId)
    {
        return mGroupSchedule.get(pGroupId);
    }

    public List<Lesson>[][] getRoomSchedule(String pRoomId)
    {
        return mRoomSchedule.get(pRoomId);
    }

    public Schedule getOriginalSchedule()
    {
        return mOriginalSchedule;
    }


    public List<String> getStudentIds()
    {
        return mStudentIds;
    }

    public List<String> getTeacherIds()
    {
        return mTeacherIds;
    }

    public List<String> getGroupIds()
    {
        return mGroupIds;
    }

    public List<String> getRoomIds()
    {
        return mRoomIds;
    }

    public int getPenalty()
    {
        return mPenalty;
    }
}
