/*
 * Builds a small directed graph of three vertices and three weighted arcs, runs Dijkstra shortest
 * paths from v1 on the "gewicht" attribute, and checks the v1–v3 edge of the resulting path tree
 * by its "hallo" label. It then writes the graph to a GXL file and reads that same file back, so
 * the write must come before the read.
 */
package ch.cydarel.iam.graph.misc;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.UGraphElementFactory;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.algorithm.ShortestPathsDijkstra;
import ch.cydarel.iam.graph.io.GraphReader;
import ch.cydarel.iam.graph.io.GraphWriter;
import ch.cydarel.iam.graph.io.GxlReader;
import ch.cydarel.iam.graph.io.GxlWriter;

import java.util.Map;

public class GraphDemo {

    public static void main(String[] args) {

        // Ungerichteten Graphen anlegen
        Graph ungerichtet = new HashGraph(new UGraphElementFactory());
        
        // gerichteter Graph
        Graph gerichtet = new HashGraph(new DGraphElementFactory());
        
        // Knoten hinzufuegen
        Vertex v1 = gerichtet.addVertex();
        Vertex v2 = gerichtet.addVertex();
        Vertex v3 = gerichtet.addVertex();
        
        // Knotenattribute setzen
        v1.setAttribute("attrib1", "hallo");
        v2.setAttribute("attrib2", "hallo");
        v3.setAttribute("attrib3", "hallo");
        
        // Attribut auslesen
        System.out.println(v1.getAttribute("attrib1"));
        
        // Bogen hinzufuegen
        Edge e2 = gerichtet.addEdge(v3, v1);
        Edge e1 = gerichtet.addEdge(v2, v1);
        Edge e3 = gerichtet.addEdge(v3, v2);
        
        // Attribut auslesen (wird null sein)
        System.out.println(e1.getAttribute("attribKante"));
        
        // Bogenattribute setzen
        e1.setAttribute("gewicht", new Float(3));
        // The weights are chosen so that the direct v3–v1 arc (4) is cheaper than the route
        // through v2 (3 + 2 = 5).
        e2.setAttribute("gewicht", new Float(4));
        e3.setAttribute("gewicht", new Float(2));
        // Only e2 is labelled "richtig", so the label printed later shows whether the path tree
        // kept the direct arc rather than the two-step route.
        e1.setAttribute("hallo", "falsch");
        e2.setAttribute("hallo", "richtig");
        e3.setAttribute("hallo", "falsch");
        
        // Kuerzeste Wege finden
        ShortestPathsDijkstra sp  = new ShortestPathsDijkstra(gerichtet, "gewicht");
        // The result is a map keyed by vertex, so the vertex objects v2 and v3 are used directly
        // as lookup keys.
        Map ergebnis = sp.visit(v1);
        System.out.println("v1->v2: " + ergebnis.get(v2));
        System.out.println("v1->v3: " + ergebnis.get(v3));
        
        // die zu v1 gefunden Kuerzesten Wege finden
        ShortestPathsDijkstra sp2  = new ShortestPathsDijkstra(gerichtet, "gewicht");
        // A second instance builds the path tree, and its vertices are looked up by the IDs of v1
        // and v3 instead of by the vertex objects.
        Graph pathTree = sp2.getPathTree(v1);
        
        // finde den zu v3 gehoerenden Shortest Path
        Edge solution = pathTree.getEdge(
            pathTree.getVertex(v1.getID()),
            pathTree.getVertex(v3.getID()));
        
        // teste, ob der Bogen in der richtigen Reihenfolge liegt
        System.out.println(solution.getAttribute("hallo"));

        // Graphen in ein anderes Format bringen
        GraphWriter writer = new GxlWriter("c://test.gxl");
        ((GxlWriter)writer).mConvertDoubleToFloat = true;
        // A failed write is only printed, so the read below still runs on whatever file exists at
        // that path.
        try {
            writer.write(gerichtet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Graphen lesen
        GraphReader reader;
        Graph gelesen = null;
        reader = new GxlReader("c://test.gxl");
        // If reading fails, gelesen stays null.
        try {
            gelesen = reader.read();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

}
