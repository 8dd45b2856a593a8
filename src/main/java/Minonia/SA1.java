/*
 * Improves a Schedule in place by simulated annealing, and the whole run happens inside the
 * constructor. Each step takes one teacher, tries to fill a window in that teacher's timetable and
 * then to free a lesson on one of the teacher's off days, and after each move keeps it, accepts a
 * worse penalty with a probability that shrinks over time, or undoes it. The starting schedule and
 * the best ones found are written as Java-serialized files under rootdir/folder and read back
 * before the results are chosen and reported. The shared Property supplies the weights passed to
 * countPenalty and gets the starting and best penalties written back. In SA mode the constructor
 * logs iteration rows and calls parse_SA; parse_bayes writes the Bayes report and switches the
 * Property back to SA mode.
 */
package Minonia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

public class SA1
{

    /**
     * A clone of the start schedule taken before any move; it is read back from initial.ser for
     * the reports.
     */
    private Schedule initial;
    /**
     * The same object the caller passed in, so each move and undo changes the caller's Schedule.
     */
    private Schedule current;
    private Schedule bestPagalbinis;
    /**
     * Replaced by a fresh clone at every improvement, so later moves on current don't alter it.
     */
    private Schedule best;
    private ScheduleData data;
    /**
     * analize is created only in SA mode, and the constructor writes iteration rows to it only in
     * that mode.
     */
    private XmlFileOut analize, summary;
    private Teacher [] teachers;

    private Property prop;

    /**
     * Defaults used only by the no-argument constructor; the main constructor overwrites them from
     * prop.
     */
    private int PStud = 5, PTeach = 8, POff = 10, PMax = 5, MaxLimit = 11;
    /**
     * Holds the acceptance probability from the most recent step.
     */
    private double prob = 0.5;

    public SA1(Schedule start, Property prop)
    {
        this.prop=prop;

        this.PTeach = prop.getPTeach();
        this.PStud = prop.getPStud();
        this.POff = prop.getPOff();
        this.PMax = prop.getPMax();
        this.MaxLimit = prop.getMaxLimit();

        // Read once, so a later change to bayes_on does not switch the mode of a run already under
        // way.
        int method_on =prop.getBayes_on();

        if(method_on==0)
        {
            analize = new XmlFileOut(start.getFolder() + "/Analise_SA.xml", prop.getRootdir());
            summary = new XmlFileOut(start.getFolder() + "/Summary_SA.xml", prop.getRootdir());
        }
        else
        {
            summary = new XmlFileOut(start.getFolder() + "/Summary_Bayes.xml", prop.getRootdir());
        }


        System.out.println();
        System.out.println("Starting Optimization Process... ");

        data = start.getData();
        teachers = data.getTeachers();
        // Cloned before current is changed, because current and start are one object.
        initial = start.clone();
        // The rootdir/folder directory must already exist, otherwise the write fails and serialize
        // throws a RuntimeException.
        serialize(initial, prop.getRootdir() + "/" + initial.getFolder() +"/initial.ser");

        current = start;

        best = new Schedule();
        bestPagalbinis= new Schedule();
        System.out.println("Data collected... Process Started... ");


        int iterations = 0;
        int n=0;

        // Penalty holds the best penalty reached; lastPenalty holds the penalty of current as of
        // the last accepted state.
        int Penalty = current.countPenalty(prop);
        int lastPenalty = Penalty;
        prop.setPPInitial(Penalty);
        System.out.println();
        System.out.println("Starting penalty = " + Penalty);
        System.out.println();

        if(method_on== 0)
        {
            // Writes row 0 with the starting penalty.
            printXML(iterations, Penalty);
            if(prop.getPPInitial()>=Penalty)
            {
                if(prop.getPPInitial()>Penalty)
                {
                    prop.setPPInitial(Penalty);
                    prop.setbayes_best(prop.getPPInitial());

                    bestPagalbinis = best;
                    serialize(bestPagalbinis, prop.getRootdir() + "/" + initial.getFolder() +"/bestPagalbinis.ser");
                    System.out.println("kaip lgiasi bestA = " + bestPagalbinis.countPenalty(prop));
                }
            }
        }
        int CurPenalty = 0;

        // Both best files are written before the loop so that the reads after it succeed even if
        // nothing improves; the two fields start as one object.
        best = current.clone();
        bestPagalbinis = best;
        serialize(best, prop.getRootdir() + "/" + initial.getFolder() +"/best.ser");
        serialize(bestPagalbinis, prop.getRootdir() + "/" + initial.getFolder() +"/bestPagalbinis.ser");
        prop.setbayes_best(1000000);

        // iterations counts teacher steps across all passes; with iter1=100 and 5 teachers, the
        // 100th increment comes at i=19, j=4 and breaks, so 99 steps run. With no teachers the
        // outer loop still makes iter1 passes, each doing only the file read at its end.
        for (int i = 0;i < prop.getIter1() && iterations < prop.getIter1();i++)
        {
            for (int j = 0; j < teachers.length; j++)
            {
                boolean inFlag = false;
                PointL wind = current.findTeachWindow(j);
                iterations++;
                if (iterations >= prop.getIter1()) break;
                // One random draw per teacher step, shared by both acceptance tests in that step.
                Random rnd = new Random();
                double ProbTest = rnd.nextDouble();
                if(wind.isPointL() )
                {
                    closeWindow(j, wind);
                    // inFlag is reset at the start of every step, so the log row and n increment
                    // happen at most once per step, from whichever of the two branches reaches
                    // here first.
                    if (!inFlag)
                    {
                        n++;
                        inFlag = true;
                        if(method_on== 0)
                        {
                            // Logs the best penalty so far, not the penalty of the move just made.
                            printXML(iterations, Penalty);
                            if(prop.getPPInitial()>=Penalty)
                            {
                                if(prop.getPPInitial()>Penalty)
                                {
                                    prop.setPPInitial(Penalty);
                                    prop.setbayes_best(prop.getPPInitial());

                                    bestPagalbinis = best;
                                    serialize(bestPagalbinis, prop.getRootdir() + "/" + initial.getFolder() +"/bestPagalbinis.ser");
                                }
                            }
                        }
                    }
                }
                CurPenalty = current.countPenalty(prop);

                // An improvement must beat both trackers; for example with Penalty 50, lastPenalty
                // 55 and CurPenalty 52, nothing is saved, h is -3 and the move is kept.
                if (Penalty > CurPenalty && lastPenalty > CurPenalty )
                {
                    n=0;
                    System.out.println("\t\t\t\t\t\tGot better: " + (Penalty - CurPenalty) + " points");
                    best = current.clone();
                    serialize(best, prop.getRootdir() + "/" + initial.getFolder() +"/best.ser");
                    Penalty = CurPenalty;
                    lastPenalty = CurPenalty;
                    prop.setbayes_best(Penalty);
                }
                int h = CurPenalty - lastPenalty;
                if (h > 0)
                {
                    // This equals (1+i*cool)^(-h/init): with h=4, i=10, cool=0.5 and init=2, that
                    // is 6^-2, about 0.028. On the first pass i is 0, so the probability is 1 and
                    // every worse move is kept.
                    double log = -h * Math.log(1 + i * prop.getCool()) / prop.getInit();
                    prob = Math.pow(Math.E, log);
                } else
                {
                    prob = 1.0;
                }
                // A kept worse move raises lastPenalty, so the next comparison starts from the
                // worse schedule.
                if (h > 0 && ProbTest < prob)
                {
                    System.out.println("                            Got Worse with probability: " + (lastPenalty - CurPenalty) + " Points");
                    lastPenalty = CurPenalty;
                } else if (h > 0)
                {
                    // A rejected move is reverted before the off-day phase, so that phase starts
                    // from the earlier state.
                    current.UnDoMove();
                }
                CurPenalty = current.countPenalty(prop);
                // off must have at least one element; entries are day numbers counted from 1,
                // since off[z]-1 is used as the day index, and 0 entries are skipped. A teacher
                // whose first entry is 0 gets no off-day move.
                int[] off = teachers[j].getOff();
                if (off[0] != 0)
                {
                    // close off day
                    if (!inFlag)
                    {
                        n++;
                        inFlag = true;

                        if(method_on== 0)
                        {
                            printXML(iterations, Penalty);
                            if(prop.getPPInitial()>=Penalty)
                            {
                                if(prop.getPPInitial()>Penalty)
                                {
                                    prop.setPPInitial(Penalty);
                                    prop.setbayes_best(prop.getPPInitial());

                                    bestPagalbinis = best;
                                    serialize(bestPagalbinis, prop.getRootdir() + "/" + initial.getFolder() +"/bestPagalbinis.ser");
                                }
                            }
                        }
                    }
                    // flag limits the step to one FreeDay call, on the first busy hour found with
                    // the lowest z and then the lowest l; with off {3,0} and busy hours 1 and 4 on
                    // day index 2, only PointL(2,1,0) is freed.
                    boolean flag = false;
                    for (int z = 0; z < off.length; z++)
                    {
                        for (int l = 0; l < current.getLpd(); l++)
                        {
                            if (off[z] != 0 && (current.getData().getTeachers()[j]).isBusy(off[z] - 1, l) == true && flag == false)
                            {
                                current.FreeDay(teachers[j].getNr(), new PointL(off[z] - 1, l, 0), prop);
                                flag = true;
                            }
                        }
                    }
                }
                // The same improve, accept or undo test as above, now applied to the off-day move.
                CurPenalty = current.countPenalty(prop);

                if (Penalty > CurPenalty && lastPenalty > CurPenalty )
                {
                    n=0;
                    System.out.println("\t\t\t\t\t\tGot better: " + (Penalty - CurPenalty) + " points");
                    best = current.clone();
                    serialize(best, prop.getRootdir() + "/" + initial.getFolder() +"/best.ser");
                    Penalty = CurPenalty;
                    lastPenalty = CurPenalty;
                    prop.setbayes_best(Penalty);
                }
                h = CurPenalty - lastPenalty;
                if (h > 0)
                {
                    double log = -h * Math.log(1 + i * prop.getCool()) / prop.getInit();
                    prob = Math.pow(Math.E, log);
                } else
                {
                    prob = 1.0;
                }
                if (h > 0 && ProbTest < prob)
                {
                    System.out.println("                            Got Worse with probability: " + (lastPenalty - CurPenalty) + " Points");
                    lastPenalty = CurPenalty;
                } else if (h > 0)
                {
                    current.UnDoMove();
                }

                // Resetting lastPenalty to current's actual penalty means the next step compares
                // against the schedule as it now stands, after any undo.
                lastPenalty = current.countPenalty(prop);
            }
            // Replaces the in-memory bestPagalbinis with a fresh copy read from its file once per
            // outer pass.
            bestPagalbinis = readSerialized(prop.getRootdir() + "/" + initial.getFolder() +"/bestPagalbinis.ser");
        }

        prop.setbayes_best(prop.getPPInitial());

        // All three schedules are reloaded as deserialized copies, so the results below no longer
        // share objects with current.
        initial =  readSerialized(prop.getRootdir() + "/" + initial.getFolder() +"/initial.ser");
        best =  readSerialized(prop.getRootdir() + "/" + initial.getFolder() +"/best.ser");
        bestPagalbinis =  readSerialized(prop.getRootdir() + "/" + initial.getFolder() +"/bestPagalbinis.ser");

        System.out.println();
        // bayes_best ends as the lower of the two saved penalties; on a tie both values are equal.
        prop.setbayes_best(best.countPenalty(prop));
        if(prop.getbayes_best()>=bestPagalbinis.countPenalty(prop))
        {
            prop.setbayes_best(bestPagalbinis.countPenalty(prop));
        }

        System.out.println();

        // Keeps whichever saved schedule has the lower penalty as best.
        if(best.countPenalty(prop)>bestPagalbinis.countPenalty(prop))
        {
            best= readSerialized(prop.getRootdir() + "/" + initial.getFolder() +"/bestPagalbinis.ser");
        }

        if(method_on== 0)
        {
            parse_SA();
        }

        prop.setbayes_best_current(best.countPenalty(prop));
    }

    /**
     * Rereads initial and best from their files, which drops the constructor's choice of best,
     * then repeats the comparison with bestPagalbinis. It writes summary rows and several XML
     * result files, and it closes analize, which exists only in SA mode.
     */
    public void parse_SA()
    {
        initial =  readSerialized(prop.getRootdir() + "/" + initial.getFolder() +"/initial.ser");
        best =  readSerialized(prop.getRootdir() + "/" + initial.getFolder() +"/best.ser");

        System.out.println( "                  spausdinime SA                ;");
        System.out.println( "best.countPenalty(prop) = " + best.countPenalty(prop));
        System.out.println( "bestPagalbinis.countPenalty(prop) = " + bestPagalbinis.countPenalty(prop));

        // best.ser is replaced only when bestPagalbinis has a strictly lower penalty.
        if(best.countPenalty(prop)>bestPagalbinis.countPenalty(prop))
        {
            best= readSerialized(prop.getRootdir() + "/" + initial.getFolder() +"/bestPagalbinis.ser");
            System.out.println( "ar cia ieina SA_pares??? = "+ best.countPenalty(prop));
        }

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
        printXML("Fixed SA Summary: ");
        printXML("Optimized by Teachers : Penalty for Teacher Window - " + PTeach + "; Students window - " + PStud + ";");
        printXML("                        Students window - " + PStud + ";");
        printXML("Penalty for working hour on the day off " + POff + " Penalty for Hour Limit: " + PMax);
        printXML("Iterations:        SA     " + prop.getIter1());
        printXML("initial temperature   X1  " + prop.getInit());
        printXML("initial cooling rate  X2  " + prop.getCool());
        printXML("");
        printXML("Teacher Windows Initial:  " + initial.teachWindow());
        printXML("Teacher Windows Best:     " + best.teachWindow());
        printXML("Student Windows Initial:  " + initial.studWindow());
        printXML("Student Windows Best:     " + best.studWindow());
        printXML("Teacher OFF Initial:     " + initial.countOff());
        printXML("Teacher OFF Best:     " + best.countOff());
        printXML("Over Max Limit Initial:  " + initial.overMaxLimit(MaxLimit));
        printXML("Over Max Limit Best:     " + best.overMaxLimit(MaxLimit));
        printXML("Initial Penalty Points............" + initial.countPenalty(prop));
        printXML("Optimized Penalty Points.........." + best.countPenalty(prop));
        best.printSubjGroupsXML("SubjGroups_optimal.xml");
        best.printSubjectsXML("Subjects_optimal");
        best.printGroupsXML("Groups_optimal");
        best.printTeachersXML("Teacher_optimal");

        // Both writers are closed before the per-student and per-teacher files are written.
        analize.close();
        summary.close();

        File f = new File(prop.getRootdir() + "/" + best.getFolder() + "/students_optimized");
        // mkdir returns false both when the directory exists and when it can't be made; the files
        // are written in either case.
        if (f.mkdir())
            System.out.println("Dir /" + best.getFolder() + "/students_optimized Created");
        else
            System.out.println("Dir /" + best.getFolder() + "/students_optimized NOT Created OR it already  Exists");
        for (int i = 0; i < data.getStudents().length; i++)
            best.printStudentXML(data.getStudents()[i], "students_optimized");
        f = new File(prop.getRootdir() + "/" + best.getFolder() + "/teachers_optimized");
        if (f.mkdir())
            System.out.println("Dir /" + best.getFolder() + "/teachers_optimized Created");
        else
            System.out.println("Dir /" + best.getFolder() + "/teachers_optimized NOT Created OR it already Exists");
        for (int i = 0; i < data.getTeachers().length; i++)
            best.printTeacherXML(data.getTeachers()[i], "teachers_optimized");

    }

    /**
     * Writes the Bayes report from best.ser without comparing it against bestPagalbinis, and
     * reports prop's bayes_best as the optimized penalty rather than best's own penalty. It closes
     * only summary, because analize is not created in Bayes mode.
     */
    public void parse_bayes()
    {
        initial =  readSerialized(prop.getRootdir() + "/" + initial.getFolder() +"/initial.ser");
        best =  readSerialized(prop.getRootdir() + "/" + initial.getFolder() +"/best.ser");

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
        printXML("Fixed Bayes Summary: ");
        printXML("Optimized by Teachers : Penalty for Teacher Window - " + PTeach + "; Students window - " + PStud + ";");
        printXML("                        Students window - " + PStud + ";");
        printXML("Penalty for working hour on the day off " + POff + " Penalty for Hour Limit: " + PMax);
        printXML("Iterations:        SA     " + prop.getIter1());
        printXML("Iterations:        BAYES  " + prop.getIter_bayes());
        printXML("");
        printXML("    Parameters of Bayes: ");
        printXML(" X1(min) = " + prop.getBayesX1() + "  X2(min) = " + prop.getBayesY1());
        printXML(" X1(max) = " + prop.getBayesX2() + "  X2(max) = " + prop.getBayesY2());
        printXML("");
        printXML("Teacher Windows Initial:  " + initial.teachWindow());
        printXML("Teacher Windows Best:     " + best.teachWindow());
        printXML("Student Windows Initial:  " + initial.studWindow());
        printXML("Student Windows Best:     " + best.studWindow());
        printXML("Teacher OFF Initial:     " + initial.countOff());
        printXML("Teacher OFF Best:     " + best.countOff());
        printXML("Over Max Limit Initial:  " + initial.overMaxLimit(MaxLimit));
        printXML("Over Max Limit Best:     " + best.overMaxLimit(MaxLimit));
        printXML("Initial Penalty Points............" + initial.countPenalty(prop));
        printXML("Optimized Penalty Points.........." + prop.getbayes_best());
        best.printSubjGroupsXML("SubjGroups_optimal.xml");
        best.printSubjectsXML("Subjects_optimal");
        best.printGroupsXML("Groups_optimal");
        best.printTeachersXML("Teacher_optimal");

        summary.close();

        // Puts the shared Property back in SA mode for the next SA1 built with it.
        prop.setBayes_on(0);

        File f = new File(prop.getRootdir() + "/" + best.getFolder() + "/students_optimized");
        if (f.mkdir())
            System.out.println("Dir /" + best.getFolder() + "/students_optimized Created");
        else
            System.out.println("Dir /" + best.getFolder() + "/students_optimized NOT Created OR it already  Exists");
        for (int i = 0; i < data.getStudents().length; i++)
            best.printStudentXML(data.getStudents()[i], "students_optimized");
        f = new File(prop.getRootdir() + "/" + best.getFolder() + "/teachers_optimized");
        if (f.mkdir())
            System.out.println("Dir /" + best.getFolder() + "/teachers_optimized Created");
        else
            System.out.println("Dir /" + best.getFolder() + "/teachers_optimized NOT Created OR it already Exists");
        for (int i = 0; i < data.getTeachers().length; i++)
            best.printTeacherXML(data.getTeachers()[i], "teachers_optimized");

    }

    /**
     * Leaves the schedules, prop and writers unset, and keeps the field-initialiser defaults for
     * the weights.
     */
    public SA1(){    }


    /**
     * Overwrites filename with a Java-serialized copy of serial, so Schedule must be Serializable;
     * any IOException is rethrown as an unchecked RuntimeException.
     */
    public void serialize(Schedule serial, String filename){
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            fos = new FileOutputStream(filename);
            try {
                out = new ObjectOutputStream(fos);
                out.writeObject(serial);

                // Closing the object stream also closes fos; the second close in finally is
                // harmless for a FileOutputStream.
                out.close();
            } finally {
                fos.close();
            }
        }catch(IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * A missing file, a read failure or an unknown class is rethrown as a RuntimeException, so the
     * new Schedule() default is never returned when an error occurs.
     */
    public Schedule readSerialized(String filename){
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
        }catch(IOException ex) {
            throw new RuntimeException(ex);
        }catch(ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
        return ret;
    }

    /**
     * i is a teacher index. When FindBestFill finds a point and testMoveTeacher allows it, that
     * move is made. Only when no best fill is found are the points from findAnyFill scanned, and
     * the first one that passes testMoveTeacher is moved, with flag stopping any further moves. A
     * best fill that fails its test leaves the schedule unchanged.
     */
    public void closeWindow(int i, PointL wind)
    {
        if (wind.isPointL()) {
            PointL fill = current.FindBestFill(wind, i, prop);
            if (fill.isPointL() && current.testMoveTeacher(fill, wind)) {
                current.moveTeacher(fill, wind);
            }
            if (!fill.isPointL()) {
                PointL[] points = current.findAnyFill(wind, i);
                boolean flag = true;
                for (int k = 0; k < points.length; k++) {
                    if (current.testMoveTeacher(points[k], wind) && flag) {
                        flag = false;
                        current.moveTeacher(points[k], wind);
                    }
                }
            }
        }

    }


    /**
     * Writes one row with two tags, the iteration number and the penalty, to the analysis file.
     */
    public void printXML(int iter, int penalty)
    {
        analize.startRow();
        analize.addTag(Integer.toString(iter));
        analize.addTag(Integer.toString(penalty));
        analize.endRow();
    }

    /**
     * Writes one single-tag row to the summary file.
     */
    public void printXML(String in)
    {
        summary.startRow();
        summary.addTag(in);
        summary.endRow();
    }

    /**
     * After the constructor this is the reloaded schedule with the lower penalty; parse_SA and
     * parse_bayes may replace it with another copy read from a file.
     */
    public Schedule getBest(){
        return best;
    }

    public Schedule getInitial(){
        return initial;
    }
}
