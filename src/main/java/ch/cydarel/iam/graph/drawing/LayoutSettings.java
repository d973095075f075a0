/*
 * A fixed-size 250 by 600 Swing side panel that lets the user pick one of five graph layout
 * algorithms and tune it, alongside node, edge, sleep and rendering options. The constructor
 * builds seven tabs through private factory methods, and most of them wrap their controls with
 * makeBorderPanel. Every button and slider reports back to this panel, and actionPerformed and
 * stateChanged tell sources apart by reference before forwarding to the visualizer or to static
 * setters on the layouter classes. The setX methods switch the active layouter and keep the
 * Activate buttons in step, disabling the button of the active layouter and enabling the others.
 * For multidimensional scaling, addAttribFields rebuilds one radio button per attribute key, and
 * the chosen label becomes the layouter's distance key.
 */
package ch.cydarel.iam.graph.drawing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides the layout settings GUI
 */
public class LayoutSettings extends JPanel implements ActionListener, ChangeListener {

	/**
	 * Relax and spring lengths are pushed to static setters on their layouter classes, while node
	 * size goes to the visualizer.
	 */
	private JSlider m_sldRelaxLength, m_sldSpringLength, m_sldSpringDelta,
		   m_sldNodeSize;
    /**
     * Each button has this panel as its ActionListener and is recognised in actionPerformed by
     * identity, so these fields must hold the exact instances that were added to the tabs.
     */
    private JButton m_btnRelaxActivate, m_btnSaActivate, m_btnSpringActivate, m_btnMultiDimActivate, 
    		m_btnTimeActivate, m_btnTimeReset, m_btnTimeReverse,
    		  m_btnNodeColor, m_btnEdgeColor, m_btnSleepInc, m_btnSleepDec;
    private JLabel m_lblCurSleep;
	/**
	 * Toolbar in the multidimensional tab that holds the attribute-key radio buttons;
	 * addAttribFields empties and refills it.
	 */
	private JToolBar vComments;
	/**
	 * Makes the attribute-key radio buttons mutually exclusive; addAttribFields empties it before
	 * adding new buttons so earlier keys do not linger.
	 */
	private ButtonGroup distLabelGroup, activateButtons;
	private MyVisualizer m_visualizer;
    
	
    /** Creates the layout settings panel */
	public LayoutSettings(MyVisualizer pVisualizer) {
		// Has to be assigned before the panel factories run, because each of them asks the
		// visualizer for its active layouter or sleep time.
		m_visualizer = pVisualizer;

		// tabbed pane
		JTabbedPane tabbedPane = new JTabbedPane();
		activateButtons = new ButtonGroup();
		    		
		// general settings panel
		Component general = makeGeneralSettingsPanel();
		tabbedPane.addTab("General settings", general);

        // rendering settings panel
		Component rendering = makeRenderingSettingsPanel();
		tabbedPane.addTab("Rendering settings", rendering);

		// relax settings panel
		Component relax = makeRelaxSettingsPanel();
		tabbedPane.addTab("Relaxed Layout", relax);
        
		// spring embedder settings panel
		Component spring = makeSpringEmbedderSettingsPanel();
		tabbedPane.addTab("Spring Embedder", spring);
		
		// simulated annealing settings panel
		Component annealing = makeSimulatedAnnealingSettingsPanel();
		tabbedPane.addTab("Simulated Annealing", annealing);

		// multi dim scaling settings panel
		Component multiDim = makeMultiDimPanel();
		tabbedPane.addTab("Multidimensional Scaling", multiDim);
		
		// time layout settings panel
		Component time = makeTimeSettingsPanel();
		tabbedPane.addTab("Time Layout", time);
		
		// Tabs are indexed in the order added, so index 0 opens the general settings tab.
		tabbedPane.setSelectedIndex(0);
				
		//Add the tabbed pane to this panel.
		setLayout(new GridLayout(1, 1));
		setMaximumSize(new Dimension(250,600));
		setMinimumSize(new Dimension(250,600));
		setPreferredSize(new Dimension(250,600));
		add(tabbedPane);

	}

	/**
	 * Method to reset layouter specific parameter to visualizer.
	 *
	 */
	public void refreshLayouter(){
		// Only multidimensional scaling needs work here: its radio buttons are rebuilt from the
		// current attribute keys, and the remaining branches are empty, so other layouters leave
		// the panel unchanged.
		if(m_visualizer.getActiveLayouter() instanceof MultiDimensionalScalingLayouter){
			addAttribFields();
			
		}else if(m_visualizer.getActiveLayouter() instanceof SpringEmbedderLayouter ||
				  m_visualizer.getActiveLayouter() instanceof RelaxLayouter ||
				  m_visualizer.getActiveLayouter() instanceof TimeLayouter){
		}else if(m_visualizer.getActiveLayouter() instanceof SimulatedAnnealingLayouter){
		
		}
	}

	private Component makeMultiDimPanel() {
		JPanel pane = new JPanel(false);
		pane.setLayout(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JPanel outerSub = new JPanel();
		outerSub.setLayout(new BoxLayout( outerSub, BoxLayout.Y_AXIS));

		// activation of multidimensional layout
		m_btnMultiDimActivate = new JButton("Activate");
		// Compares exact classes, so a subclass instance of the layouter would leave this button
		// enabled.
		m_btnMultiDimActivate.setEnabled(!
				 (m_visualizer.getActiveLayouter().getClass().equals(MultiDimensionalScalingLayouter.class)));

		m_btnMultiDimActivate.addActionListener(this);

		// the set of all labels for the distance value
		distLabelGroup = new ButtonGroup();
		
		List activateRows = new ArrayList();
		activateRows.add(m_btnMultiDimActivate);
		outerSub.add(makeBorderPanel(" Activation ", activateRows));
		
		// activation of comments
		vComments = new JToolBar();
		// With two rows fixed, GridLayout adds columns as keys arrive, for example five radio
		// buttons give two rows of three columns.
		vComments.setLayout(new GridLayout(2,2));
		vComments.setFloatable(true);
		vComments.setVisible(true);

		List commentRows = new ArrayList();
		commentRows.add(vComments);
		outerSub.add(makeBorderPanel(" Visible comments ", commentRows));

		pane.add(outerSub,BorderLayout.NORTH);
		
		return pane;
	}    

	private Component makeRelaxSettingsPanel() {
		JPanel pane = new JPanel(false);
		pane.setLayout(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JPanel outerSub = new JPanel();
		outerSub.setLayout(new BoxLayout( outerSub, BoxLayout.Y_AXIS));
		// activation of relax layout
		m_btnRelaxActivate = new JButton("Activate");
		m_btnRelaxActivate.setEnabled(!
				 (m_visualizer.getActiveLayouter().getClass().equals(RelaxLayouter.class)));

		m_btnRelaxActivate.addActionListener(this);

		List activateRows = new ArrayList();
		activateRows.add(m_btnRelaxActivate);
		outerSub.add(makeBorderPanel(" Activation ", activateRows));
		
		// Relax length value
		m_sldRelaxLength = new JSlider(JSlider.HORIZONTAL,0,500,50);
		m_sldRelaxLength.addChangeListener(this);
		m_sldRelaxLength.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

		List lengthRows = new ArrayList();
		lengthRows.add(m_sldRelaxLength);
		outerSub.add(makeBorderPanel(" Relax length ", lengthRows));
		
		pane.add(outerSub,BorderLayout.NORTH);
		
		return pane;
	}

	private Component makeTimeSettingsPanel() {
		JPanel pane = new JPanel(false);
		pane.setLayout(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JPanel outerSub = new JPanel();
		outerSub.setLayout(new BoxLayout( outerSub, BoxLayout.Y_AXIS));
		// activation of time layout
		m_btnTimeActivate = new JButton("Activate");
		m_btnTimeActivate.setEnabled(!
				 (m_visualizer.getActiveLayouter().getClass().equals(TimeLayouter.class)));

		m_btnTimeActivate.addActionListener(this);

		List activateRows = new ArrayList();
		activateRows.add(m_btnTimeActivate);
		outerSub.add(makeBorderPanel(" Activation ", activateRows));

		// time reset
		m_btnTimeReset = new JButton("Reset");
		// Reset and Reverse only act on a time layouter, so they start disabled and are enabled by
		// setTime.
		m_btnTimeReset.setEnabled(false);
		m_btnTimeReset.addActionListener(this);
	
		List timeResetRows = new ArrayList();
		timeResetRows.add(m_btnTimeReset);
		outerSub.add(makeBorderPanel(" Time Reset ", timeResetRows));
	
		// time inverse direction
		m_btnTimeReverse = new JButton(new StringBuffer("Reverse ").
				  append(GraphRep.getTimeStep()).toString());
		m_btnTimeReverse.setEnabled(false);
		m_btnTimeReverse.addActionListener(this);
	
		List timeReverseRows = new ArrayList();
		timeReverseRows.add(m_btnTimeReverse);
		outerSub.add(makeBorderPanel(" Time reverse ", timeReverseRows));	
	
		pane.add(outerSub,BorderLayout.NORTH);
		
		return pane;
	}

	private Component makeSpringEmbedderSettingsPanel() {

		JPanel pane = new JPanel(false);
		pane.setLayout(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JPanel outerSub = new JPanel();
		outerSub.setLayout(new BoxLayout( outerSub, BoxLayout.Y_AXIS));
		// activation of spring layout
		m_btnSpringActivate = new JButton("Activate");
		m_btnSpringActivate.setEnabled(!
				 (m_visualizer.getActiveLayouter().getClass().equals(SpringEmbedderLayouter.class)));

		m_btnSpringActivate.addActionListener(this);

		
		// Spring length value
		m_sldSpringLength = new JSlider(JSlider.HORIZONTAL,0,500,50);
		m_sldSpringLength.addChangeListener(this);
		
		
		// The activation row is added before the length row, so the tab shows the button above the
		// slider even though the slider was created first.
		List activateRows = new ArrayList();
		activateRows.add(m_btnSpringActivate);
		outerSub.add(makeBorderPanel(" Activation ", activateRows));

		m_sldSpringLength.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
				
		List springRows = new ArrayList();
		springRows.add(m_sldSpringLength);
		outerSub.add(makeBorderPanel(" Spring length ", springRows));

		
		pane.add(outerSub,BorderLayout.NORTH);
		
		return pane;
	}

	private Component makeSimulatedAnnealingSettingsPanel() {
		JPanel pane = new JPanel(false);
		pane.setLayout(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JPanel outerSub = new JPanel();
		outerSub.setLayout(new BoxLayout( outerSub, BoxLayout.Y_AXIS));

		// This tab has only an Activate button and no tunable parameters.
		m_btnSaActivate = new JButton("Activate");
		m_btnSaActivate.setEnabled(!
				 (m_visualizer.getActiveLayouter().getClass().equals(SimulatedAnnealingLayouter.class)));

		m_btnSaActivate.addActionListener(this);

		List activateRows = new ArrayList();
		activateRows.add(m_btnSaActivate);
		outerSub.add(makeBorderPanel(" Activation ", activateRows));
		
		pane.add(outerSub,BorderLayout.NORTH);
		
		return pane;
	}

	public void stateChanged(ChangeEvent e) {
		// Zero is skipped for both lengths, so dragging a length slider to 0 leaves the layouter
		// with the last positive length it received. Node size has no such guard and passes 0
		// through.
		if (e.getSource() == m_sldRelaxLength){
			if (m_sldRelaxLength.getValue() > 0)
				RelaxLayouter.setSpringLength(m_sldRelaxLength.getValue());
		}else if (e.getSource() == m_sldSpringLength){
			if (m_sldSpringLength.getValue() > 0)
				SpringEmbedderLayouter.setSpringLength(m_sldSpringLength.getValue());
		}else if(e.getSource() == m_sldNodeSize){
			m_visualizer.setNodeRepSize(m_sldNodeSize.getValue());
		}

	}

    private void setSpring() {
        // Each activation installs a fresh layouter instance. The five setX methods share one
        // enable pattern, so adding a layouter means updating all of them and adding its Activate
        // button to each.
        m_visualizer.setActiveLayouter(new SpringEmbedderLayouter());
        m_btnRelaxActivate.setEnabled(true);
        m_btnSpringActivate.setEnabled(false);
        m_btnSaActivate.setEnabled(true);
        m_btnMultiDimActivate.setEnabled(true);
        m_btnTimeActivate.setEnabled(true);
        // Time Reset and Reverse are disabled whenever a non-time layouter becomes active.
        m_btnTimeReverse.setEnabled(false);
        m_btnTimeReset.setEnabled(false);
    }
    
    private void setRelax() {
        m_visualizer.setActiveLayouter(new RelaxLayouter());
        m_btnRelaxActivate.setEnabled(false);
        m_btnSpringActivate.setEnabled(true);
        m_btnSaActivate.setEnabled(true);
        m_btnMultiDimActivate.setEnabled(true);
        m_btnTimeActivate.setEnabled(true);
        m_btnTimeReverse.setEnabled(false);
        m_btnTimeReset.setEnabled(false);
    }
    
    private void setTime() {
        m_visualizer.setActiveLayouter(new TimeLayouter());
        m_btnTimeActivate.setEnabled(false);
        // Only the time layout enables Reset and Reverse.
        m_btnTimeReset.setEnabled(true);
        m_btnTimeReverse.setEnabled(true);
        m_btnRelaxActivate.setEnabled(true);
        m_btnSpringActivate.setEnabled(true);
        m_btnSaActivate.setEnabled(true);
        m_btnMultiDimActivate.setEnabled(true);
    }
    
    private void setSA() {
        m_visualizer.setActiveLayouter(new SimulatedAnnealingLayouter());
        m_btnRelaxActivate.setEnabled(true);
        m_btnSpringActivate.setEnabled(true);
        m_btnSaActivate.setEnabled(false);
        m_btnMultiDimActivate.setEnabled(true);
        m_btnTimeActivate.setEnabled(true);
        m_btnTimeReverse.setEnabled(false);
        m_btnTimeReset.setEnabled(false);
    }
	    
    private void setMultiDim() {
        m_visualizer.setActiveLayouter(new MultiDimensionalScalingLayouter());
        m_btnRelaxActivate.setEnabled(true);
        m_btnSpringActivate.setEnabled(true);
        m_btnSaActivate.setEnabled(true);
        m_btnMultiDimActivate.setEnabled(false);
        m_btnTimeActivate.setEnabled(true);
        m_btnTimeReverse.setEnabled(false);
        m_btnTimeReset.setEnabled(false);
    
        // addAttribFields casts the active layouter to MultiDimensionalScalingLayouter, so it has
        // to run after the new layouter is installed.
        addAttribFields();
    }
    
    private void reverseTimeDirection() {
    	 // The instanceof guard makes a click do nothing unless a time layouter is active; the
    	 // caption is read again after inversion so it shows the step value current at that
    	 // moment.
    	 if (m_visualizer.getActiveLayouter() instanceof TimeLayouter){
             TimeLayouter timeLayouter = (TimeLayouter)m_visualizer.getActiveLayouter();
             timeLayouter.inverseDirection();
         	m_btnTimeReverse.setText(new StringBuffer("Reverse ").
         										append(GraphRep.getTimeStep()).
         										toString());
         }
    }

	  public void actionPerformed(ActionEvent e) {
		// Sources come in two kinds: the fixed buttons compared by reference, and the attribute
		// radio buttons created by addAttribFields.
		if (e.getSource() instanceof JButton) {
			if (e.getSource() == m_btnSpringActivate) {
				setSpring();
			} else if (e.getSource() == m_btnRelaxActivate) {
				setRelax();
			} else if (e.getSource() == m_btnSaActivate) {
				setSA();
			} else if (e.getSource() == m_btnMultiDimActivate) {
				setMultiDim();
			} else if (e.getSource() == m_btnTimeActivate) {
				setTime();
			} else if (e.getSource() == m_btnTimeReset) {
				// reset the layouter
				m_visualizer.setActiveLayouter(new TimeLayouter());
			} else if (e.getSource() == m_btnTimeReverse) {
				reverseTimeDirection();
			} else if (e.getSource() == m_btnNodeColor) {
				// The dialog opens on the default colour, not the current one, and returns null on
				// cancel, in which case the colour is left as it was.
				Color c = JColorChooser.showDialog(this, "Choose a node color",NodeRep.defaultColor);
				if (c!=null) {
					m_visualizer.setNodeRepColor(c);
				}
			} else if (e.getSource() == m_btnEdgeColor) {
				Color c = JColorChooser.showDialog(this, "Choose an edge color",EdgeRep.defaultColor);
				if (c!=null) {
					m_visualizer.setEdgeRepColor(c);
				}
			} else if (e.getSource() == m_btnSleepDec) {
			    // "faster" lowers the sleep by 5 and clamps at zero, for example 3 becomes -2 and
			    // then 0. "slower" raises it by 5 with no upper bound.
			    int curSleep = m_visualizer.getSleepTime();
			    int newSleep = curSleep-5;
			    if (newSleep<0) newSleep = 0; 
			    m_lblCurSleep.setText(new StringBuffer("current sleep: ")
			                                .append(newSleep).toString());
				m_visualizer.setSleepTime(newSleep);			    
			} else if (e.getSource() == m_btnSleepInc) {
			    int curSleep = m_visualizer.getSleepTime();
			    int newSleep = curSleep+5; 
			    m_lblCurSleep.setText(new StringBuffer("current sleep: ")
                                                     .append(newSleep).toString());
				m_visualizer.setSleepTime(newSleep);
			}
		} else if (e.getSource() instanceof JRadioButton) {

			// The radio button's text is the attribute key itself. Buttons from an earlier
			// activation stay in the toolbar after switching layouters, and clicks on them are
			// ignored unless multidimensional scaling is active.
			JRadioButton eventSrc = (JRadioButton)e.getSource();
			String menuLabel = eventSrc.getText();
			
			if (m_visualizer.getActiveLayouter() instanceof MultiDimensionalScalingLayouter) {
				((MultiDimensionalScalingLayouter)m_visualizer.getActiveLayouter()).setDistanceKey(menuLabel);
			}
		}
	}

	private void addAttribFields(){
		// Precondition: the active layouter must be a MultiDimensionalScalingLayouter, or this
		// cast throws ClassCastException.
		Set keys = ((MultiDimensionalScalingLayouter)m_visualizer.getActiveLayouter()).getAttributeKeys();
		// the buttons of an earlier activation leave the group with the toolbar
		for (Iterator old = Collections.list(distLabelGroup.getElements()).iterator(); old.hasNext();) {
			AbstractButton oldItem = (AbstractButton)old.next();
			distLabelGroup.remove(oldItem);
			oldItem.removeActionListener(this);
		}
		vComments.removeAll();
		// A null key set leaves the toolbar empty. Otherwise buttons follow the set's iteration
		// order, and none starts selected.
		if(keys != null){
			Iterator keyIt = keys.iterator();
			// the label for the keys, etc.
			while (keyIt.hasNext()) {
				String curKey = (String)keyIt.next();
				JRadioButton tmpItem = new JRadioButton(curKey,false);
				distLabelGroup.add(tmpItem);
				vComments.add(tmpItem);
				tmpItem.addActionListener(this);
			}
		}
		// The toolbar's children changed after it may already be shown, so it must be laid out and
		// painted again.
		vComments.revalidate();
		vComments.repaint();
	}

	private Component makeGeneralSettingsPanel() {
		JPanel pane = new JPanel(false);
		pane.setLayout(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JPanel outerSub = new JPanel();
		outerSub.setLayout(new BoxLayout( outerSub, BoxLayout.Y_AXIS));

		// Node size
		JLabel lblSize = new JLabel("Diameter of node representation: ");
		// Range 0 to 20 starting at 10, with major ticks every 5 and minor ticks every 1. As with
		// the length sliders, the starting value is not sent to the visualizer until the slider
		// moves.
		m_sldNodeSize = new JSlider(JSlider.HORIZONTAL,0,20,10);
		m_sldNodeSize.addChangeListener(this);
		m_sldNodeSize.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		m_sldNodeSize.setMajorTickSpacing(5);
		m_sldNodeSize.setMinorTickSpacing(1);
		m_sldNodeSize.setPaintTicks(true);
		m_sldNodeSize.setPaintLabels(true);
		lblSize.setLabelFor(m_sldNodeSize);
		m_btnNodeColor = new JButton("Node color");
		m_btnNodeColor.setIcon(new ColorSwatch("node",this));
		m_btnNodeColor.addActionListener(this);

		List generalRows = new ArrayList();
		generalRows.add(lblSize);
		generalRows.add(m_sldNodeSize);
		generalRows.add(m_btnNodeColor);	
		outerSub.add(makeBorderPanel(" Node options ", generalRows));
		
		// activation of edge color
		m_btnEdgeColor = new JButton("Edge color");
		m_btnEdgeColor.setIcon(new ColorSwatch("edge",this));
		m_btnEdgeColor.addActionListener(this);

		List generalRows2 = new ArrayList();
		generalRows2.add(m_btnEdgeColor);
		outerSub.add(makeBorderPanel(" Edge options ", generalRows2));
	
		// sleep time 
		m_lblCurSleep = new JLabel(new StringBuffer("current sleep: ")
										  .append(m_visualizer.getSleepTime()).toString());
		m_btnSleepInc = new JButton("slower");
		m_btnSleepInc.addActionListener(this);
		m_btnSleepDec = new JButton("faster");
		m_btnSleepDec.addActionListener(this);
	
		List sleepRows = new ArrayList();
		sleepRows.add(m_lblCurSleep);
		sleepRows.add(m_btnSleepInc);
		sleepRows.add(m_btnSleepDec);
		outerSub.add(makeBorderPanel(" Sleep options ",sleepRows));

		pane.add(outerSub, BorderLayout.NORTH);
		return pane;
	}


	private Component makeRenderingSettingsPanel() {
		JPanel pane = new JPanel(false);
		pane.setLayout(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		// The visualizer's comment component is placed in a padded pane that becomes the
		// viewport's view, so long content scrolls inside the fixed-size panel.
		JScrollPane scrollpane = new JScrollPane();
		JViewport viewport = scrollpane.getViewport();
		pane.add(m_visualizer.getVComments());
		viewport.add(pane);
		
		return scrollpane;
	}

	private void addLabelTextRows(JLabel[] labels, JComponent[] textFields,
							  GridBagLayout gridbag,
							  Container container) {
		// One constraints object is reused for every cell; GridBagLayout.setConstraints stores a
		// clone, so changing it afterwards does not affect cells already set.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		int numLabels = labels.length;

		// Each label takes the next-to-last column with no fill or weight, and its field ends the
		// row with horizontal fill and weight 1, so fields take all extra width. textFields must
		// have at least as many entries as labels, and container should use gridbag as its layout.
		for (int i = 0; i < numLabels; i++) {
			c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
			c.fill = GridBagConstraints.NONE;      //reset to default
			c.weightx = 0.0;                       //reset to default
			gridbag.setConstraints(labels[i], c);
			container.add(labels[i]);

			c.gridwidth = GridBagConstraints.REMAINDER;     //end row
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			gridbag.setConstraints(textFields[i], c);
			textFields[i].setBorder(null);
			container.add(textFields[i]);
		}
	}

	/**
	 * Wraps the given components in a titled border with 5 pixel inner padding, stacked
	 * vertically.
	 */
	private JPanel makeBorderPanel(String name,List cont) {
		JPanel master = new JPanel();
		master.setLayout(new BorderLayout());
		master.setBorder(BorderFactory.createTitledBorder(name));
		JPanel sub = new JPanel();
		sub.setLayout(new BorderLayout());
		sub.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JPanel sub2 = new JPanel();
		sub2.setLayout(new BoxLayout(sub2,BoxLayout.Y_AXIS));
		// A fixed 5x5 spacer follows every component, so three components give six children in the
		// box. Every element must be a JComponent or the cast throws, and an empty list yields an
		// empty titled box.
		for (int i=0;i<cont.size();i++) {
			sub2.add((JComponent)cont.get(i));
			JPanel fill = new JPanel();
			fill.setPreferredSize(new Dimension(5,5));
			fill.setMinimumSize(new Dimension(5,5));
			fill.setMaximumSize(new Dimension(5,5));
			sub2.add(fill);
		}
		sub.add(sub2);
		master.add(sub);
		return master;
	}
}
