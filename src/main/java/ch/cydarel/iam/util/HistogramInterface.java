/*
 * Declares a frequency count keyed by object: read, set or add to a count, add or remove
 * observations and objects, total, clear, and compare against another object.
 */
package ch.cydarel.iam.util;

public interface HistogramInterface {

    public int getFrequency(Object key);
    public void setFrequency(Object key, int frequency);
    public void addToFrequency(Object key, int amount);
    public void addObservation(Object key);
    public void removeObservation(Object key);
    public void addObject(Object key);
    public void removeObject(Object key);
    public int noObjects();
    public void deleteAll();
    public boolean equals(Object oth);    
    public boolean lessThan(Object oth);
    public boolean lessThanOrEqualTo(Object oth);
    public int totalFrequency();
}
