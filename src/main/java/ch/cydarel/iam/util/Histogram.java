/*
 * Counts how often each key has been observed, holding an int per key in a Trove hash map where an
 * absent key reads as 0. The counts serve three uses: equality and hashing over the whole
 * key-to-count table, entropy of the normalised counts, and a dominance order in which one
 * histogram lies below another key by key. Text files in the "key  count" layout that toString
 * produces can be written and read back.
 */
package ch.cydarel.iam.util;

import gnu.trove.TObjectIntHashMap;
import gnu.trove.TObjectIntIterator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.util.Arrays;
import java.util.HashSet;

public class Histogram
        implements HistogramInterface, Serializable {

    /**
     * Maps each key to its count; getTable hands out this same map, so edits made through it
     * change the histogram.
     */
    protected TObjectIntHashMap contents;

    public Histogram() {
        contents = new TObjectIntHashMap();
    }

    public int getFrequency(Object key) {
        return this.contents.get(key);
    }

    public void setFrequency(Object key, int frequency) {
        contents.put(key, frequency);
    }

    public void addToFrequency(Object key, int amount) {
        // An unseen key starts from 0, so adding 3 to a new key stores 3; a negative amount can
        // leave a count at or below zero.
        contents.put(key, this.getFrequency(key) + amount);
    }

    public void addObservation(Object key) {
        addToFrequency(key, 1);
    }

    /**
     * Decrements a count and drops the key once it would reach zero: a count of 2 becomes 1, while
     * a count of 1, an absent key or a non-positive count removes the key.
     */
    public void removeObservation(Object key) {

        int value = contents.get(key);

        if (value > 1) {
            contents.put(key, value - 1);
        } else {
            contents.remove(key);
        }
    }

    public void addObject(Object key) {
        this.addObservation(key);
    }

    public void removeObject(Object key) {
        contents.remove(key);
    }

    public int noObjects() {
        return this.contents.size();
    }

    public void deleteAll() {
        this.contents.clear();
    }

    public boolean equals(Object oth) {
        // True exactly when numEquals finds the same key set with identical counts.
        if (oth instanceof Histogram && this.numEquals(oth) > 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns 1 plus the number of keys when both tables hold the same keys with the same counts,
     * so two equal 4-key histograms give 5 and two empty ones give 1. Tables of different sizes
     * give 0. Otherwise the first mismatching key returns a negative number; for example, a
     * mismatch on the third key visited gives -3.
     */
    public int numEquals(Object oth) {

        int result = 0;

        Histogram other = (Histogram) oth;

        if (this.contents.size() != other.contents.size()) {
            return result * -1;
        }

        result++;

        TObjectIntIterator cIt = contents.iterator();

        // Counting down from size drives the Trove iterator, which must be advanced before each
        // key or value is read; the other loops follow the same pattern.
        for (int i = contents.size(); i-- > 0;) {
            cIt.advance();
            Object key = cIt.key();

            if (contents.get(key) != other.contents.get(key)) {
                return result * -1;
            }

            result++;
        }

        return result;
    }

    /**
     * Built from the sorted key/count string, so histograms that equals accepts hash alike
     * regardless of map order.
     */
    public int hashCode() {
        return this.hashString().hashCode();
    }

    public String hashString() {

        int noKeys = this.contents.size();
        int i = 0;

        String result = new String();

        Object[] keys = new Object[noKeys];

        TObjectIntIterator cIt = contents.iterator();

        for (int j = contents.size(); j-- > 0;) {
            cIt.advance();
            keys[i++] = cIt.key();
        }

        // Sorting makes the string independent of hash order; keys must be mutually Comparable, or
        // Arrays.sort throws ClassCastException.
        Arrays.sort(keys);

        for (i = 0; i < noKeys; i++) {
            // Each entry appends " key,count", so {a:2, b:1} yields " a,2 b,1" with a leading
            // space.
            result = result + " " + keys[i] + "," + contents.get(keys[i]);
        }

        return result;
    }

    public int totalFrequency() {
        int result = 0;

        TObjectIntIterator cIt = contents.iterator();

        for (int j = contents.size(); j-- > 0;) {
            cIt.advance();
            result += cIt.value();
        }

        return result;
    }

    public double entropy() {

        return entropy(1);

    }

    /**
     * Entropy in bits of p = count / totalFrequency, with the formula chosen by beta: 0 gives log2
     * of the number of keys, 1 gives Shannon -Σ p log2 p, and any other value gives log2(Σ p^beta)
     * / (1 - beta). Counts {a:1, b:1} give 1 bit for every beta; {a:3, b:1} give about 0.811 at
     * beta 1.
     */
    public double entropy(double beta) {
        if (beta == 0) {

            // Depends only on how many keys exist; an empty histogram gives log(0), which is
            // negative infinity.
            return ((Math.log(this.noObjects())) / (Math.log(2)));

        } else if (beta == 1) {

            double sum = this.totalFrequency();
            double result = 0.0;
            double fraction;

            TObjectIntIterator cIt = contents.iterator();

            for (int j = contents.size(); j-- > 0;) {
                cIt.advance();

                fraction = ((double) cIt.value()) / sum;
                result -= (fraction * Math.log(fraction));

            }

            return (result / (Math.log(2)));
        } else {

            double sum = this.totalFrequency();
            double result = 0.0;
            double fraction;

            TObjectIntIterator cIt = contents.iterator();

            for (int j = contents.size(); j-- > 0;) {
                cIt.advance();

                fraction = ((double) cIt.value()) / sum;
                result += Math.pow(fraction, beta);

            }

            // At beta 2 with {a:3, b:1}: Σ p^2 = 0.625, log2 0.625 ≈ -0.678, and dividing by 1 - 2
            // gives about 0.678.
            return (Math.log(result) / Math.log(2)) / (1 - beta);
        }
    }

    public String toString() {

        StringBuffer result = new StringBuffer();
        TObjectIntIterator cIt = contents.iterator();

        for (int j = contents.size(); j-- > 0;) {
            cIt.advance();
            // One "key  count" line per entry, in hash-map order; this is the layout read expects.
            result.append(cIt.key()).append("  ").append(cIt.value()).append("\n");
        }

        return result.toString();
    }

    /**
     * Replaces the contents with the pairs in the file, reading a key token and then a count token
     * until end of file. Counts are parsed as double and truncated to int, and keys are stored as
     * Strings. Keys must tokenize as words or quoted strings, since sval is null for a number
     * token. Returns true whenever no IOException escapes.
     */
    public boolean read(String filnam)
            throws IOException {

        File f = new File(filnam);

        FileReader in = new FileReader(f);

        StreamTokenizer input = new StreamTokenizer(in);

        input.nextToken();

        // Cleared only after the file has opened and its first token has been read, so a missing
        // file leaves the contents untouched.
        this.contents.clear();

        while (input.ttype != StreamTokenizer.TT_EOF) {

            String key = input.sval;
            input.nextToken();
            this.contents.put(key, (int) input.nval);
            input.nextToken();

        }

        in.close();

        return true;
    }

    /**
     * PrintStream swallows its own write errors, so the result comes from checkError, with false
     * meaning some write failed; opening the file still throws.
     */
    public boolean write(String filnam)
            throws IOException {

        File f = new File(filnam);
        FileOutputStream out = new FileOutputStream(f);
        PrintStream finout = new PrintStream(out);

        finout.print(this.toString());

        finout.close();

        return !finout.checkError();

    }

    public TObjectIntHashMap getTable() {
        return contents;
    }

    /**
     * Returns how many of the objects of the histogram are less than the
     * corresponding Objects in the other histogram. NOTE: If the two histogram
     * are equal then this method returns a negative number so that histogtam
     * dominance is a proper order.
     *
     *
     * @param oth an Object that must be cast to a Histogram object.
     * @return int how many observations of the current histogram are less than
     * the histogram that is passed in.
     */
    public int numLessThan(Object oth) {

        // A positive result, the sizes of both tables added, needs each key here to count strictly
        // less than in the other and each count in the other to be positive. For example, {a:1}
        // against {a:2, b:1} gives 3, and a failed check returns the negated number of checks
        // passed so far.
        int result = 0;
        Histogram other = (Histogram) oth;

        HashSet othKeys = new HashSet(other.contents.size());

        TObjectIntIterator cIt = contents.iterator();

        for (int j = contents.size(); j-- > 0;) {
            cIt.advance();
            othKeys.add(cIt.key());
        }

        TObjectIntIterator cOthIt = other.contents.iterator();

        for (int j = other.contents.size(); j-- > 0;) {
            cOthIt.advance();
            othKeys.add(cOthIt.key());
        }

        cIt = contents.iterator();

        for (int j = contents.size(); j-- > 0;) {
            cIt.advance();

            Object key = cIt.key();

            // A key missing from the other histogram is compared with 0 there, so any positive
            // count here fails the strict test.
            if (this.getFrequency(key) >= other.getFrequency(key)) {
                return result * -1;
            }

            result++;
            othKeys.remove(key);

        }

        cOthIt = other.contents.iterator();

        for (int j = other.contents.size(); j-- > 0;) {
            cOthIt.advance();

            Object key = cOthIt.key();

            if (other.getFrequency(key) <= 0) {
                return result * -1;
            }

            result++;

        }

        if (contents.isEmpty() && other.getTable().isEmpty()) {
            return result * -1;
        }

        return result;

    }

    /**
     * Returns true if this histogram is dominated by the one passed in, false
     * otherwise.
     *
     * @param oth an Object that must be cast to a Histogram object.
     * @return boolean true if this is dominated by the histogram that is passed
     * in, false otherwise
     */
    public boolean lessThan(Object oth) {

        if (this.numLessThan(oth) > 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns how many of the objects of the histogram are less than or equal
     * to the corresponding Objects in the other histogram.
     *
     * @param oth an Object that must be cast to a Histogram object.
     * @return int how many objects of the current histogram are less than or
     * equal to the histogram that is passed in.
     */
    public int numLessThanOrEqualTo(Object oth) {

        // Same scan as numLessThan with non-strict tests: each count here must not exceed the
        // other's, and each count in the other must be non-negative. {b:2, c:1} against {b:2, c:3,
        // d:3} gives 5; swapped, c (3 > 1) or d (3 > 0) fails, giving zero or a negative number.
        int result = 0;

        Histogram other = (Histogram) oth;
        HashSet othKeys = new HashSet(other.contents.size());

        TObjectIntIterator cOthIt = other.contents.iterator();

        for (int j = other.contents.size(); j-- > 0;) {
            cOthIt.advance();
            othKeys.add(cOthIt.key());
        }

        TObjectIntIterator cIt = contents.iterator();

        for (int j = contents.size(); j-- > 0;) {
            cIt.advance();

            Object key = cIt.key();

            if (this.getFrequency(key) > other.getFrequency(key)) {
                return result * -1;
            }

            result++;
            othKeys.remove(key);

        }

        cOthIt = other.contents.iterator();

        for (int j = other.contents.size(); j-- > 0;) {
            cOthIt.advance();

            Object key = cOthIt.key();

            if (other.getFrequency(key) < 0) {
                return result * -1;
            }

            result++;

        }

        // Two empty histograms reach here with 0, so lessThanOrEqualTo reports false for them.
        return result;
    }

    /**
     * Returns true if this histogram is dominated by or equal to the one
     * passed in, false otherwise.
     *
     * @param oth an Object that must be cast to a Histogram object.
     * @return boolean true if this is dominated by the histogram that is passed
     * in, false otherwise
     */
    public boolean lessThanOrEqualTo(Object oth) {

        if (this.numLessThanOrEqualTo(oth) > 0) {
            return true;
        }

        return false;

    }

    /**
     * Demonstration run; most labels end with the expected booleans in parentheses, t for true and
     * f for false.
     */
    public static void main(String[] args) {

        Histogram hist1 = new Histogram();
        Histogram hist2 = new Histogram();


        System.out.println("Identical keyset");

        String[] keys1 = new String[4];

        keys1[0] = "a";
        keys1[1] = "b";
        keys1[2] = "c";
        keys1[3] = "d";

        // The triangular loop adds key i once for each s ≤ i, so both histograms get a:1, b:2,
        // c:3, d:4.
        for (int s = 0; s < keys1.length; s++) {
            for (int i = s; i < keys1.length; i++) {
                hist1.addObservation(keys1[i]);
                hist2.addObservation(keys1[i]);
            }
        }

        System.out.println("equals (tt): " + hist1.equals(hist2) + " " + hist2.equals(hist1));

        int n1 = hist1.numEquals(hist2);
        int n2 = hist2.numEquals(hist1);

        System.out.println("nresult(tt): " + n1 + " " + n2 + " " + hist1.getTable().keys().length + " " + hist2.getTable().keys().length);

        System.out.println("less non mod (tt): " + hist1.lessThanOrEqualTo(hist2) + " " + hist2.lessThanOrEqualTo(hist1));

        // hist1 now has c:4 against hist2's c:3, so only hist2 ≤ hist1 holds.
        hist1.addObservation(keys1[2]);

        System.out.println("less mod (ft): " + hist1.lessThanOrEqualTo(hist2) + " " + hist2.lessThanOrEqualTo(hist1));

        hist1.deleteAll();
        hist2.deleteAll();

        System.out.println("Different keyset");

        hist1.addObservation("b");
        hist1.addObservation("b");
        hist1.addObservation("c");

        hist2.addObservation("b");
        hist2.addObservation("b");
        hist2.addObservation("c");
        hist2.addObservation("c");
        hist2.addObservation("c");
        hist2.addObservation("d");
        hist2.addObservation("d");
        hist2.addObservation("d");

        System.out.println("hist1: " + hist1);
        System.out.println("hist2: " + hist2);

        System.out.println("equals (tt): " + hist1.equals(hist2) + " " + hist2.equals(hist1));

        n1 = hist1.numEquals(hist2);
        n2 = hist2.numEquals(hist1);

        System.out.println("nresult(tt): " + n1 + " " + n2 + " " + hist1.getTable().keys().length + " " + hist2.getTable().keys().length);

        System.out.println("less non mod tf): " + hist1.lessThanOrEqualTo(hist2) + " " + hist2.lessThanOrEqualTo(hist1));

        hist1.addObservation("a");

        System.out.println("less mod 1 (ff): " + hist1.lessThanOrEqualTo(hist2) + " " + hist2.lessThanOrEqualTo(hist1));

        hist1.addObservation("c");
        hist1.addObservation("c");

        // Three removals take d from 3 to 2 to 1 and then drop the key, leaving hist2 {b:2, c:3}
        // against hist1 {a:1, b:2, c:3}. hist2 ≤ hist1 now holds, while hist1's extra a fails the
        // other direction.
        hist2.removeObservation("d");
        hist2.removeObservation("d");
        hist2.removeObservation("d");

        System.out.println("less mod 2 (ft): " + hist1.lessThanOrEqualTo(hist2) + " " + hist2.lessThanOrEqualTo(hist1));
    }
}
