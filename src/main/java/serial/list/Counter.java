/*
 * Abstract value holder with an integer index. increment advances the index by one through the
 * getter and setter.
 */
package serial.list;

public abstract class Counter {
    public static void increment(Counter counter) {
        counter.setIndex(counter.getIndex() + 1);
    }

    public abstract Object getValue();

    public abstract void setIndex(int index);

    public abstract int getIndex();
}
