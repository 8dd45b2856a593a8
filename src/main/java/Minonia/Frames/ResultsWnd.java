/*
 * Step 5 shows the initial and optimized timetables held in the static ResultsBean.initial and
 * ResultsBean.fin models, and lets the user save them as a ZIP. The static run method executes a
 * method bean and opens this window only when the bean returns the RESULTS outcome. Three combo
 * boxes choose the owner kind, the owner id, and whether the initial version, the final version or
 * both appear. Every combo change funnels into showSchedule, which pushes the choices into this
 * window's own ResultsBean and rebuilds the table from scratch.
 */
package Minonia.Frames;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import Minonia.JsfUtils;
import Minonia.Lesson;
import Minonia.ScheduleModel;
import Minonia.Beans.MethodParamsBean;
import Minonia.Beans.ResultsBean;
import Minonia.Beans.ResultsBean.DisplayMode;
import Minonia.Beans.ResultsBean.ScheduleOwner;

public class ResultsWnd extends JFrame {
    /**
     * The first column holds the lesson label and each other column one day, so addRow needs
     * ScheduleModel.NUMBER_OF_DAYS to be at most five.
     */
    private static final String[] COLUMNS = { "Pamoka", "Pirmadienis", "Antradienis", "Trečiadienis", "Ketvirtadienis", "Penktadienis" };
    JFrame parent;
    private ResultsBean bean = new ResultsBean();
    private JButton btnZip;
    private JComboBox<String> cmbOwner;
    private JComboBox<String> cmbId;
    private JComboBox<String> cmbMode;
    private JLabel jLabel1;
    private JLabel lblPenalty;
    private JTable table;

    public ResultsWnd(JFrame parent){
        initComponents();
        this.parent = parent;
        setVisible(true);
    }

    // Vykdo metodo bean'ą; pavykus atidaro rezultatus ir uždaro metodo langą
    static void run(JFrame wnd, JFrame parent, MethodParamsBean bean) {
        // Any exception from bean.set() is printed and leaves outcome null, so it ends in the same
        // warning as a non-RESULTS outcome.
        String outcome = null;
        try {
            outcome = bean.set();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On RESULTS the cast needs parent to be the MainWnd. The results window gets that main
        // window as its parent too, and the method window is disposed so only the results window
        // stays visible.
        if (JsfUtils.Outcome.RESULTS.equals(outcome)) {
            ((MainWnd)parent).frame = new ResultsWnd(parent);
            wnd.setVisible(false);
            wnd.dispose();
        } else {
            JOptionPane.showMessageDialog(wnd,"Optimizuoti nepavyko!",null, JOptionPane.WARNING_MESSAGE);
        }
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        lblPenalty = new JLabel();
        cmbOwner = new JComboBox<String>(new String[] { "Mokykla", "Kabinetas", "Mokytojas", "Mokinys", "Grupė" });
        cmbId = new JComboBox<String>();
        cmbMode = new JComboBox<String>(new String[] { "Pradinis", "Galutinis", "Abu" });
        table = new JTable();
        btnZip = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabel1.setText("5. Rezultatai");

        // Both static models are read here, so this window may only be built after a successful
        // run has filled them.
        lblPenalty.setText("Pradinė bauda: " + ResultsBean.initial.getPenalty()
                + ", galutinė bauda: " + ResultsBean.fin.getPenalty());

        // The combo entries must follow the ScheduleOwner order, since the index serves as the
        // ordinal in both directions. Selecting before the listener is added means this selection
        // triggers no handler.
        cmbOwner.setSelectedIndex(bean.getScheduleOwner().ordinal());
        cmbOwner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmbOwnerActionPerformed(evt);
            }
        });
        // cmbId starts empty and is filled only when the owner changes, so the first table is
        // built with a null id.
        cmbId.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmbIdActionPerformed(evt);
            }
        });
        cmbMode.setSelectedIndex(bean.getDisplayMode().ordinal());
        cmbMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmbModeActionPerformed(evt);
            }
        });

        btnZip.setText("Išsaugoti ZIP");
        btnZip.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnZipActionPerformed(evt);
            }
        });

        JPanel top = new JPanel(new GridLayout(0, 1));
        JPanel choices = new JPanel(new FlowLayout(FlowLayout.LEFT));
        choices.add(cmbOwner);
        choices.add(cmbId);
        choices.add(cmbMode);
        top.add(jLabel1);
        top.add(lblPenalty);
        top.add(choices);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(btnZip);
        table.setPreferredScrollableViewportSize(new Dimension(1200, 400));
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        showSchedule();
        pack();
    }

    private void cmbOwnerActionPerformed(ActionEvent evt) {
        // For the chosen owner kind, ids from the initial and final models are merged without
        // duplicates in first-seen order. For example, rooms 101, 102 and 102, 103 give 101, 102,
        // 103. An owner with none of the four flags set gets an empty list.
        ScheduleOwner owner = ScheduleOwner.values()[cmbOwner.getSelectedIndex()];
        List<String> ids = new ArrayList<String>();
        for (ScheduleModel model : new ScheduleModel[] { ResultsBean.initial, ResultsBean.fin }) {
            List<String> list = owner.isIsRoom() ? model.getRoomIds()
                    : owner.isIsTeacher() ? model.getTeacherIds()
                    : owner.isIsStudent() ? model.getStudentIds()
                    : owner.isIsGroup() ? model.getGroupIds() : new ArrayList<String>();
            for (String id : list) {
                if (!ids.contains(id)) ids.add(id);
            }
        }
        // A new model replaces the old ids, and showSchedule is then called directly to rebuild
        // the table for the new selection.
        cmbId.setModel(new DefaultComboBoxModel<String>(ids.toArray(new String[0])));
        showSchedule();
    }

    private void cmbIdActionPerformed(ActionEvent evt) {
        showSchedule();
    }

    private void cmbModeActionPerformed(ActionEvent evt) {
        showSchedule();
    }

    // Perduoda pasirinkimus bean'ui ir užpildo lentelę: eilutė - pamoka, stulpelis - diena
    private void showSchedule() {
        // Only the id setter matching the owner kind is called; the bean's other ids are left as
        // they were.
        ScheduleOwner owner = ScheduleOwner.values()[cmbOwner.getSelectedIndex()];
        String id = (String) cmbId.getSelectedItem();
        bean.setScheduleOwner(owner);
        if (owner.isIsRoom()) bean.setRoomId(id);
        else if (owner.isIsTeacher()) bean.setTeacherId(id);
        else if (owner.isIsStudent()) bean.setStudentId(id);
        else if (owner.isIsGroup()) bean.setGroupId(id);
        DisplayMode mode = DisplayMode.values()[cmbMode.getSelectedIndex()];
        bean.setDisplayMode(mode);

        List<Lesson>[][] initial = bean.getInitialSchedule();
        List<Lesson>[][] fin = bean.getFinalSchedule();
        DefaultTableModel model = new DefaultTableModel(COLUMNS, 0);
        table.setModel(model);
        // Lesson numbers come from the initial model and are 1-based, hence number - 1 as the
        // array index. In Both mode, lesson 3 yields rows "3 pradinis" and "3 galutinis", both
        // read from index 2.
        for (Integer number : ResultsBean.initial.getLessonNumbers()) {
            if (!mode.isIsFinal())
                addRow(model, number + (mode.isIsBoth() ? " pradinis" : ""), initial, number - 1);
            if (!mode.isIsInitial())
                addRow(model, number + (mode.isIsBoth() ? " galutinis" : ""), fin, number - 1);
        }
    }

    // Langelyje - kiekviena pamoka atskiroje eilutėje: dalykas, mokytojas, grupė, kabinetas
    private void addRow(DefaultTableModel model, String name, List<Lesson>[][] schedule, int lesson) {
        // row holds one label cell plus one cell per day. lines tracks the largest number of
        // lessons in any day's slot and is at least 1.
        Object[] row = new Object[COLUMNS.length];
        int lines = 1;
        row[0] = name;
        for (int day = 0; day < ScheduleModel.NUMBER_OF_DAYS; day++) {
            String cell = "";
            // A null schedule or a null slot gives an empty cell. The HTML prefix is added once,
            // before the first lesson, and later lessons are joined with line breaks.
            if (schedule != null && schedule[day][lesson] != null) {
                for (Lesson l : schedule[day][lesson]) {
                    cell += (cell.isEmpty() ? "<html><nobr>" : "<br>") + l.getSubject().getSubjCode() + ", "
                            + l.getTeacher().getName() + ", " + l.getGroup() + ", " + l.getRoom();
                }
                lines = Math.max(lines, schedule[day][lesson].size());
            }
            row[day + 1] = cell;
        }
        model.addRow(row);
        // The new row's height is the table's base row height times lines. For example, three
        // lessons on one day triple it so all three text lines fit.
        table.setRowHeight(model.getRowCount() - 1, lines * table.getRowHeight());
    }

    private void btnZipActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File("rezultatai.zip"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
        try {
            // Files.write with no options creates the file or truncates an existing one; a write
            // failure only shows a warning.
            Files.write(chooser.getSelectedFile().toPath(), bean.getAsZip());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this,"Nepavyko išsaugoti failo!",null, JOptionPane.WARNING_MESSAGE);
        }
    }
}
