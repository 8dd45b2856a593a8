/*
 * Window for step 4 when simulated annealing is chosen. Iteration count, initial temperature and
 * cooling rate start from a fresh ParamsSABean. The button copies them into another fresh bean,
 * which ResultsWnd.run executes together with the main window.
 */
package Minonia.Frames;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import Minonia.Beans.ParamsSABean;

public class Simulated extends JFrame {
    JFrame parent;
    private JButton btnRun;
    private JLabel jLabel1;
    private JSpinner spnIterations;
    private JSpinner spnTemperature;
    private JSpinner spnCoolingRate;

    public Simulated(JFrame parent){
        initComponents();
        this.parent = parent;
        setVisible(true);
    }
    private void initComponents() {
        ParamsSABean bean = new ParamsSABean();
        jLabel1 = new JLabel();
        spnIterations = new JSpinner(new SpinnerNumberModel(bean.getIterations(), null, null, 1));
        // Temperature and cooling rate are decimals that move by 1.0 and 0.1 per arrow click. They
        // are read back with Double casts, so the matching bean getters must yield double values,
        // while the iteration spinner stays Integer.
        spnTemperature = new JSpinner(new SpinnerNumberModel(bean.getInitialTemperature(), null, null, 1.0));
        spnCoolingRate = new JSpinner(new SpinnerNumberModel(bean.getCoolingRate(), null, null, 0.1));
        btnRun = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabel1.setText("4. Simulated Annealing");

        btnRun.setText("Vykdyti");
        btnRun.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRunActionPerformed(evt);
            }
        });

        MainWnd.layoutRows(this, new JComponent[][] {
                { jLabel1, null },
                { new JLabel("Iteracijų skaičius"), spnIterations },
                { new JLabel("Pradinė temperatūra"), spnTemperature },
                { new JLabel("Aušinimo greitis"), spnCoolingRate } }, btnRun);
    }

    /**
     * Uses the same field order as initComponents; ResultsWnd.run decides whether this window is
     * closed.
     */
    private void btnRunActionPerformed(ActionEvent evt) {
        ParamsSABean bean = new ParamsSABean();
        bean.setIterations((Integer) spnIterations.getValue());
        bean.setInitialTemperature((Double) spnTemperature.getValue());
        bean.setCoolingRate((Double) spnCoolingRate.getValue());
        ResultsWnd.run(this, parent, bean);
    }
}
