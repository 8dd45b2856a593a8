/*
 * Window for step 4 when the Bayes method is chosen. Its six spinners start from the values of a
 * fresh ParamsBayesBean. Pressing the button copies the spinner values into another fresh bean and
 * hands that bean to ResultsWnd.run together with the parent window. The parent is kept only to be
 * passed on, and ResultsWnd.run casts it to MainWnd, so the parent must be the main window.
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

import Minonia.Beans.ParamsBayesBean;

public class BayesWnd extends JFrame {
    /**
     * The main window, passed on to ResultsWnd.run, which stores the results window in its frame
     * field.
     */
    JFrame parent;
    private JButton btnRun;
    private JLabel jLabel1;
    private JSpinner spnIterationsSa;
    private JSpinner spnIterationsBayes;
    private JSpinner spnTemperatureMin;
    private JSpinner spnTemperatureMax;
    private JSpinner spnCoolingRateMin;
    private JSpinner spnCoolingRateMax;

    public BayesWnd(JFrame parent){
        initComponents();
        this.parent = parent;
        setVisible(true);
    }
    private void initComponents() {
        ParamsBayesBean bean = new ParamsBayesBean();
        jLabel1 = new JLabel();
        // Null bounds make the spinners unbounded. The model keeps the boxed type of the bean
        // value it starts from, and the Integer casts in btnRunActionPerformed rely on that type.
        spnIterationsSa = new JSpinner(new SpinnerNumberModel(bean.getIterationsSa(), null, null, 1));
        spnIterationsBayes = new JSpinner(new SpinnerNumberModel(bean.getIterationsBayes(), null, null, 1));
        spnTemperatureMin = new JSpinner(new SpinnerNumberModel(bean.getBayesX1(), null, null, 1));
        spnTemperatureMax = new JSpinner(new SpinnerNumberModel(bean.getBayesX2(), null, null, 1));
        spnCoolingRateMin = new JSpinner(new SpinnerNumberModel(bean.getBayesY1(), null, null, 1));
        spnCoolingRateMax = new JSpinner(new SpinnerNumberModel(bean.getBayesY2(), null, null, 1));
        btnRun = new JButton();

        // Closing this window ends the whole program, not just this step.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabel1.setText("4. Bayes");

        btnRun.setText("Vykdyti");
        btnRun.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRunActionPerformed(evt);
            }
        });

        MainWnd.layoutRows(this, new JComponent[][] {
                { jLabel1, null },
                { new JLabel("SA iteracijų skaičius"), spnIterationsSa },
                { new JLabel("Bayes iteracijų skaičius"), spnIterationsBayes },
                { new JLabel("Pradinė temperatūra nuo"), spnTemperatureMin },
                { new JLabel("Pradinė temperatūra iki"), spnTemperatureMax },
                { new JLabel("Aušinimo greitis nuo"), spnCoolingRateMin },
                { new JLabel("Aušinimo greitis iki"), spnCoolingRateMax } }, btnRun);
    }

    /**
     * Reads the six spinners into a new bean in the same field order as initComponents. On success
     * ResultsWnd.run hides and disposes this window; on failure it shows a warning and leaves the
     * window open for another try.
     */
    private void btnRunActionPerformed(ActionEvent evt) {
        ParamsBayesBean bean = new ParamsBayesBean();
        bean.setIterationsSa((Integer) spnIterationsSa.getValue());
        bean.setIterationsBayes((Integer) spnIterationsBayes.getValue());
        bean.setBayesX1((Integer) spnTemperatureMin.getValue());
        bean.setBayesX2((Integer) spnTemperatureMax.getValue());
        bean.setBayesY1((Integer) spnCoolingRateMin.getValue());
        bean.setBayesY2((Integer) spnCoolingRateMax.getValue());
        ResultsWnd.run(this, parent, bean);
    }
}
