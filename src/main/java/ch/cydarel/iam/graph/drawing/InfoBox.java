/*
 * Shows summary statistics of a graph in a window as read-only label and value rows. The
 * constructor builds a white panel with a grid-bag layout and adds nine rows through
 * addLabelTextRows. It fills the values with updateStats and then sets the panel as the window's
 * content. updateStats can be called again later to refresh the same fields from another graph.
 */
package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.misc.GraphStats;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InfoBox extends JFrame implements ActionListener
{
  /**
   * The nine value fields are created once with the window. updateStats only rewrites their text.
   */
  JTextField m_txtVcs = new JTextField();
  JTextField m_txtEds = new JTextField();
  JTextField m_txtAvgDeg = new JTextField();
  JTextField m_txtMinDeg = new JTextField();
  JTextField m_txtMaxDeg = new JTextField();
  JTextField m_txtClustCoeff = new JTextField();
  JTextField m_txtOrient = new JTextField();
  JTextField m_txtConn = new JTextField();
  JTextField m_txtSimple = new JTextField();

  public InfoBox( Graph pGraph )
  {
    super( "General graph information" );

    JPanel textControlsPane = new JPanel();
    textControlsPane.setBackground( Color.WHITE );
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    textControlsPane.setLayout( gridbag );

    JLabel lblVcs = new JLabel( "Number of vertices: " );
    lblVcs.setLabelFor( m_txtVcs );
    JLabel lblEds = new JLabel( "Number of edges: " );
    lblEds.setLabelFor( m_txtEds );
    JLabel lblAvgDeg = new JLabel( "Average vertex degree: " );
    lblAvgDeg.setLabelFor( m_txtAvgDeg );
    JLabel lblMinDeg = new JLabel( "Minimum vertex degree: " );
    lblMinDeg.setLabelFor( m_txtMinDeg );
    JLabel lblMaxDeg = new JLabel( "Maximum vertex degree: " );
    lblMaxDeg.setLabelFor( m_txtMaxDeg );
    JLabel lblClustCoeff = new JLabel( "Clustering coefficient: " );
    lblClustCoeff.setLabelFor( m_txtClustCoeff );
    JLabel lblOrient = new JLabel( "Directed: " );
    lblOrient.setLabelFor( m_txtOrient );
    JLabel lblConn = new JLabel( "Connected: " );
    lblConn.setLabelFor( m_txtConn );
    JLabel lblSimple = new JLabel( "Simple: " );
    lblSimple.setLabelFor( m_txtSimple );

    // Labels and fields are paired by array index, and this order sets the display order. Minimum
    // and maximum degree appear above average degree, which differs from the declaration order.
    // Both arrays must keep the same order and length.
    JLabel labels[] = { lblVcs, lblEds, lblMinDeg, lblMaxDeg, lblAvgDeg, lblClustCoeff, lblOrient, lblConn, lblSimple };
    JTextField textFields[] = { m_txtVcs, m_txtEds, m_txtMinDeg, m_txtMaxDeg, m_txtAvgDeg, m_txtClustCoeff, m_txtOrient, m_txtConn, m_txtSimple };

    addLabelTextRows( labels, textFields, gridbag, textControlsPane );

    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 1.0;

    textControlsPane.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder( "General stats" ), BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) ) );

    // Fills every field from the given graph as part of construction, so the window opens with
    // values already shown.
    updateStats( pGraph );

    // add to window
    setContentPane( textControlsPane );
  }

  /**
   * Each index i becomes one grid row. The label takes the next-to-last cell, and the field ends
   * the row and takes all extra width because its weightx is 1.0. The loop runs to labels.length,
   * so a shorter textFields array throws ArrayIndexOutOfBoundsException.
   */
  private void addLabelTextRows( JLabel[] labels, JTextField[] textFields, GridBagLayout gridbag, Container container )
  {
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.EAST;
    int numLabels = labels.length;

    for( int i = 0; i < numLabels; i++ )
    {
      // The same constraints object is changed for the field step. It must be reset here, or every
      // label after the first would stretch. Reusing it works because setConstraints stores a
      // copy.
      c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      c.fill = GridBagConstraints.NONE; // reset to default
      c.weightx = 0.0; // reset to default
      gridbag.setConstraints( labels[i], c );
      container.add( labels[i] );

      c.gridwidth = GridBagConstraints.REMAINDER; // end row
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1.0;
      gridbag.setConstraints( textFields[i], c );
      // With no border, no editing and a white background, each field reads as plain text on the
      // white panel.
      textFields[i].setBorder( null );
      textFields[i].setEditable( false );
      textFields[i].setBackground( Color.WHITE );
      container.add( textFields[i] );
    }
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
  }

  public void updateStats( Graph pGraph )
  {
    // Each value is shown in its string form: a float average prints like "2.5" and booleans print
    // "true" or "false".
    m_txtVcs.setText( Integer.toString( pGraph.sizeVertices() ) );
    m_txtEds.setText( Integer.toString( pGraph.sizeEdges() ) );
    m_txtAvgDeg.setText( Float.toString( GraphStats.avgDegree( pGraph ) ) );
    m_txtMinDeg.setText( Integer.toString( GraphStats.minDegree( pGraph ) ) );
    m_txtMaxDeg.setText( Integer.toString( GraphStats.maxDegree( pGraph ) ) );
    m_txtClustCoeff.setText( Float.toString( GraphStats.clusteringCoeff( pGraph ) ) );
    m_txtOrient.setText( Boolean.toString( pGraph.isDirected() ) );
    m_txtConn.setText( Boolean.toString( GraphStats.isConnected( pGraph ) ) );
    m_txtSimple.setText( Boolean.toString( GraphStats.isSimple( pGraph ) ) );
    // Resizes the window to fit the new text widths.
    pack();
  }
}
