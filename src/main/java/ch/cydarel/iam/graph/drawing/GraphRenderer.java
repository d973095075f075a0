package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphAttributor;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.util.graphics.SVGGraphics;
import org.scijava.util.MersenneTwisterFast;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * Platform for drawing and modifying a graph.<br>
 * The GraphRenderer renders a graph and is able to modify it
 * according to user actions (such as adding nodes,removing nodes, etc). <br>
 * The user actions are determined by setting the modification
 * state via {@link #setModificationState(int)}.
 */
public class GraphRenderer extends JPanel implements Runnable, MouseListener, MouseMotionListener {

	private Graph m_graph;
	private GraphRep m_rep; // Object Grapical Representation
	private GraphLayouter m_layouter;
	private Vertex m_pick; // The vertex which has been picked by the user.
	private Vertex m_vxHead; // First Node picked by the user when drawing a new edge
	private boolean m_pickFixed;
	private boolean m_NodeCommentVisible;
	private boolean m_EdgeCommentVisible;
	private boolean m_IDSVisible;
	private Set m_VisibleKeys;

	/** Image in which the graph is painted. */
	private Image m_offScreen;
	/** Current size of the offscreen image. */
	private Dimension m_offScreenSize;
	/** Graphics context of the offscreen image. */
	private Graphics2D m_offGraphics;

	final Color fixedColor = Color.red;
	final Color selectColor = Color.pink;
	final Color edgeColor = Color.black;
	final Color nodeColor = new Color(250, 220, 100);
	final Color stressColor = Color.darkGray;

	private Stroke m_defaultStroke = new BasicStroke();
	private Stroke m_fixedStroke = new BasicStroke(4.0f);

	//Modification

	/**gibt an, ob im GraphPanel auch Nodes und Edges hinzugefügt und gelöscht werden können,
	 * oder nur Selectiert werden können*/
	public static final int MOD_OFF = 0x0; //Objekte können nur selektiert werden
	public static final int MOD_ADDEDGE = 0x1; //neue Kanten können hinzugefügt werden
	public static final int MOD_ADDNODE = 0x2; //neue Knoten können hinzugefügt werden
	public static final int MOD_DELETE = 0x4; //Kanten.Knoten sind löschbar
	private int m_modState = MOD_OFF;
	/**Startpunkt des Ziehens einer neuen Kante*/
	private float m_startX = 0f;
	private float m_startY = 0f;
	private float m_lastX = 0f;
	private float m_lastY = 0f;

	//Animation Kram

	private Thread m_threadLayouter;
	private boolean m_isSuspended;
	private int mSleep = 100;
	private int numberLayer = -1;
	/** Random number generator for node placement. */
	private static MersenneTwisterFast s_random = new MersenneTwisterFast();
	private static Logger s_logger = Logger.getLogger(GraphRenderer.class.getPackage().getName());

	//--------------------------------------------------------------------
	private BufferedImage img;


	public GraphRenderer(Graph pGraph, GraphRep pRep, GraphLayouter pLayouter) {
		m_graph = pGraph;
		m_rep = pRep;
		m_layouter = pLayouter;
		m_VisibleKeys = new HashSet();
		addMouseListener(this);
	}

	public void init(Graph pGraph, GraphRep pRep, GraphLayouter pLayouter) {
		m_graph = pGraph;
		m_rep = pRep;
		m_layouter = pLayouter;
		m_pickFixed = false;
		m_pick = null;
		m_isSuspended = false;
		// The layouter starts from the panel's current size.
		m_layouter.init(m_graph, m_rep, getSize());
		repaint();
	}

	// Methods for Runnable Interface

	public void run() {
		Thread me = Thread.currentThread();

		// The loop ends once stop() clears m_threadLayouter or a restart replaces it.
		while (m_threadLayouter == me) {
			m_layouter.next();

			// use wait/notify in case of suspending and resuming the animation
			try {
				Thread.sleep(mSleep);
				// The suspension wait must hold this monitor. resumeAnimation and stop call notify
				// under it.
				synchronized (this) {
					while (m_isSuspended)
						wait();
				}
			} catch (InterruptedException e) {
				break;
			}
			repaint();
		}
	}

	/**
	 * Performs a single step of the drawing algorithm and updates drawing.
	 */
	public void step() {
		m_layouter.next();
		repaint();
	}

	/**
	 * Paints a node
	 */
	private void paintNode(Graphics2D g, Vertex pVertex) {
		NodeRep rep = m_rep.getNodeRep(pVertex);

		// A node is drawn only when it is not hidden, is visible by time, and is on the shown
		// layer. A layer value of -1 shows all layers.
		if(!rep.isHidden() && rep.isVisibleByTime() &&
				(numberLayer == rep.getLayer()|| numberLayer ==-1) ) {

			Ellipse2D circle
					= new Ellipse2D.Double(rep.x - rep.width / 2.0,
					rep.y - rep.height / 2.0,
					rep.width, rep.height);
			g.setColor(rep.getColor());
			if (m_IDSVisible) {
				String cID = new StringBuffer("node-id: ").append(Integer.toString(rep.mElement.getID())).toString();
				// negative offset so the id is drawn above the comment lines
				int height =  -1 * g.getFontMetrics().getHeight();
				g.drawString(cID, (float)(rep.x+rep.width*0.75), (float)(height+rep.y+rep.height*0.75));
			}
			g.fill(circle);
			g.setColor(Color.black);

			if (rep.fixed) {
				g.setStroke(m_fixedStroke);
				g.draw(circle);
				g.setStroke(m_defaultStroke);

			} else {
				g.draw(circle);
			}


			// The shape is refreshed only for drawn nodes, and mousePressed hit-tests against it.
			rep.shape = circle;

			if (m_NodeCommentVisible) {
				int nLines = 0;
				Iterator keyIt = m_VisibleKeys.iterator();
				while (keyIt.hasNext()) {

					String curKey = (String) keyIt.next();
					// Each visible key gets its own line, one font height below the previous one.
					// The order follows the HashSet iteration.
					int height = g.getFontMetrics().getHeight() * nLines;

					g.drawString(curKey + ": " + rep.getAttribute(curKey), (float)(rep.x+rep.width*0.75), (float)(height+rep.y+rep.height*0.75));
					nLines++;

				}
			}

		}
	}


	public Color getNodeColor(Vertex pVx, Color pCurrColor) {
		int r = pCurrColor.getRed();
		int g = pCurrColor.getGreen();
		int b = pCurrColor.getBlue();

		double factor = 0.7;
		// The color is only darkened beyond the base factor of 0.7 from degree 20 up. Degree 25
		// gives level 2, factor 0.49 and i=1. Degree 9 gives factor 0.7 and i=3.
		int level = pVx.getDegree() / 10;
		if (level > 1) {
			factor = Math.pow(factor, level);
		}
		int i = (int) (1.0 / (1 - factor));
		// Pure black cannot be brightened by division, so it becomes a gray of level i.
		if (r == 0 && g == 0 && b == 0) {
			return new Color(i, i, i);
		}
		// Nonzero channels are raised to at least i so the division has an effect. Zero channels
		// stay zero.
		if (r > 0 && r < i) {
			r = i;
		}
		if (g > 0 && g < i) {
			g = i;
		}
		if (b > 0 && b < i) {
			b = i;
		}
		// Each channel is divided by the factor and capped at 255. For example, r=100 with factor
		// 0.7 gives 142.
		Color c = new Color(Math.min((int) (r / factor), 255), Math.min((int) (g / factor), 255), Math.min((int) (b / factor), 255));
		System.out.println("color = " + c);
		return c;
	}

	public void paintComponent(Graphics pGraphics) {
		render((Graphics2D) pGraphics, getSize(), Color.WHITE);
	}

	/**
	 * Renders the swing panel containing the graphics and content.
	 * It uses double buffering for the output. The double buffering is
	 * omitted when we render the SVG. This of course has to do with the
	 * SVGGraphics format which just converts the calls of the AWT paint methods
	 */
	public void render(Graphics2D pGraphics, Dimension bounds, Color background) {
		m_rep.updateReps(); // update representations before rendering
		Graphics2D g = pGraphics;
		// if our graphics object is a SVGGraphics we must not use
		// double buffering because the SVGGraphics doesnt paint
		// to an image but to a XML-Document
		if (g instanceof SVGGraphics) {
			// needed because the graphics created at SVGGraphics is not
			// connected to a Canvas and therefore does not use the
			// right default font
			g.setFont(getFont());
		} else {
			// ignore the default graphics context and use one bound to a Image
			// in case the image size has changed create a new one
			if ((m_offScreen == null) || (bounds.width != m_offScreenSize.width) || (bounds.height != m_offScreenSize.height)) {
				// The offscreen image is rebuilt only when the size changes. The old graphics
				// context is disposed before being replaced.
				m_offScreen = createImage(bounds.width, bounds.height);
				m_offScreenSize = bounds;

				if (m_offGraphics != null)
					m_offGraphics.dispose();
				m_offGraphics = (Graphics2D) m_offScreen.getGraphics();
				m_offGraphics.setFont(getFont());
			}
			// The buffer is cleared each frame, otherwise earlier frames would show through.
			m_offGraphics.setColor(background);
			m_offGraphics.fillRect(0, 0, bounds.width, bounds.height);
			g = m_offGraphics;
		}

		paintBackgroundImage(g);

		// Draw all edges. We have to draw all the edges first
		// to prevent the circles from being chopped off by
		// later edges.
		Edge[] eds = m_graph.getEdgesArray();
		for (int i = 0; i < eds.length; i++) {
			paintEdge(g, eds[i]);
		}
		//Draw all nodes on top.
		Vertex[] vcs = m_graph.getVerticesArray();
		for (int i = 0; i < vcs.length; i++) {
			paintNode(g, vcs[i]);
		}

		String curType = m_rep.graphInfo();
		// The baseline uses the panel height, not the passed bounds.
		g.drawString(curType, 10, getSize().height - 10);

		// Only the buffered path needs copying. SVG output was drawn directly.
		if (g == m_offGraphics) {
			pGraphics.drawImage(m_offScreen, 0, 0, null);
		}
	}

	/**
	 * Method to paint the background-image
	 * @param g the current Graphics
	 */
	private void paintBackgroundImage(Graphics2D g) {
		if (img != null) {
			boolean doScale = true;
			if (doScale) {
				AffineTransform transform = new AffineTransform();
				double width = img.getWidth();
				double height = img.getHeight();

				Dimension d = getSize();
				// The image is stretched to the panel size on each axis, so its aspect ratio is
				// not kept.
				double sw = d.getWidth() / width;
				double sh = d.getHeight() / height;

				transform.scale(sw, sh);
				g.setTransform(transform);
				g.drawImage(img, null, 0, 0);
				// The graphics transform is left as identity afterwards, not as it was before.
				transform.setToIdentity();
				g.setTransform(transform);
			}
		}
	}

	private void paintEdge(Graphics2D g, Edge edge) {
		// Compute offset for the arrow
		// Move by circle radius units in correct direction
		NodeRep tailRep = m_rep.getNodeRep(edge.getTailVertex());
		NodeRep headRep = m_rep.getNodeRep(edge.getHeadVertex());
		EdgeRep le = m_rep.getEdgeRep(edge);
		// test for edge visibility
		if( !le.isHidden() && le.isVisibleByTime() &&
				(numberLayer == le.getLayer()|| numberLayer ==-1) ) {
			g.setColor(le.getColor());
			Point2D offHead = calcOffset(headRep, tailRep, le.getWidth());
			Point2D offTail = calcOffset(tailRep, headRep, le.getWidth());
			Stroke oldStroke = g.getStroke();

			BasicStroke bstroke = new BasicStroke(le.getWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			g.setStroke(bstroke);
			// draw edges always from tailrep to headrep
			Line2D line = new Line2D.Double(tailRep.x - offTail.getX(),
					tailRep.y - offTail.getY(),
					headRep.x - offHead.getX(),
					headRep.y - offHead.getY());

			le.shape = line;

			if (m_graph.isDirected()) {
				drawArrow(g, line, le, headRep);
			} else {
				g.draw(line);
			}
			g.setStroke(oldStroke);

			if (m_IDSVisible) {
				String cID = new StringBuffer("edge-id: ").append(Integer.toString(le.mElement.getID())).toString();
				// negative offset so the id is drawn above the comment lines
				int height =  -1 * g.getFontMetrics().getHeight();
				g.drawString(cID, (float) (tailRep.x + headRep.x) / 2, (float) (tailRep.y + headRep.y) / 2+height);
			}
			if (m_EdgeCommentVisible) {
				int nLines = 0;
				Iterator keyIt = m_VisibleKeys.iterator();
				while (keyIt.hasNext()) {
					String curKey = (String) keyIt.next();
					int height = g.getFontMetrics().getHeight() * nLines;
					g.drawString(curKey + ": " + le.getAttribute(curKey), (float) (tailRep.x + headRep.x) / 2, (float) (tailRep.y + headRep.y) / 2+height);
					nLines++;
				}
			}
		}
	}

	/**
	 * Berechnet, wann eine Linie den Kreis schneidet
	 *
	 * @return the offset from the node centre to the intersection point
	 */
	private Point2D calcOffset(NodeRep headRep, NodeRep tailRep, double lineWidth) {
		// The radius grows by half the line width so the stroke ends at the circle's outer edge.
		// The offset is the circle point on the line between the two centres: yoffset² =
		// r²·dy²/(dx²+dy²). With dx=3, dy=4 and r=5 this gives yoffset=4 and xoffset=3.
		double dx = headRep.x - tailRep.x;
		double dy = headRep.y - tailRep.y;
		double radius = (headRep.width + lineWidth) / 2.0;
		Point2D offset = new Point2D.Double();
		double yoffset = 0.0;
		double xoffset = 0.0;

		if (dy != 0 && dx != 0) {
			yoffset = radius * radius / (dx * dx / (dy * dy) + 1);
			yoffset = Math.sqrt(yoffset);
			xoffset = (dx * yoffset) / dy;
			// Both parts are made positive here, and the signs of dx and dy are applied below.
			yoffset = Math.abs(yoffset);
			xoffset = Math.abs(xoffset);
		} else if (dy == 0 && dx == 0) {
			// Can't draw an arrow on a self-loop
		} else {
			if (dy == 0) {
				// Horizontal
				yoffset = 0.0;
				xoffset = radius;
			} else if (dx == 0) {
				// Vertical
				yoffset = radius;
				xoffset = 0.0;
			}
		}

		// Correct for leftward direction
		if (dx < 0) {
			xoffset *= -1.0;
		}
		// Correct for upward direction
		if (dy < 0) {
			yoffset *= -1.0;
		}
		offset.setLocation(xoffset, yoffset);
		return offset;
	}

	// Publish keys of Attributes
	public Set getAttributeKeys() {

		// The keys come from the first vertex only. The result is null when the graph has no
		// vertices.
		Vertex[] vArr = m_graph.getVerticesArray();
		if (vArr != null && vArr.length > 0) {
			Vertex first = vArr[0];
			if (first != null) {
				NodeRep node = m_rep.getNodeRep(first);
				return node.getAttributeKeys();
			}
		}
		return null;

	}

	private void drawArrow(Graphics2D g2d, Line2D line, EdgeRep eR, NodeRep headRep) {

		g2d.draw(line);

		double x1 = line.getX1();
		double x2 = line.getX2();
		double y1 = line.getY1();
		double y2 = line.getY2();
		double length = Math.sqrt(Math.pow(x2 - x1, 2.0) + Math.pow(y2 - y1, 2.0));

		if (length > 0) {
			// atan only covers -π/2..π/2, so the angle is shifted by π when the line points left.
			// For a vertical line, dx=0 gives an infinite quotient, and atan returns ±π/2.
			double angle = Math.atan((y2 - y1) / (x2 - x1));

			if (x2 < x1) {
				if (y2 > y1) {
					angle += Math.PI;
				} else {
					angle -= Math.PI;
				}
			}

			AffineTransform originalXform = g2d.getTransform();

			// The translate and rotate start from a fresh transform rather than the current one.
			// The original transform is restored after the arrow is drawn.
			AffineTransform at = AffineTransform.getTranslateInstance(x1, y1);
			at.rotate(angle);
			g2d.setTransform(at);

			// The arrowhead scales with the head node. A width of 20 gives a length of 15 and a
			// half-width of 7.5, which rounds to 8.
			double aL = headRep.width * 0.75;
			double aW = aL * 0.5;

			Polygon arrow = new Polygon();

			int iLength = (int) Math.round(length);
			int iAL = (int) Math.round(aL);
			int iAW = (int) Math.round(aW);
			// In the rotated frame the tip sits at (length, 0), so it touches the end of the
			// shortened line.
			arrow.addPoint(iLength, 0);
			arrow.addPoint(iLength - iAL, -iAW);
			arrow.addPoint(iLength - iAL, iAW);
			arrow.addPoint(iLength, 0);

			g2d.draw(arrow);
			g2d.fill(arrow);

			g2d.setTransform(originalXform);
		}
	}

	/**
	 * Distribute all nodes at random within the canvas.
	 * This will destroy a stable graph that has been computed
	 before. Use this method with caution.
	 */
	public void randomizeNodePositions() {
		Vertex[] vcs = m_graph.getVerticesArray();
		Dimension d = getSize();
		for (int i = 0; i < vcs.length; i++) {
			NodeRep l = m_rep.getNodeRep(vcs[i]);
			if (!l.fixed) {
				// Positions fall in [10, width) and [10, height). For example, a width of 500
				// gives x between 10 and 500.
				l.x = 10 + (d.width - 10) * s_random.nextDouble();
				l.y = 10 + (d.height - 10) * s_random.nextDouble();
			}
		}
	}

	/**
	 * Performs a subtle random displacement of all nodes that are not fixed.
	 * This is useful to recover from divergence and is gentler than
	 * randomizeNodePositions.
	 */
	public void juggleNodePositions() {

		Vertex[] vcs = m_graph.getVerticesArray();

		for (int i = 0; i < vcs.length; i++) {
			NodeRep rep = m_rep.getNodeRep(vcs[i]);
			if (!rep.fixed) {
				// Each coordinate moves by at most ±12.5.
				rep.x += (25) * (s_random.nextDouble() - .5);
				rep.y += (25) * (s_random.nextDouble() - .5);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// Removing first keeps the listener registered at most once across repeated presses.
		removeMouseMotionListener(this); // registered once
		addMouseMotionListener(this);
		int x = e.getX();
		int y = e.getY();
		Vertex vx;
		Edge ee;
		NodeRep rep;
		NodeRep n;
		Vertex[] vcs = m_graph.getVerticesArray();

		// Add a new node at the click position
		if (m_modState == MOD_ADDNODE) {
			s_logger.info("Adding new vertex at position " + x + "," + y);
			vx = m_graph.addVertex();
			// The new vertex gets the currently shown layer, which may be -1.
			GraphAttributor.setLayer(vx, numberLayer);
			n = m_rep.newNodeRep(vx);
			n.x = x;
			n.y = y;
			repaint();
			return;
		}
		// Selection
		for (int i = 0; i < vcs.length; i++) {
			rep = m_rep.getNodeRep(vcs[i]);

			if ((rep.shape != null) && rep.shape.contains(x, y)) {
				// node is the picked node
				m_pick = vcs[i];


				// Ctrl-click toggles pinning and clears the pick so the release does not move the
				// node.
				if (e.isControlDown()) {
					m_pick = null;
					rep.fixed = (!rep.fixed);
				}

				break;
			}
		}

		if ((m_modState == MOD_ADDEDGE) && (m_pick != null)) {
			// The first click only records the start vertex. The edge is created on a later click
			// on another vertex.
			if (m_vxHead == null) {
				m_vxHead = m_pick;
				m_startX = e.getX();
				m_startY = e.getY();
			} else {
				// Self-edges and edges between already adjacent vertices are refused. The start
				// vertex stays set until a valid second vertex is clicked.
				if (m_pick != m_vxHead && !m_vxHead.isAdjacentTo(m_pick)) {
					s_logger.info("Adding new edge");
					ee = m_graph.addEdge(m_vxHead, m_pick);
					GraphAttributor.setLayer(ee, numberLayer);
					m_rep.newEdgeRep(ee);
					m_pick = null;
					m_vxHead = null;
					repaint();
				}
				return;
			}
		}

		if (m_modState == MOD_DELETE) {
			if (m_pick == null) {
				Edge[] eds = m_graph.getEdgesArray();
				EdgeRep eRep = null;
				for (int j = 0; j < eds.length; j++) {
					eRep = m_rep.getEdgeRep(eds[j]);
					// A 2×2 box around the click is used because a line has no area to contain the
					// point. Only the first edge hit is removed.
					if (eRep.shape != null && eRep.shape.intersects(x-1, y-1, 2, 2)) {
						m_rep.remove(eds[j]);
						m_graph.removeEdge(eds[j]);
						s_logger.info("Removed edge");
						break;
					}
				}
			} else {
				// The representation is dropped before the vertex leaves the graph.
				m_rep.remove(m_pick);
				m_graph.removeVertex(m_pick);
				s_logger.info("Removed vertex at position " + x + "," + y);
			}
		}
		repaint();
		e.consume();
	}

	public void mouseReleased(MouseEvent e) {

		// the line of a new edge follows the mouse until its second node
		if (m_vxHead == null) {
			removeMouseMotionListener(this);
		}

		// The picked node jumps to the release position and becomes unpinned.
		if (m_pick != null) {
			NodeRep rep = m_rep.getNodeRep(m_pick);
			rep.x = e.getX();
			rep.y = e.getY();
			rep.fixed = false;
			m_pick = null;
		}
		repaint();
		e.consume();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		if (m_pick != null) {
			NodeRep rep = m_rep.getNodeRep(m_pick);
			rep.x = e.getX();
			rep.y = e.getY();
			repaint();
		}
		e.consume();
	}

	// Event-Handler für mouseMoved

	public void mouseMoved(MouseEvent e) {
		// Bei hinzufügen einer neuen Kante
		if (m_modState == MOD_ADDEDGE) {
			if (m_vxHead != null) {
				// die Gezogene Linie sichtbar machen
				Graphics2D g = (Graphics2D) getGraphics();
				// This draws straight onto the component, not into the offscreen buffer, so the
				// line disappears at the next repaint.
				g.draw(new Line2D.Float(m_startX, m_startY, e.getX(), e.getY()));
				g.dispose();
				return;
			}
		}
	}

	// Animation Kram

	public synchronized void start() {
		if (m_threadLayouter != null) {
			s_logger.warning("Renderer is already running. Nothing done.");
		} else {
			// A restart after stop begins unsuspended.
			m_isSuspended = false;
			m_threadLayouter = new Thread(this);
			m_threadLayouter.start();
		}
	}

	public synchronized boolean isSuspended() {
		return m_isSuspended;
	}

	public synchronized void suspendAnimation() {
		if (m_threadLayouter == null) {
			s_logger.warning("Renderer is not running. Nothing done.");
		} else {
			m_isSuspended = true;
		}
	}

	public synchronized void resumeAnimation() {
		if (m_threadLayouter == null) {
			s_logger.warning("Renderer is not running. Nothing done.");
		} else {
			m_isSuspended = false;
			notify();
		}
	}

	public synchronized void stop() {
		if (m_threadLayouter == null) {
			s_logger.warning("Renderer is not running. Nothing done.");
		} else {
			m_threadLayouter = null;
			// a suspended worker wakes up to end
			m_isSuspended = false;
			notify();
		}
	}

	public void setBounds(int pX, int pY, int pWidth, int pHeight) {
		super.setBounds(pX, pY, pWidth, pHeight);
		// The layouter is told about every resize so its area matches the panel.
		m_layouter.setDimension(new Dimension(pWidth, pHeight));
	}

	public void setModificationState(int pMode) {
		m_modState = pMode;
		// Changing mode drops any half-started edge.
		m_vxHead = null;
		s_logger.info("Set modification state to " + pMode);
	}

	public int getModificationState() {
		return m_modState;
	}

	public boolean getNodeCommentVisible() {
		return m_NodeCommentVisible;
	}

	public void setNodeCommentVisible(boolean pVisible) {
		m_NodeCommentVisible = pVisible;
	}

	public void setDisplayIDs(boolean pVisible) {
		m_IDSVisible = pVisible;
	}

	public boolean getEdgeCommentVisible() {
		return m_EdgeCommentVisible;
	}

	public void setEdgeCommentVisible(boolean pVisible) {
		m_EdgeCommentVisible = pVisible;
	}

	public Set getVisibleKeys() {
		return m_VisibleKeys;
	}

	public int getSleep() {
		return mSleep;
	}

	public void setSleep(int i) {
		mSleep = i;
	}

	//--------------------------------------------------------------------------------------------------
	public void setBGImage(BufferedImage pImage) {
		try {
			int scanline = pImage.getWidth();
			int scanheight = pImage.getHeight();
			int[] origImg = new int[scanline * scanheight];
			final PixelGrabber grabber =
					new PixelGrabber(pImage, 0, 0, scanline, scanheight, origImg, 0, scanline);
			pImage.getSource().startProduction(grabber);
			try {
				if (!grabber.grabPixels()) System.err.println("Cannot grab pixels");
			}
			catch(InterruptedException ie) {System.err.println("Grabber Interrupted" + ie);}
			// make every pixel half transparent
			for (int i=0; i<origImg.length; i++) {
				int alpha = 0x7f;
				// The shift pair clears the top byte (alpha) and keeps RGB. For example,
				// 0xFF336699 becomes 0x7F336699 after the next line.
				int clearcolor = (origImg[i]<<8)>>>8;
				origImg[i] = ((alpha & 0xFF)<<24) | clearcolor;
			}
			// The pixels are copied into an ARGB image so the half-transparent alpha is kept when
			// drawing.
			Image translucentImage = createImage(new MemoryImageSource(scanline, scanheight, origImg, 0, scanline));
			img = new BufferedImage(scanline, scanheight, BufferedImage.TYPE_INT_ARGB);
			final Graphics2D biContext = img.createGraphics();
			biContext.drawImage(translucentImage, 0, 0, null);
			biContext.dispose();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------------------------------
	public int getNumberLayer() {
		return numberLayer;
	}

	public void setNumberLayer(int numberLayer) {
		this.numberLayer = numberLayer;
	}

}
