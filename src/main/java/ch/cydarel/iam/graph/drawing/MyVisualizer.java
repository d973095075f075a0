/*
 * Builds the main Swing window that shows a graph in one or more internal frames on a desktop
 * pane, with a toolbar and menus for editing, animating, loading and saving it. Four fields travel
 * together: the graph, its GraphRep of per-vertex and per-edge representations, the active
 * GraphLayouter and a GraphRendererSet built from all three. Whenever the graph changes, setGraph
 * rebuilds the rep and the renderer set, and prepareDesktopPane then puts one internal frame per
 * renderer onto the desktop. Every menu item, button and checkbox created here reports to the
 * public actionPerformed, which dispatches on the source type to a private overload. Fit and flip
 * actions write node coordinates straight into the NodeReps and then repaint the desktop and its
 * frames.
 */
package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphAttributor;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.io.GmlReader;
import ch.cydarel.iam.graph.io.GmlWriter;
import ch.cydarel.iam.graph.io.GraphReader;
import ch.cydarel.iam.graph.io.GraphWriter;
import ch.cydarel.iam.graph.io.GxlReader;
import ch.cydarel.iam.graph.io.GxlWriter;
import ch.cydarel.iam.graph.io.TrnReader;
import ch.cydarel.iam.graph.io.TrnWriter;
import ch.cydarel.iam.util.graphics.PPMDecoder;
import ch.cydarel.iam.util.graphics.SVGGraphics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * The window is its own ActionListener for all its controls, so the dispatch methods tell controls
 * apart by object identity or by menu label.
 */
public class MyVisualizer extends javax.swing.JFrame implements java.awt.event.ActionListener {

    /**
     * Replaced by a fresh set in setGraph; the desktop frames hold the old set's renderers until
     * prepareDesktopPane rebuilds them right after.
     */
    private GraphRendererSet m_renderer;
    /**
     * Holds the drawn state (position, size, color, layer) for each vertex and edge of m_graph;
     * rebuilt whenever m_graph changes, so getNodeRep lookups assume the vertex belongs to the
     * current graph.
     */
    private GraphRep m_rep;
    private Graph m_graph;
    /**
     * Swapped by setActiveLayouter; the Play button checks its runtime type to choose between a
     * continuous run and a single step.
     */
    private GraphLayouter m_layouter;
    private javax.swing.JButton m_btnOpen;
    private javax.swing.JButton m_btnSave;
    private javax.swing.JButton m_btnNew;
    private javax.swing.JButton m_btnInfo;
    private javax.swing.JButton m_btnFlipX;
    private javax.swing.JButton m_btnFlipY;
    private javax.swing.JButton m_btnFit;
    private javax.swing.JButton m_btnJuggle;
    private javax.swing.JButton m_btnRandom;
    private javax.swing.JToggleButton m_btnView;
    private javax.swing.JToggleButton m_btnAddNode;
    private javax.swing.JToggleButton m_btnAddEdge;
    private javax.swing.JToggleButton m_btnDelete;
    /**
     * Play, Step and Pause form one ButtonGroup, so exactly one of them shows as selected;
     * stepClick and setGraph force Pause on by hand.
     */
    private javax.swing.JToggleButton m_btnPlay;
    private javax.swing.JToggleButton m_btnStep;
    private javax.swing.JToggleButton m_btnPause;
    /**
     * Choosers are kept as fields and reused, so each dialog reopens in the directory the user
     * last chose.
     */
    private javax.swing.JFileChooser m_mnuSaveFileChooser;
    private javax.swing.JFileChooser m_mnuOpenFileChooser;
    private javax.swing.JFileChooser m_mnuOpenBGChooser;
    private javax.swing.JCheckBox m_cbNodeComment;
    private javax.swing.JCheckBox m_cbEdgeComment;
    private javax.swing.JCheckBox m_cbDisplayIds;
    /**
     * Toggles the visibility of the vComments checkbox panel through the menu dispatch.
     */
    private javax.swing.JMenuItem m_SubmenuComments;
    /**
     * Column of one checkbox per attribute key, rebuilt by updateAttributesMenu; it starts hidden
     * and is handed to other classes through getVComments.
     */
    private javax.swing.JPanel vComments;
    /**
     * LayoutSettings panel shown at the east edge; setGraph casts it back to call refreshLayouter.
     */
    private javax.swing.JPanel options;
    private javax.swing.JDesktopPane desk;
    private InfoBox m_infoBox;

    /**
     * Menu labels double as dispatch keys, because actionPerformed for menu items compares getText
     * against these constants.
     */
    private static final String s_MENUITEM_SAVE = "Save as...";
    private static final String s_MENUITEM_OPEN = "Open file...";
    private static final String s_MENUITEM_OPENBG = "Set Background Image...";
    private static final String s_MENUITEM_EXIT = "Exit";
    private static final String s_MENUITEM_LAYOUTS = "Layout settings...";
    private static final String s_MENUITEM_VCOMMENTS = "Visible Attributes";
    /**
     * Named after the package, so it shares that logger with any other class in this package that
     * does the same.
     */
    private static final java.util.logging.Logger s_logger = java.util.logging.Logger.getLogger(MyVisualizer.class.getPackage().getName());

    /**
     * Public, static and mutable; filled once in the static initializer below.
     */
    public static RenderingHints renderingHintsHigh;

    static {
	// Antialiasing, color rendering and text antialiasing favor quality, while alpha interpolation
	// favors speed.
	renderingHintsHigh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	renderingHintsHigh.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
	renderingHintsHigh.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
	renderingHintsHigh.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /**
     * Starts the application with an empty graph; closing the window ends the JVM.
     */
    public static void main(String[] argv){
	// set platform look and feel
	String systemUI = UIManager.getSystemLookAndFeelClassName();
	// If the platform look and feel cannot be set, the exception is dropped and Swing's default
	// look stays in use.
	try {
	    UIManager.setLookAndFeel(systemUI);
	} catch (Exception e1) {}
	Frame myFrame = new MyVisualizer();
	myFrame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) { System.exit(0); }
	});
	// Places the window at (10,10) with size 800x500; setVisible then runs the overridden version
	// that re-initializes the renderer first.
	myFrame.setBounds(10,10,800,500);
	myFrame.setVisible(true);
    }
    

    /**
     * Delegates with null, which the main constructor replaces with an empty HashGraph.
     */
    public MyVisualizer(){
	this(null);
    }

    /**
     * Order matters here: reps for all vertices and edges exist before the renderer set is built,
     * desk exists before prepareDesktopPane clears it, and the toolbar buttons, options panel and
     * info box all exist before the final initializeGraph call, which may run setGraph and touch
     * each of them.
     */
    public MyVisualizer(Graph pGraph){
	super("Graph Visualizer");
	JMenuBar mb = new JMenuBar();
	setJMenuBar(mb);
	// Resource path relative to this class's package, e.g.
	// "ch/cydarel/iam/graph/drawing/icons/icon.gif", resolved through the system class loader.
	String loc = getClass().getPackage().getName().replace('.','/')+"/icons/icon.gif";
	URL imageURL = ClassLoader.getSystemResource(loc);
	setIconImage(Toolkit.getDefaultToolkit().createImage(imageURL));

        JMenu fileMenu = new JMenu("File");
        mb.add(fileMenu);
        JMenuItem openMenuItem = new JMenuItem(s_MENUITEM_OPEN);
        fileMenu.add(openMenuItem);
        openMenuItem.addActionListener(this);
        JMenuItem saveMenuItem = new JMenuItem(s_MENUITEM_SAVE);
        fileMenu.add(saveMenuItem);
        saveMenuItem.addActionListener(this);
        JMenuItem openBGMenuItem = new JMenuItem(s_MENUITEM_OPENBG);
        fileMenu.add(openBGMenuItem);
        openBGMenuItem.addActionListener(this);
        JMenuItem exitMenuItem = new JMenuItem(s_MENUITEM_EXIT);
        fileMenu.add(exitMenuItem);
        exitMenuItem.addActionListener(this);

	JMenu viewMenu = new JMenu("View");
        mb.add(viewMenu);

        JMenuItem layoutMenuItem = new JMenuItem(s_MENUITEM_LAYOUTS);
        viewMenu.add(layoutMenuItem);

        m_SubmenuComments = new JMenuItem(s_MENUITEM_VCOMMENTS);
        m_SubmenuComments.addActionListener(this);
        viewMenu.add(m_SubmenuComments);
        // All six menu items route to this window's actionPerformed.
        layoutMenuItem.addActionListener(this);

	// if the pGraph parameter is set, use that graph, if not start with
	// an empty "default" graph
	m_graph = pGraph;
	// A null argument means starting with an empty graph.
	if (m_graph == null)
	    m_graph = new HashGraph();

	// create graphrep object
	m_rep = new GraphRep(m_graph);
	// initialize nodereps
	Iterator verticesIterator = m_graph.vertices();
	// One NodeRep is registered per vertex, so later getNodeRep calls for these vertices find an
	// entry.
	while(verticesIterator.hasNext()){
	    Vertex vertex = (Vertex)verticesIterator.next();
	    m_rep.newNodeRep(vertex);
	}
	
	// initialize edgereps
	Iterator edgesIterator = m_graph.edges();
	// One EdgeRep is registered per edge, read back by getEdgeRep when saving as GXL.
	while(edgesIterator.hasNext()){
	    Edge edge = (Edge)edgesIterator.next();
	    m_rep.newEdgeRep(edge);	
	}

	// layouter for positioning the nodes
	m_layouter = new RelaxLayouter();

	// renderer for displaying the graph
        m_renderer = new GraphRendererSet(m_graph, m_rep, m_layouter);
	// Gives the nodes starting positions before anything is shown.
	m_renderer.randomizeNodePositions();    

        desk = new JDesktopPane();

        // While an internal frame is dragged, only its outline moves; the contents are redrawn
        // once the drag ends.
        desk.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        desk.setBackground( Color.lightGray );
    
        //Set up the GUI.
        getContentPane().add("Center", desk);

        // Creates one internal frame per renderer in the set.
        prepareDesktopPane();

	// provide the visualization toolbar
	getContentPane().add(createViewToolbar(), BorderLayout.NORTH);

	// Vertical box of attribute checkboxes; it is filled only later, when initializeGraph calls
	// updateAttributesMenu.
	vComments = new javax.swing.JPanel();
	vComments.setLayout(new javax.swing.BoxLayout(vComments, javax.swing.BoxLayout.Y_AXIS));
	vComments.setVisible(false);

        m_renderer.setBounds( 10, 10, 400, 400 );

	// The options panel starts visible; the Layout settings menu item toggles it.
	options = new LayoutSettings(this);
        repaintDesktopPane();
	getContentPane().add(options, BorderLayout.EAST);
	
	// initialize filechooser
	m_mnuSaveFileChooser = new JFileChooser();
	// The filter descriptions here are what actionSaveGraph compares against to pick a writer, so
	// both sets of strings must match exactly.
	m_mnuSaveFileChooser.addChoosableFileFilter(new SimpleFileFilter("gml","GML Graph Format"));
	m_mnuSaveFileChooser.addChoosableFileFilter(new SimpleFileFilter("gxl","GXL Graph Format"));
	m_mnuSaveFileChooser.addChoosableFileFilter(new SimpleFileFilter("trn","TRN Graph Format"));
	m_mnuSaveFileChooser.addChoosableFileFilter(new SimpleFileFilter("svg","Scalable Vector Graphics"));
	// Only the file extension, not the chosen filter, decides which reader actionOpenGraph uses.
	m_mnuOpenFileChooser = new JFileChooser();
	m_mnuOpenFileChooser.addChoosableFileFilter(new SimpleFileFilter("gml","GML Graph Format"));
	m_mnuOpenFileChooser.addChoosableFileFilter(new SimpleFileFilter("gxl","GXL Graph Format"));
	m_mnuOpenFileChooser.addChoosableFileFilter(new SimpleFileFilter("trn","TRN Graph Format"));
	// ppm and pgm files go to PPMDecoder in actionSetBG; every other extension goes to ImageIO.
	m_mnuOpenBGChooser = new JFileChooser();
	m_mnuOpenBGChooser.addChoosableFileFilter(new SimpleFileFilter("ppm","PPM Image Format"));
	m_mnuOpenBGChooser.addChoosableFileFilter(new SimpleFileFilter("pgm","PGM Image Format"));
	m_mnuOpenBGChooser.addChoosableFileFilter(new SimpleFileFilter("png","PNG Image Format"));
	m_mnuOpenBGChooser.addChoosableFileFilter(new SimpleFileFilter("jpg","JPG Image Format"));
	m_mnuOpenBGChooser.addChoosableFileFilter(new SimpleFileFilter("gif","GIF Image Format"));
	
	// initialize the info box
	m_infoBox = new InfoBox(m_graph);
	m_infoBox.pack();
	m_infoBox.setVisible(false);

	// everything's ready -> show renderer
        m_renderer.randomizeNodePositions();    
        m_renderer.setVisible(true);
	m_renderer.repaint();

        repaintDesktopPane();
	
	// Repaints the renderer set and every internal frame whenever the main window is resized.
	addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
		    m_renderer.repaint();
		    repaintDesktopPane();
		} 
	    });

	// finally take care that the layouter actually gets the current graph
	initializeGraph(pGraph);
    }

    /**
     * Action performed on the menu.
     * @param eventSrc The JMenuItem that caused the event
     */
    private void actionPerformed(javax.swing.JMenuItem eventSrc){
	String menuLabel = eventSrc.getText();
	// Disposes the window and then ends the JVM outright.
	if(menuLabel.equals(s_MENUITEM_EXIT)) {
	    dispose();
	    System.exit(0);
	} else if (menuLabel.equals(s_MENUITEM_SAVE)) {
	    // Stops the animation before the dialog opens, so node positions do not change while they
	    // are being written.
	    m_renderer.stop();
	    actionSaveGraph();
	    m_renderer.repaint();
            repaintDesktopPane();
	} else if (menuLabel.equals(s_MENUITEM_OPEN)) {
	    actionOpenGraph();
	} else if (menuLabel.equals(s_MENUITEM_OPENBG)) {
	    actionSetBG();
	} else if (menuLabel.equals(s_MENUITEM_VCOMMENTS)) {
	    // Shows or hides the attribute checkbox panel.
	    vComments.setVisible( !vComments.isVisible());
	} else if (menuLabel.equals(s_MENUITEM_LAYOUTS)) {
	    options.setVisible( !options.isVisible());
	    }
    }

    /**
     * Action performed on a button.
     * @param eventSrc The JButton that caused the event
     */
    private void actionPerformed(javax.swing.JButton eventSrc){
	// Same sequence as the Save menu item.
	if (eventSrc == m_btnSave) {
	    m_renderer.stop();
	    actionSaveGraph();
	    m_renderer.repaint();
            repaintDesktopPane();
	} else if (eventSrc == m_btnNew) {
	    // Goes through setGraph, which also stops the animation and resets the Play/Step/Pause
	    // buttons.
	    setGraph(new HashGraph());
	} else if (eventSrc == m_btnOpen) {
	    actionOpenGraph();
	} else if (eventSrc == m_btnInfo) {
	    // Statistics are recomputed on every click, even when the box is already showing.
	    m_infoBox.updateStats(m_graph);
	    if (!m_infoBox.isVisible())
		m_infoBox.setVisible(true);
	} else if (eventSrc == m_btnJuggle) {
	    m_renderer.juggleNodePositions();
	    m_renderer.repaint();
            repaintDesktopPane();
	} else if (eventSrc == m_btnRandom) {
	    m_renderer.randomizeNodePositions();
	    m_renderer.repaint();
            repaintDesktopPane();
	} else if (eventSrc == m_btnFlipX) {
	    // flipX mirrors y coordinates and flipY mirrors x coordinates; see those methods.
	    flipX();
	} else if (eventSrc == m_btnFlipY) {
	    flipY();
	} else if (eventSrc == m_btnFit) {
	    fitToWindow();
	}
    }

    /**
     * Action performed on a toggle button.
     * @param eventSrc The JToggleButton that caused the event
     */
    private void actionPerformed(javax.swing.JToggleButton eventSrc){
	// If the checkboxes have been pressed
	if (eventSrc instanceof JCheckBox) {
	    // JCheckBox extends JToggleButton, so every checkbox lands in this overload; the
	    // instanceof test keeps checkboxes away from the mode and animation branches below.
	    if (eventSrc == m_cbNodeComment) {
		setNodeCommentsVisible(m_cbNodeComment.isSelected());
	    } else if (eventSrc == m_cbEdgeComment) {
		setEdgeCommentsVisible(m_cbEdgeComment.isSelected());
	    } else if (eventSrc == m_cbDisplayIds) {
		setDisplayIDs(m_cbDisplayIds.isSelected());
	    } else { // It's a checkbox from the view comments list
		// Attribute checkboxes carry the key as their label; a label absent from the renderer's
		// attribute keys is ignored, and otherwise it is added to or removed from the set returned
		// by getVisibleKeys.
		String menuLabel = eventSrc.getText();
		if (m_renderer.getAttributeKeys().contains(menuLabel)) {
		    JCheckBox tmpItem = (JCheckBox)eventSrc;
		    java.util.Set visibleSet = m_renderer.getVisibleKeys();
		    if (tmpItem.isSelected()) {
			visibleSet.add(menuLabel);
		    } else {
			visibleSet.remove(menuLabel);
		    }
		}
	    }
	    m_renderer.repaint();
            repaintDesktopPane();
	} else if (eventSrc == m_btnAddEdge) {
	    // The four edit-mode toggles each map to one GraphRenderer modification state.
	    m_renderer.setModificationState(GraphRenderer.MOD_ADDEDGE);
	} else if (eventSrc == m_btnAddNode) {
	    m_renderer.setModificationState(GraphRenderer.MOD_ADDNODE);
	} else if (eventSrc == m_btnDelete) {
	    m_renderer.setModificationState(GraphRenderer.MOD_DELETE);
	} else if (eventSrc == m_btnView) {
	    m_renderer.setModificationState(GraphRenderer.MOD_OFF);
	} else if (eventSrc == m_btnPlay) {
	    // With a MultiDimensionalScalingLayouter, Play behaves like Step and runs a single step.
	    if (m_layouter instanceof MultiDimensionalScalingLayouter) {
		stepClick();
	    } else {
		playClick();
	    }
	} else if (eventSrc == m_btnStep) {
	    stepClick();
	} else if (eventSrc == m_btnPause) {
	    m_renderer.suspendAnimation();
	}
    }

    /**
     * Resumes a suspended animation; otherwise re-initializes the renderer with the current graph,
     * rep and layouter and starts it from scratch.
     */
    private void playClick() {
	if (m_renderer.isSuspended()) {
	    m_renderer.resumeAnimation();
	} else {
	    m_renderer.init(m_graph, m_rep, m_layouter);
            repaintDesktopPane();
	    m_renderer.start();
	}
    }

    /**
     * Runs one step, re-initializing first unless the animation is suspended; afterwards it fits
     * the graph to the window and forces the button group to Pause, so the next Play or Step
     * starts from a paused display.
     */
    private void stepClick() {
	if (m_renderer.isSuspended()) {
	    m_renderer.step();
	}
	else
	    {
		m_renderer.init(m_graph, m_rep, m_layouter);
                repaintDesktopPane();
		m_renderer.step();
	    }
        fitToWindow();
	m_btnStep.setSelected(false);
	m_btnPlay.setSelected(false);
	m_btnPause.setSelected(true);
    }

    /**
     * Action performed in the main window.  Determines the type of the
     * source component and dispatches to an action on the appropriate
     * menu/toolbar entry
     * @param evt a description of the current event
     */
    public void actionPerformed(java.awt.event.ActionEvent evt) {
	// JMenuItem, JButton and JToggleButton are disjoint branches here, and JCheckBox reaches the
	// third as a JToggleButton subclass; events from any other source are ignored.
	Object eventSrc = evt.getSource();
	if (eventSrc instanceof JMenuItem){
	    actionPerformed((javax.swing.JMenuItem) eventSrc);
	} else if (eventSrc instanceof javax.swing.JButton) {
	    actionPerformed((javax.swing.JButton) eventSrc);
	} else if (eventSrc instanceof javax.swing.JToggleButton) {
	    actionPerformed((javax.swing.JToggleButton) eventSrc);
	}
    }
    
    /**
     * Sets the visibility of this window and takes care to prepare
     * everything for execution of the layout algorithm before
     * showing the window
     * @param pIsVisible the new visibility of this frame
     */
    public void setVisible(boolean pIsVisible) {
	// Re-initializes the renderer on every call, including when the window is hidden, before the
	// frame's own visibility changes.
	m_renderer.init(m_graph, m_rep, m_layouter);
        repaintDesktopPane();
	super.setVisible(pIsVisible);
    }

    /**
     * Builds an icon button when the image resource is found, otherwise a text button with
     * pAltText; e.g. "icons/Open.gif" is looked up as
     * "ch/cydarel/iam/graph/drawing/icons/Open.gif". Callers cast the result to JButton or
     * JToggleButton to match pIsToggle.
     */
    private javax.swing.AbstractButton createToolBarButton(boolean pIsToggle, String pImgLocation,
							   String pToolTip, String pAltText,
							   ActionListener pActionListener)
    {
	javax.swing.AbstractButton button = null;
	if (pImgLocation != null) {
	    String loc = getClass().getPackage().getName().replace('.','/')+"/"+pImgLocation;
	    URL imageURL = ClassLoader.getSystemResource(loc);
	    ImageIcon icon = (imageURL == null) ? null : new ImageIcon(imageURL);
	    
	    // A missing resource leaves button null, so the text fallback below takes over.
	    if (imageURL != null) {
		if (pIsToggle) {
		    button = new javax.swing.JToggleButton(icon);
		} else {
		    button = new javax.swing.JButton(icon);
		}
	    }
	    if (button != null) {
		s_logger.info("Loaded toolbar button " + imageURL);
	    } else {
		s_logger.warning("Could not load toolbar button " + pImgLocation);
	    }
	}
	if (button == null) {
	    if (pIsToggle) {
		button = new javax.swing.JToggleButton(pAltText);
	    } else { 
		button = new javax.swing.JButton(pAltText);
	    }
	    s_logger.info("Created toolbar button with text " + pAltText);
	}

	button.setToolTipText(pToolTip);
	// A null listener is allowed and leaves the button without a handler.
	if (pActionListener != null)
	    button.addActionListener(pActionListener);
	return button;
    }


    private JToolBar createViewToolbar() {
	JToolBar toolbar = new JToolBar("View");
	// The toolbar stays fixed at the north edge and cannot be dragged off.
	toolbar.setFloatable(false);

	m_btnOpen = (JButton) createToolBarButton(false, "icons/Open.gif",
						  "Read a graph from a file",
						  "Open", this);
	m_btnSave = (JButton) createToolBarButton(false, "icons/Save.gif",
						  "Save a graph to a file",
						  "Save", this);
	m_btnNew = (JButton) createToolBarButton(false, "icons/New.gif",
						 "New empty graph",
						 "New", this);
	
	m_btnPlay =
	    (JToggleButton)createToolBarButton(true, "icons/Play.gif",
					       "Start/resume the dynamic layout algorithm currently chosen",
					       "Play", this);

	m_btnStep =
	    (JToggleButton)createToolBarButton(true, "icons/Step.gif",
					       "Start/resume one step of the dynamic layout algorithm currently chosen",
					       "Step", this);

	m_btnPause =
	    (JToggleButton)createToolBarButton(true, "icons/Pause.gif",
					       "Pause/continue the dynamic layout algorithm",
					       "Pause", this);
	// Scramble and Random pass no image, so they always come out as text buttons.
	m_btnJuggle = (JButton) createToolBarButton(false, null,
						    "Scramble the position of all nodes a little bit",
						    "Scramble", this);
	m_btnRandom = (JButton) createToolBarButton(false, null,
						    "Randomly position all nodes in the window",
						    "Random", this);
	m_btnFlipX = (JButton) createToolBarButton(false, "icons/FlipX.gif",
						   "Flip the graph along the x-axis",
						   "Flip in X", this);
	m_btnFlipY = (JButton) createToolBarButton(false, "icons/FlipY.gif",
						   "Flip the graph along the y-axis",
						   "Flip in Y", this);
	m_btnFit = (JButton) createToolBarButton(false, "icons/Fit.gif",
						 "Fit the graph to the window while keeping the aspect ratio",
						 "Fit", this);
	m_btnInfo = (JButton) createToolBarButton(false, "icons/Information.gif",
						  "Display general information on the graph",
						  "Info", this);

	m_btnView = (JToggleButton) createToolBarButton(true, "icons/View.gif",
							"Activate view mode",
							"View mode", this);

	m_btnAddNode = (JToggleButton) createToolBarButton(true, "icons/AddNode.gif",
							   "Add new nodes",
							   "Add nodes", this);	

	m_btnAddEdge = (JToggleButton) createToolBarButton(true, "icons/AddEdge.gif",
							   "Add new edges",
							   "Add edges", this);
	
	m_btnDelete = (JToggleButton) createToolBarButton(true, "icons/Delete.gif",
							  "Delete nodes and edges",
							  "Delete", this);
	
	// These checkboxes are handled by the toggle-button dispatch, by identity.
	m_cbNodeComment = new javax.swing.JCheckBox("node comments", false);
	m_cbNodeComment.addActionListener(this);
	m_cbEdgeComment = new javax.swing.JCheckBox("edge comments", false);
	m_cbEdgeComment.addActionListener(this);

	m_cbDisplayIds = new javax.swing.JCheckBox("display ids", false);
	m_cbDisplayIds.addActionListener(this);
	
	toolbar.add(m_btnView);
	toolbar.add(m_btnAddNode);
	toolbar.add(m_btnAddEdge);
	toolbar.add(m_btnDelete);
	//--
        toolbar.addSeparator(new Dimension(15,16));
	//--
	toolbar.add(m_btnNew);
	toolbar.add(m_btnOpen);
	toolbar.add(m_btnSave);
	//--
        toolbar.addSeparator(new Dimension(15,16));
	//--
	toolbar.add(m_btnPlay);
	toolbar.add(m_btnStep);
	toolbar.add(m_btnPause);
	toolbar.add(m_btnJuggle);
	toolbar.add(m_btnRandom);
	//--
        toolbar.addSeparator(new Dimension(15,16));
	//--
	toolbar.add(m_btnFlipX);
	toolbar.add(m_btnFlipY);
	toolbar.add(m_btnFit);
	//--
        toolbar.addSeparator(new Dimension(15,16));
	//--
	toolbar.add(m_btnInfo);
	//--
        toolbar.addSeparator(new Dimension(15,16));
	//--
	toolbar.add(m_cbNodeComment);
	toolbar.add(m_cbEdgeComment);
	toolbar.add(m_cbDisplayIds);

        // Edit modes are mutually exclusive; setSelected fires no action event, so selecting View
        // here makes no setModificationState call.
        ButtonGroup g1 = new ButtonGroup();
        g1.add(m_btnView);
        g1.add(m_btnAddNode);
        g1.add(m_btnAddEdge);
        g1.add(m_btnDelete);
	m_btnView.setSelected(true);

        // Pause is preselected so the animation controls start in the paused state.
        ButtonGroup g2 = new ButtonGroup();
        g2.add(m_btnPlay);
        g2.add(m_btnStep);
        g2.add(m_btnPause);
	m_btnPause.setSelected(true);

	return toolbar;
    }


    /**
     * Picks the decoder by extension; a file without an extension is logged and the method returns
     * before the repaint.
     */
    private void actionSetBG(){
	int retVal = m_mnuOpenBGChooser.showOpenDialog(this);
	if (retVal == JFileChooser.APPROVE_OPTION) {
	    try {
		File file = m_mnuOpenBGChooser.getSelectedFile();
		String filename = file.toString();
		String ext = SimpleFileFilter.getExtension(file);
		if (ext == null || ext.equals("")) {
		    s_logger.warning("No file extension in file " + filename +
				     ". Cannot guess file format. Aborting.");
		    return;
		}
		BufferedImage tmpImg = null;
		if (ext.equals("ppm") || ext.equals("pgm")) {
		    s_logger.info("loading ppm-image " + filename);
		    // The stream is closed in the finally block even if decoding throws.
		    FileInputStream in = new FileInputStream(filename);
		    try {
			PPMDecoder dec = new PPMDecoder(in);
			tmpImg = dec.decodeAsBufferedImage();
		    } finally {
			in.close();
		    }
		} else {
		    // ImageIO.read returns null when no reader handles the file; that null becomes an
		    // IOException so the user sees the error dialog.
		    tmpImg = javax.imageio.ImageIO.read(new File(filename));
		}
		if (tmpImg != null)
		    m_renderer.setBGImage(tmpImg);
		else
		    throw new IOException("No image could be read from " + filename);
	    }
	    catch (IOException e){
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, e.getMessage(), "Could not set the background image",
					      JOptionPane.ERROR_MESSAGE);
	    }
	}
	// Repaints even when the dialog was cancelled.
	m_renderer.repaint();
        repaintDesktopPane();
    }   
    
    /**
     * Open a GXL, GML or TRN file, initialize the node- and edgereps and
     * the graph attribute window.
     */
    private void actionOpenGraph(){
	// Stops the animation before the dialog, even if the user then cancels.
	m_renderer.stop();
	int retVal = m_mnuOpenFileChooser.showOpenDialog(this);
	// g stays null on cancel, on an unknown extension or on a read error; initializeGraph(null)
	// then keeps the current graph but rebuilds the attribute checkboxes and clears the visible
	// keys.
	Graph g = null;
	if (retVal == JFileChooser.APPROVE_OPTION) {
	    try {
		File file = m_mnuOpenFileChooser.getSelectedFile();
		String filename = file.toString();
		String ext = SimpleFileFilter.getExtension(file);
		// This early return skips initializeGraph, so the attribute panel stays as it was.
		if (ext == null || ext.equals("")) {
		    s_logger.warning("No file extension in file " + filename +
				     ". Cannot guess file format. Aborting.");
		    return;
		}

		if (ext.equals("gxl")) {	       
		    s_logger.info("Opening file in GXL format using file " + filename);
		    GraphReader reader = new GxlReader(filename);
		    g = reader.read();
		} else if (ext.equals("gml")) {
		    s_logger.info("Opening file in GML format using file " + filename);
		    GraphReader reader = new GmlReader(filename);
		    g = reader.read();
		}
		else if (ext.equals("trn")) {
		    s_logger.info("Opening file in TRN format using file " + filename);
		    GraphReader reader = new TrnReader(filename);
		    g = reader.read();
		}
	    } catch (java.io.IOException e){
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, e.getMessage(), "Could not open the graph",
					      JOptionPane.ERROR_MESSAGE);
	    }
	}
	initializeGraph(g);
    }

    /**
     * A null graph skips setGraph, but the attribute panel is rebuilt and everything repainted
     * either way.
     */
    private void initializeGraph(Graph g) {
	if (g != null) setGraph(g);
        updateAttributesMenu(m_renderer.getAttributeKeys());
	m_renderer.repaint();
        repaintDesktopPane();
    }

    /**
     * Rebuilds the attribute checkboxes, all unchecked, and empties the renderer's visible-key set
     * so the display matches the boxes; with null keys the panel is left empty.
     */
    private void updateAttributesMenu(java.util.Set keys) {
	vComments.removeAll();
        // Fill the menu with values
        if (keys != null){
            for (java.util.Iterator keyIt = keys.iterator(); keyIt.hasNext(); ) {
		String curKey = (String)keyIt.next();
		JCheckBox tmpItem = new JCheckBox(curKey, false);
		vComments.add(tmpItem);
		tmpItem.addActionListener(this);
            }
        }
        // Make all comments invisible
        java.util.Set tmp = m_renderer.getVisibleKeys();
        tmp.clear();
    }


    /**
     * Save a graph in GXL, GML, TRN or SVG format.
     */
    private void actionSaveGraph(){
	// No animation stop happens here; both callers stop it before calling.
	int retVal = m_mnuSaveFileChooser.showSaveDialog(this);
	if (retVal == JFileChooser.APPROVE_OPTION) {
	    // The format comes from the selected filter's description, not from the typed name; the
	    // accept-all filter matches none of the branches and ends in the warning branch without
	    // writing.
	    String description = m_mnuSaveFileChooser.getFileFilter().getDescription();
	    try {
		File file = m_mnuSaveFileChooser.getSelectedFile();
		String filename = file.getAbsolutePath();
		// The last four characters, lower-cased, decide whether a suffix is appended: "/tmp/g.GXL"
		// gives ".gxl" and is kept as is, while "/tmp/g" becomes "/tmp/g.gxl".
		String ext = filename.substring(filename.length()-4, filename.length()).toLowerCase();
		if (description.equals("GXL Graph Format")){
		    if (!ext.equals(".gxl")){
			filename = filename + ".gxl";
		    }
		    s_logger.info("Saving graph as GXL using file " + filename);
		    GraphWriter writer = new GxlWriter(filename);
		
		    // write graphical information (x,y,color) back into the graph
		    Iterator vcs = m_graph.vertices();
		    while (vcs.hasNext()) {
			Vertex vx = (Vertex) vcs.next();
			
			vx.setAttribute("x", new Float(m_rep.getNodeRep(vx).x));
			vx.setAttribute("y", new Float(m_rep.getNodeRep(vx).y));
			vx.setAttribute("color", new Integer(m_rep.getNodeRep(vx).getColor().getRGB()));
			vx.setAttribute(NodeRep.NODERADIUSKEY, new Float(m_rep.getNodeRep(vx).width));
			GraphAttributor.setLayer(vx, m_rep.getNodeRep(vx).getLayer());
		    } 
		    Iterator edges = m_graph.edges();
		    while (edges.hasNext()){
			Edge ed = (Edge) edges.next();
			GraphAttributor.setLayer(ed, m_rep.getEdgeRep(ed).getLayer());
		    }
		    writer.write(m_graph);
		}
		else if (description.equals("GML Graph Format")){
		    if (!ext.equals(".gml")){
			filename = filename + ".gml";
		    }
		    s_logger.info("Saving graph as GML using file " + filename);
		    GraphWriter writer = new GmlWriter(filename);
		    writer.write(m_graph);
		}
		else if (description.equals("TRN Graph Format")){
		    if (!ext.equals(".trn")){
			filename = filename + ".trn";
		    }
		    s_logger.info("Saving graph as TRN using file " + filename);
		    GraphWriter writer = new TrnWriter(filename);
		    writer.write(m_graph);
		}
		else if (description.equals("Scalable Vector Graphics")) {
		    if (!ext.equals(".svg")){
			filename = filename + ".svg" ;
		    }
		    s_logger.info("Saving graph in SVG using file " + filename);
		    
		    // Opening the file has its own try: on failure an info dialog (no parent) is shown and
		    // the method returns without the repaint.
		    FileOutputStream f=null;
		    try{
			f=new FileOutputStream(filename,false);
		    }
		    catch (Exception e){
			JOptionPane.showMessageDialog(null, "Exception raised when opening the file: " + e.toString(),
						      "Could not open file", JOptionPane.INFORMATION_MESSAGE);
			return;
		    }
		    
		    try {
			// Renders the first component of the selected internal frame's content pane;
			// prepareDesktopPane selects the frame it adds last, unless the user has since
			// selected another.
			GraphRenderer renderer = (GraphRenderer) desk.getSelectedFrame().getContentPane().getComponent(0);
			SVGGraphics svg = SVGGraphics.create(new PrintStream(f), renderer);
			// When no SVG graphics object is available, the partly created file is closed and
			// deleted.
			if (svg == null) {
			    s_logger.severe("Could not create SVG graphics object. Aborting.");
			    f.close();
			    new File(filename).delete();
			    return;
			}
			// Draws on a white background at the renderer's current on-screen size.
			renderer.render(svg, renderer.getSize(), java.awt.Color.WHITE);
			svg.close();		
			s_logger.info("Finished generating SVG file.");
		    } finally {
			f.close();
		    }
		} else {
		    s_logger.warning("No file extension in file " + filename +
				     ". Cannot guess file format. Aborting.");
		    return;
		}
	    } catch (java.io.IOException e){
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, e.getMessage(), "Could not save the graph",
					      JOptionPane.ERROR_MESSAGE);
	    }
	}
	// Repaints after every path that reaches here, including a cancelled dialog or a caught error.
	m_renderer.repaint();
        repaintDesktopPane();
    }

    /**
     * Set comment element visible
     */
    private void setNodeCommentsVisible(boolean pVisible){
	m_renderer.setNodeCommentVisible(pVisible);
    }

    /**
     * Set comment element visible
     */
    private void setEdgeCommentsVisible(boolean pVisible){
	m_renderer.setEdgeCommentVisible(pVisible);
    }

    /**
     * Set display ids visible
     */
    private void setDisplayIDs(boolean pVisible){
	m_renderer.setDisplayIDs(pVisible);
    }

    /**
     * Compute the bounding rectangle for all nodes in the graph 
     */
    private java.awt.geom.Rectangle2D computeBounds() {
	// Starts from infinities so the first node sets every bound; each node widens the box by the
	// class-wide NodeRep.maxWidth and maxHeight, not by its own size. E.g. one node at (100,50)
	// with maxWidth 10 and maxHeight 8 gives (90,42) with size 20x16.
	double xmin = Double.POSITIVE_INFINITY;
	double xmax = Double.NEGATIVE_INFINITY;
	double ymin = Double.POSITIVE_INFINITY;
	double ymax = Double.NEGATIVE_INFINITY;
	Iterator it = m_graph.vertices();
	while (it.hasNext()) {
	    Vertex vx = (Vertex)it.next();
	    NodeRep n = m_rep.getNodeRep(vx);
	    if (n.x - NodeRep.maxWidth < xmin)
		xmin = n.x - NodeRep.maxWidth;
	    if (n.x + NodeRep.maxWidth > xmax)
		xmax = n.x + NodeRep.maxWidth;
	    if (n.y - NodeRep.maxHeight < ymin)
		ymin = n.y - NodeRep.maxHeight;
	    if (n.y + NodeRep.maxHeight > ymax)
		ymax = n.y + NodeRep.maxHeight;
	}
	s_logger.info("Bounding rectangle = (" + xmin + "," + ymin + ") to (" + xmax + "," + ymax + ")");
	return new java.awt.geom.Rectangle2D.Double(xmin, ymin, xmax-xmin, ymax-ymin);
    }

    /**
     * Translate and scale all nodes so they fill the whole window.
     * If needed, some white space is added below or left/right to maintain
     * the aspect ratio
     */
    private void fitToWindow() {
	// Empty graphs are rejected because computeBounds would leave infinite bounds.
	if (m_graph==null || m_graph.isEmpty()) {
	    s_logger.warning("Operation aborted: No graph or empty graph loaded");
	    return;
	}
	s_logger.info("Fitting to window...");
	java.awt.geom.Rectangle2D bounds = computeBounds();
	java.awt.Dimension d = m_renderer.getSize();
	double xt = -bounds.getMinX();
	double yt = -bounds.getMinY();
	// Example: bounds 200x100 at (50,20) in a 400x400 renderer give xs 2 and ys 4, so scale is 2.
	double xs = d.width / bounds.getWidth();
	double ys = d.height / bounds.getHeight();
	double scale = Math.min(xs, ys); // keep aspect ratio
	s_logger.info("Translation: (" + xt + "," + yt + ")");
	s_logger.info("Original scale: (" + xs + "," + ys + ")");
	
	Iterator it = m_graph.vertices();
	while (it.hasNext()) {
	    Vertex vx = (Vertex)it.next();
	    NodeRep n = m_rep.getNodeRep(vx);
	    // Shift to the origin, scale, then center the unused space: with the example above, x gets
	    // no offset and y gets (400-200)/2 = 100, so (50,20) maps to (0,100) and (250,120) to
	    // (400,300).
	    n.x = (n.x + xt) * scale + (d.width - bounds.getWidth()*scale)/2;
	    n.y = (n.y + yt) * scale + (d.height - bounds.getHeight()*scale)/2;
	}

	m_renderer.repaint();
        repaintDesktopPane();
    }


    /**
     * Flip in X-direction
     */
    private void flipX() {
	// Same empty-graph guard as fitToWindow.
	if (m_graph==null || m_graph.isEmpty()) {
	    s_logger.warning("Operation not executed: No graph or empty graph loaded");
	    return;
	}
	s_logger.info("Flipping along the x-axis");
	computeBounds();
	java.awt.Dimension d1 = m_renderer.getSize();
	
	Iterator it = m_graph.vertices();
	while (it.hasNext()) {
	    Vertex vx = (Vertex)it.next();
	    NodeRep n = m_rep.getNodeRep(vx);
	    // Mirrors y about the renderer's horizontal midline: with height 400, y 50 becomes 350.
	    n.y = - (n.y - d1.getHeight()/2)  + d1.getHeight()/2;
	}
	m_renderer.repaint();
        repaintDesktopPane();
    }

    /**
     * Flip in Y-direction
     */
    private void flipY() {
	if (m_graph==null || m_graph.isEmpty()) {
	    s_logger.warning("Operation not executed: No graph or empty graph loaded");
	    return;
	}
	s_logger.info("Flipping along the y-axis");
	computeBounds();
	java.awt.Dimension d1 = m_renderer.getSize();
	
	Iterator it = m_graph.vertices();
	while (it.hasNext()) {
	    Vertex vx = (Vertex)it.next();
	    NodeRep n = m_rep.getNodeRep(vx);
	    // Mirrors x about the renderer's vertical midline: with width 400, x 30 becomes 370.
	    n.x = - (n.x - d1.getWidth()/2)  + d1.getWidth()/2;
	}
	m_renderer.repaint();
        repaintDesktopPane();
    }


    /**
     * Ignores null. Otherwise it stops the animation, clears the old set's key sets, resets the
     * animation buttons, builds a new rep, refreshes the layouter, builds a new renderer set,
     * rebuilds the desktop frames and refreshes the info box.
     */
    private void setGraph(Graph pGraph){

        if (pGraph != null){
            m_renderer.stop();

            // Clears the key sets of the set about to be replaced, before the new one exists.
            java.util.Set tmp = m_renderer.getAttributeKeys();
            if(tmp!=null)tmp.clear();
            
            tmp = m_renderer.getVisibleKeys();
            if(tmp!=null)tmp.clear();

            m_btnPause.setSelected(true);
            m_btnPlay.setSelected(false);
            m_btnStep.setSelected(false);

            m_graph = pGraph;

            // create graphrep object
            m_rep = new GraphRep(m_graph);
            
            // initialize nodereps
            Iterator verticesIterator = m_graph.vertices();
            while(verticesIterator.hasNext()){
                Vertex vertex = (Vertex)verticesIterator.next();
                m_rep.newNodeRep(vertex);
            }
            
            // initialize edgereps
            Iterator edgesIterator = m_graph.edges();
            while(edgesIterator.hasNext()){
                Edge edge = (Edge)edgesIterator.next();
                m_rep.newEdgeRep(edge);	
            }
            
            // update layouter
	    ((LayoutSettings)options).refreshLayouter();
            
	    // Built on pGraph with the fresh rep; the previous set is dropped and its frames go away
	    // in prepareDesktopPane.
	    m_renderer = new GraphRendererSet(pGraph, m_rep, m_layouter);
            
	    prepareDesktopPane();

	    m_infoBox.updateStats(pGraph);
            
	    m_renderer.repaint();
            repaintDesktopPane();
        }
    }
    
    
    /**
     * Clears the desktop and adds one internal frame per renderer, titled with its layer number;
     * every frame is 320x200 at the default location, so the frames start fully overlapped.
     */
    public void prepareDesktopPane() {

        desk.removeAll();
        
        Iterator it = m_renderer.iterator();
        
        while (it.hasNext()) {
            
            GraphRenderer graphRenderer = (GraphRenderer)it.next();

            int numberLayer = graphRenderer.getNumberLayer();

            String title = "Graph (Layer " + numberLayer  + ")";

            JInternalFrame childFrame = new JInternalFrame( title );
            
            JComponent contentPane =  (JComponent)childFrame.getContentPane();
            contentPane.setLayout( new BorderLayout() );
            
            contentPane.add( "Center", graphRenderer );
            
            //Make the frame resizable
            childFrame.setResizable( true );
            
            //Make the frame not closable
            childFrame.setClosable( false );
            
            //Make the frame iconifiable
            childFrame.setIconifiable( true );
            
            //Make the frame maximizable
            childFrame.setMaximizable( true );
            
            //Set the size of the internal frame
            childFrame.setSize( 320, 200 );
            
            //Show the frame
            childFrame.setVisible( true );
            
            //Add the internal frame
            desk.add( childFrame, 0 );

            //The front frame is the selected one, saved as SVG
            desk.setSelectedFrame( childFrame );

            repaintDesktopPane();
        }

    }

    /**
     * Repaints the desktop and then each internal frame, so the renderers inside them redraw as
     * well.
     */
    public void repaintDesktopPane() {
        
        desk.repaint();

        JInternalFrame[] internalFrames =  desk.getAllFrames();

        for (int i=0; i<internalFrames.length; i++) {
            internalFrames[i].repaint();
        }

    }
    
    
    public GraphLayouter getActiveLayouter() {
	return m_layouter;
    }

    /**
     * Stops the running animation, shows Pause, and re-initializes the renderer with the new
     * layouter; Play afterwards goes through playClick with this state.
     */
    public void setActiveLayouter(GraphLayouter pLayouter) {
	m_layouter = pLayouter;
	m_renderer.stop();
	m_btnPause.setSelected(true);
	m_renderer.init(m_graph, m_rep, m_layouter);
        repaintDesktopPane();
    }

    /**
     * Non-positive sizes are only logged. A positive size sets the class-wide defaults and resizes
     * every existing node rep to pSize by pSize.
     */
    public void setNodeRepSize(int pSize) {
	if (pSize>0) {
	    s_logger.info("Setting width/height of node representation to " + pSize);
	    NodeRep.defaultHeight = pSize;
	    NodeRep.defaultWidth = pSize;
	    if (m_graph!=null) {
		Iterator it = m_graph.vertices();
		while (it.hasNext()) {
		    NodeRep n = m_rep.getNodeRep((Vertex)it.next());
		    n.width = pSize;
		    n.height = pSize;
		}
		m_renderer.repaint();
		repaintDesktopPane();
	    }
	} else {
	    s_logger.warning("Did not set width/height of node representation to " + pSize);
	}
    }

    /**
     * Sets the class-wide default color, then calls resetColor on each existing node rep of the
     * current graph.
     */
    public void setNodeRepColor(Color pColor) {
	s_logger.info("Setting default color of node representation to " + pColor);
	NodeRep.defaultColor = pColor;
	if (m_graph!=null) {
	    Iterator it = m_graph.vertices();
	    while (it.hasNext()) {
		NodeRep n = m_rep.getNodeRep((Vertex)it.next());
		n.resetColor();
	    }
	    m_renderer.repaint();
            repaintDesktopPane();
	}
    }

    public void setSleepTime(int pSleep) {
	m_renderer.setSleep(pSleep);
    }

    public int getSleepTime() {
	return m_renderer.getSleep();
    }

    /**
     * Only the class-wide default changes; no per-edge loop runs, just a repaint.
     */
    public void setEdgeRepColor(Color pColor) {
	s_logger.info("Setting default color of edge representation to " + pColor);
	EdgeRep.defaultColor = pColor;
	if (m_graph!=null) {
	    m_renderer.repaint();
            repaintDesktopPane();
	}
    }

    /**
     * Gives callers the attribute checkbox panel that updateAttributesMenu rebuilds.
     */
    public JPanel getVComments() {
	return vComments;
    }


}
