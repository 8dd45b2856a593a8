/*
 * Entry window of the program: the user picks a data file and sets the room count, the lesson
 * limit and the penalty weights. Pressing the next button reads the file, stores its bytes in the
 * session under UploadBean.SER_KEY_BYTES, copies the spinners into a new ParametersBean and opens
 * ThirdWnd. The window is then hidden, not disposed, so it stays alive as the parent that later
 * step windows receive and whose frame field ResultsWnd.run updates. layoutRows is the shared
 * GroupLayout helper that BayesWnd, MonteCarloWnd and Simulated also call.
 */
package Minonia.Frames;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import Minonia.JsfUtils;
import Minonia.Beans.ParametersBean;
import Minonia.Beans.UploadBean;

public class MainWnd extends JFrame {
    // šiuo metu rodomas žingsnio langas
    JFrame frame;
    private JButton btnBrowse;
    private JButton btnNext;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField txtFile;
    private JSpinner spnRooms;
    private JSpinner spnHourLimit;
    private JSpinner spnTeacherGap;
    private JSpinner spnStudentGap;
    private JSpinner spnDayOff;
    private JSpinner spnOverLimit;

    public MainWnd(){
        initComponents();
        setVisible(true);
    }

    /**
     * Builds the window on the event dispatch thread, where Swing components are meant to be
     * created.
     */
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new MainWnd();
            }
        });
    }

    private void initComponents() {
        ParametersBean params = new ParametersBean();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txtFile = new JTextField(30);
        btnBrowse = new JButton();
        btnNext = new JButton();
        // Spinner values keep the boxed type of the ParametersBean getters, and the Long casts in
        // btnNextActionPerformed depend on it. Null bounds leave the spinners unbounded, so
        // negative counts and penalties are accepted.
        spnRooms = new JSpinner(new SpinnerNumberModel(params.getNumberOfRooms(), null, null, 1L));
        spnHourLimit = new JSpinner(new SpinnerNumberModel(params.getHourLimit(), null, null, 1L));
        spnTeacherGap = new JSpinner(new SpinnerNumberModel(params.getTeacherGap(), null, null, 1L));
        spnStudentGap = new JSpinner(new SpinnerNumberModel(params.getStudentGap(), null, null, 1L));
        spnDayOff = new JSpinner(new SpinnerNumberModel(params.getDayOffViolation(), null, null, 1L));
        spnOverLimit = new JSpinner(new SpinnerNumberModel(params.getExceedingHourLimit(), null, null, 1L));

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Minonia");

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabel1.setText("1. Duomenų failas");

        jLabel2.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabel2.setText("2. Parametrai");

        btnBrowse.setText("Pasirinkti...");
        btnBrowse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnBrowseActionPerformed(evt);
            }
        });

        btnNext.setText("Toliau");
        btnNext.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });

        layoutRows(this, new JComponent[][] {
                { jLabel1, null },
                { txtFile, btnBrowse },
                { jLabel2, null },
                { new JLabel("Kabinetų skaičius"), spnRooms },
                { new JLabel("Pamokų per dieną riba"), spnHourLimit },
                { new JLabel("Bauda už mokytojo langą"), spnTeacherGap },
                { new JLabel("Bauda už mokinio langą"), spnStudentGap },
                { new JLabel("Bauda už pamoką laisvą dieną"), spnDayOff },
                { new JLabel("Bauda už pamokų ribos viršijimą"), spnOverLimit } }, btnNext);
    }

    // Eilutės: etiketė ir jos laukas (antraštė - be lauko); apačioje dešinėje mygtukas
    static void layoutRows(JFrame wnd, JComponent[][] rows, JButton button) {
        // Labels and fields go into two parallel column groups, so the label column is as wide as
        // the widest label and all fields line up. Headings sit beside that pair in the outer
        // parallel group, so they can take the full width.
        GroupLayout layout = new GroupLayout(wnd.getContentPane());
        wnd.getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup();
        GroupLayout.ParallelGroup labels = layout.createParallelGroup();
        GroupLayout.ParallelGroup fields = layout.createParallelGroup();
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        // Rows enter the vertical sequence in array order, so the array order is the on-screen
        // order. Each component is added exactly once per axis, as GroupLayout requires.
        for (JComponent[] row : rows) {
            if (row[1] == null) {
                horizontal.addComponent(row[0]);
                vertical.addComponent(row[0]);
            } else {
                labels.addComponent(row[0]);
                fields.addComponent(row[1]);
                // Baseline alignment keeps a label's text level with the text inside its spinner
                // or field.
                vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(row[0])
                        .addComponent(row[1]));
            }
        }
        // The button joins the outer parallel group with trailing alignment, so it sits at the
        // right edge of the widest row, and it is appended last vertically so it lands below all
        // rows. For MonteCarloWnd this gives a heading, two label and spinner rows, then the
        // button.
        layout.setHorizontalGroup(horizontal
                .addGroup(layout.createSequentialGroup().addGroup(labels).addGroup(fields))
                .addComponent(button, GroupLayout.Alignment.TRAILING));
        layout.setVerticalGroup(vertical.addComponent(button));
        wnd.pack();
    }

    private void btnBrowseActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        // Only an approved choice overwrites the path; cancelling keeps whatever path was typed by
        // hand.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtFile.setText(chooser.getSelectedFile().getPath());
        }
    }

    private void btnNextActionPerformed(ActionEvent evt) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(txtFile.getText()));
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this,"Pasirinkite duomenų failą!",null, JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The bytes are stored before any window changes. The method beans' set() later works from
        // the bytes under this key, as the tests' upload helper shows by storing the sample file
        // the same way.
        JsfUtils.persistInSession(bytes, UploadBean.SER_KEY_BYTES);
        ParametersBean params = new ParametersBean();
        params.setNumberOfRooms((Long) spnRooms.getValue());
        params.setHourLimit((Long) spnHourLimit.getValue());
        params.setTeacherGap((Long) spnTeacherGap.getValue());
        params.setStudentGap((Long) spnStudentGap.getValue());
        params.setDayOffViolation((Long) spnDayOff.getValue());
        params.setExceedingHourLimit((Long) spnOverLimit.getValue());
        // frame records the step window now shown. Hiding this window rather than disposing it
        // keeps it usable as the parent handed down the chain.
        frame = new ThirdWnd(this);
        this.setVisible(false);
    }
}
