/*
 * Wraps another Transformable so each graph transformation records vertex and edge counts before
 * and after it runs. transform snapshots both sizes, delegates to the wrapped transformation, then
 * re-reads the sizes. The delta and ratio getters, log and toString all report on the most recent
 * transform call only, and report zero deltas before any call.
 */
package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Graph;

import java.util.logging.Logger;

/** transformation which keep passed transformations statistics-informed.
 */
public class StatsTransformer implements Transformable {
	private int m_origSizeEdges		= 0,
		m_origSizeVertices	= 0,
		m_newSizeEdges			= 0,
		m_newSizeVertices		= 0;
	private Transformable	m_transform;

	/** constructor taking transformation to be informed about.
	 * @param pTransform	transformation to wrap
	 */
	public StatsTransformer(Transformable pTransform) {
		setTransformation(pTransform);
		}

	public int transform(Graph pGraph) {
		if (pGraph != null) {
			// Setting the new counts equal to the originals means that if the wrapped
			// transformation throws, the deltas read zero rather than those of an earlier run.
			resetStats(pGraph);
			// The wrapped transformation's modification count is returned unchanged.
			int modCount = m_transform.transform(pGraph);
			updateStats(pGraph);
			return modCount;
			}
		throw new IllegalArgumentException(
			"Null graph specified"
			);
		}

	public void setTransformation(Transformable pTransform) {
		if (pTransform == null) {
			throw new IllegalArgumentException(
				"Invalid null transformation specified"
				);
			}
		m_transform = pTransform;
		}

	private void resetStats(Graph pGraph) {
		m_origSizeEdges = m_newSizeEdges =
			pGraph.sizeEdges();
		m_origSizeVertices = m_newSizeVertices =
			pGraph.sizeVertices();
		}

	private void updateStats(Graph pGraph) {
		m_newSizeEdges = pGraph.sizeEdges();
		m_newSizeVertices = pGraph.sizeVertices();
		}

	public int getSizeDeltaEdges() {
		return m_newSizeEdges - m_origSizeEdges;
		}

	public int getSizeDeltaVertices() {
		return m_newSizeVertices - m_origSizeVertices;
		}

	public float getRatioDeltaEdges() {
		// The ratio is the delta over the original size, for example 10 edges growing to 15 gives
		// 5 / 10 = 0.5. An original count of zero yields positive infinity even when nothing
		// changed.
		if (m_origSizeEdges > 0) {
			return (float)getSizeDeltaEdges() / m_origSizeEdges;
			}
		return Float.POSITIVE_INFINITY;
		}

	public float getRatioDeltaVertices() {
		if (m_origSizeVertices > 0) {
			return (float)getSizeDeltaVertices() / m_origSizeVertices;
			}
		return Float.POSITIVE_INFINITY;
		}

	/** output summary statistics on supplied logger.
	 * @param pLogger	logger to record stats to
	 */
	public void log(Logger pLogger) {
		// Each log call writes two info records, vertices first, each as the absolute delta
		// followed by its ratio in parentheses.
		pLogger.info(new StringBuffer("Stats: delta vertices ")
			.append(getSizeDeltaVertices())
			.append(" (").append(getRatioDeltaVertices())
			.append(")").toString());
		pLogger.info(new StringBuffer("Stats: delta edges ")
			.append(getSizeDeltaEdges())
			.append(" (").append(getRatioDeltaEdges())
			.append(")").toString());
		}

	/** @return formatted statistics for output. */
	public String toString() {
		StringBuffer sb = new StringBuffer(91);

		sb.append(new StringBuffer("delta(vcs) = ")
			.append(getSizeDeltaVertices())
			.append(" (").append(getRatioDeltaVertices())
			.append(")")
			.append(", delta(eds) =")
			.append(getSizeDeltaEdges())
			.append(" (").append(getRatioDeltaEdges())
			.append(")").toString());

		return sb.toString();
		}

	}
