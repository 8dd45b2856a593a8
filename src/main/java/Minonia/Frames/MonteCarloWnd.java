/*
 * Window for step 4 when the Monte Carlo method is chosen. Two spinners start from a fresh
 * ParamsMCBean, and the button copies them into another fresh bean and passes it, with the main
 * window, to ResultsWnd.run.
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

import Minonia.Beans.ParamsMCBean;

public class MonteCarloWnd extends JFrame {
    JFrame parent;
    private JButton btnRun;
    private JLabel jLabel1;
    private JSpinner spnIterations;
    private JSpinner spnK;

    public MonteCarloWnd(JFrame parent){
        initComponents();
        this.parent = parent;
        setVisible(true);
    }
    private void initComponents() {
        ParamsMCBean bean = new ParamsMCBean();
        jLabel1 = new JLabel();
        // Unbounded spinners whose values keep the boxed type of the bean getters, as the Integer
        // casts in btnRunActionPerformed expect.
        spnIterations = new JSpinner(new SpinnerNumberModel(bean.getIterations(), null, null, 1));
        spnK = new JSpinner(new SpinnerNumberModel(bean.getK(), null, null, 1));
        btnRun = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabel1.setText("4. Monte Carlo");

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
                { new JLabel("K"), spnK } }, btnRun);
    }

    /**
     * A failed run leaves this window open with a warning; a successful one replaces it with the
     * results window.
     */
    private void btnRunActionPerformed(ActionEvent evt) {
        ParamsMCBean bean = new ParamsMCBean();
        bean.setIterations((Integer) spnIterations.getValue());
        bean.setK((Integer) spnK.getValue());
        ResultsWnd.run(this, parent, bean);
    }
}
