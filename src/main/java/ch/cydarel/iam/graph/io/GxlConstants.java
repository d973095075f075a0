package ch.cydarel.iam.graph.io;

/**
 * Global definition of constants related to GXL.
 * 
 */

public interface GxlConstants {
  
  /**
   * Name of the GXL DTD file.
   */
  String GXL_DTD = "gxl1.0.dtd"; //$NON-NLS-1$

  /**
   * Prefix for GXL ids.
   */
  String GXL_ID_PREFIX = "_"; //$NON-NLS-1$

  /**
   * XML entity type for an unknown entity
   */
  String GXL_TYPE_UNKNOWN = "UNKNOWN_GXL_TYPE"; //$NON-NLS-1$

  /**
   * XML entity type for integer values
   */
  String GXL_TYPE_INT = "int"; //$NON-NLS-1$

  /**
   * XML entity type for String values
   */
  String GXL_TYPE_STRING = "string"; //$NON-NLS-1$

  /**
   * XML entity type for float values
   */
  String GXL_TYPE_FLOAT = "float"; //$NON-NLS-1$

  /**
   * XML entity type for boolean values
   */
  String GXL_TYPE_BOOLEAN = "bool"; //$NON-NLS-1$

  /**
   * XML entity type for a sequence of values of any type (the same element can 
   * occur multiple times).
   */
  String GXL_TYPE_SEQUENCE = "seq"; //$NON-NLS-1$

  /**
   * XML entity type for a set of values of any type (the same element 
   * cannot occur multiple times).
   */
  String GXL_TYPE_SET = "set"; //$NON-NLS-1$

}
