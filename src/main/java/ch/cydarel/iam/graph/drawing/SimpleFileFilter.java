package ch.cydarel.iam.graph.drawing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter for file choosers that accepts folders and the files with
 * one extension.
 */
public class SimpleFileFilter extends FileFilter {

	private String m_extension;

	private String m_description;

	/**
	 * @param pExtension the accepted extension, without the dot
	 * @param pDescription the text shown in the file chooser
	 */
	public SimpleFileFilter(String pExtension, String pDescription) {
		m_extension = pExtension.toLowerCase();
		m_description = pDescription;
	}

	public boolean accept(File pFile) {
		return pFile.isDirectory() || m_extension.equals(getExtension(pFile));
	}

	public String getDescription() {
		return m_description;
	}

	/**
	 * Returns the lower-case extension of a file without the dot, or
	 * <tt>null</tt> when its name has none.
	 */
	public static String getExtension(File pFile) {
		String name = pFile.getName();
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1) {
			return name.substring(i + 1).toLowerCase();
		}
		return null;
	}
}
