package ch.cydarel.iam.util;

import java.util.TreeMap;

/**
 * This is a Registry Class for some Java-Objects such as (boxed) Primitives
 * over TreeMap, which provides a generic way to look up (boxed) Class instances.
 *
 */
public class ObjectMapper {

    /**
     * TreeMap containing the mapping of Integer Objects.
     */
    private static TreeMap mIntMap;
    
    /**
     * TreeMap containing the mapping of String Objects.
     */
    private static TreeMap mStringMap;
    
    /**
     * TreeMap containing the mapping of Double Objects.
     */
    private static TreeMap mDoubleMap;
    
    /**
     * TreeMap containing the mapping of Float Objects.
     */
    private static TreeMap mFloatMap;

    /**
     * Constructor declared private to ensure, that it is not called directly.
     * TreeMaps holding the objects are instantiated.
     */
    private ObjectMapper() {
      mIntMap = new TreeMap();
      mDoubleMap = new TreeMap();
      mFloatMap = new TreeMap();
      mStringMap = new TreeMap();
    }

    /**
     * Registers a client to this ObjectMapper. If instance is null, this methds
     * creates it.
     *
     * @return The ObjectMapper instance.
     */
    public static ObjectMapper registerObjectMapper() {
        if (mObjectMapper == null) {
          mNumberOfClients = 0;
          mObjectMapper = new ObjectMapper();
        }

        mNumberOfClients++;
        return mObjectMapper;
    }

    /**
     * Deregisters a client from this ObjectMapper. If no client is
     * registered, the instance is reset.
     */
    public static void deregisterObjectMapper() {
      if (mNumberOfClients > 0) {
        mNumberOfClients--;

        if (mNumberOfClients == 0) {
          reset();
        }
      }
    }

    /**
     * Clears all TreeMaps.
     */
    public static void reset() {
      mIntMap.clear();
      mDoubleMap.clear();
      mFloatMap.clear();
      mStringMap.clear();
    }

    /**
     * Lookup method.
     *
     * @param pI Primitive int to look up.
     *
     * @return The corresponding Integer object for the parameter.
     */
    public static Integer getInteger(int pI) {
      Integer key = new Integer(pI);
      return getInteger(key); 
    }

    /**
     * Lookup method.
     *
     * @param pKey (Boxed) int to look up.
     *
     * @return The corresponding Integer object for the parameter.
     */
    public static Integer getInteger(Integer pKey) {
      if (mIntMap.containsKey(pKey)) {
        return (Integer) mIntMap.get(pKey);
      }
      else {
        mIntMap.put(pKey, pKey);
        return pKey;
      }
    }

    /**
     * Lookup method.
     *
     * @param pI Primitive double to look up.
     *
     * @return The corresponding Double object for the parameter.
     */
    public static Double getDouble(double pI) {
      Double key = new Double(pI);
      return getDouble(key); 
    }

    /**
     * Lookup method.
     *
     * @param pKey (Boxed) double to look up.
     *
     * @return The corresponding Double object for the parameter.
     */
    public static Double getDouble(Double pKey) {
      if (mDoubleMap.containsKey(pKey)) {
        return (Double) mDoubleMap.get(pKey);
      }
      else {
        mDoubleMap.put(pKey, pKey);
        return pKey;
      }
    }

    /**
     * Lookup method.
     *
     * @param pI Primitive float to look up.
     *
     * @return The corresponding Float object for the parameter.
     */
    public static Float getFloat(float pI) {
      Float key = new Float(pI);
      return getFloat(key); 
    }

    /**
     * Lookup method.
     *
     * @param pKey (Boxed) float to look up.
     *
     * @return The corresponding Float object for the parameter.
     */
    public static Float getFloat(Float pKey) {
      if (mFloatMap.containsKey(pKey)) {
        return (Float) mFloatMap.get(pKey);
      }
      else {
        mFloatMap.put(pKey, pKey);
        return pKey;
      }
    }

    /**
     * Lookup method.
     *
     * @param pKey String to look up.
     *
     * @return The corresponding String object for the parameter.
     */
    public static String getString(String pKey) {
      if (mStringMap.containsKey(pKey)) {
        return (String) mStringMap.get(pKey);
      }
      else {
        mStringMap.put(pKey, pKey);
        return pKey;
      }
    }

    /**
     * The only instance of this class.
     */
    private static ObjectMapper mObjectMapper = null;

    /**
     * The current number of clients registered to this ObjectMapper.
     */
    private static int mNumberOfClients;

}
