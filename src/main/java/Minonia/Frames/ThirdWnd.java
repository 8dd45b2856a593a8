/*
 * Shows a window where the user picks one of three optimization methods with radio buttons, then
 * opens the matching method window and closes itself. The constructor builds the widgets, shows
 * the frame and groups the buttons. The click handler reads which button is selected, stores the
 * new window in the parent's frame field and disposes this one. With nothing selected it only
 * shows a warning and stays open.
 */
package Minonia.Frames;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

public class ThirdWnd extends JFrame {
    /**
     * Owning window given by the caller; the click handler casts it to MainWnd, so any other frame
     * type makes a button press throw ClassCastException.
     */
    JFrame parent;
    private JButton btnNext;
    private ButtonGroup group;
    private JLabel jLabel1;
    private JRadioButton rb1;
    private JRadioButton rb2;
    private JRadioButton rb3;

    public ThirdWnd(JFrame parent){
        initComponents();
        this.parent = parent;
        setVisible(true);
        // Putting the three buttons in one group lets at most one be selected at a time; none is
        // selected at start.
        group.add(rb1);
        group.add(rb2);
        group.add(rb3);
    }
    private void initComponents() {

        group = new ButtonGroup();
        jLabel1 = new JLabel();
        rb1 = new JRadioButton();
        rb2 = new JRadioButton();
        rb3 = new JRadioButton();
        btnNext = new JButton();

        // Closing this window from the title bar exits the whole application, not just this step.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabel1.setText("3. Optimizavimo metodai");

        rb1.setText("Monte Carlo");

        rb2.setText("Simulated Annealing");

        rb3.setText("Bayes");

        btnNext.setText("Pasirinkti");
        // The anonymous listener only forwards the click to btnNextActionPerformed.
        btnNext.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the button is pushed right by a 95-pixel preferred gap, and the radio
        // buttons are indented 8 pixels under the label.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 95, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnNext))
                                        .addComponent(jLabel1)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(8, 8, 8)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(rb2)
                                                        .addComponent(rb1)
                                                        .addComponent(rb3))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the button sits 117 pixels below the top, beside the label and the radio
        // buttons, which start 18 pixels under the label and are spaced by the look-and-feel's
        // unrelated gap.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(117, 117, 117)
                                                .addComponent(btnNext))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addGap(18, 18, 18)
                                                .addComponent(rb1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(rb2)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(rb3)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * Checks the buttons in the order Monte Carlo, Simulated Annealing, Bayes; the group allows
     * only one selection, so at most one branch opens a window. Each new window gets the same
     * parent rather than this frame, so it outlives this frame's disposal.
     */
    private void btnNextActionPerformed(ActionEvent evt) {
        if (rb1.isSelected()) {
            ((MainWnd)parent).frame = new MonteCarloWnd(parent);
            // Hiding and then disposing releases this frame, while the new window stays referenced
            // from the parent's frame field.
            this.setVisible(false);
            this.dispose();
        } else if (rb2.isSelected())
        {
            ((MainWnd)parent).frame = new Simulated(parent);
            this.setVisible(false);
            this.dispose();
        }
        else if (rb3.isSelected())
        {
            ((MainWnd)parent).frame = new BayesWnd(parent);
            this.setVisible(false);
            this.dispose();
        }
        else {
            // With no method chosen, a warning dialog with no title appears over this frame, and
            // the window stays open for another try.
            JOptionPane.showMessageDialog(this,"Pasirinkite metodą!",null, JOptionPane.WARNING_MESSAGE);
        }
    }
}
