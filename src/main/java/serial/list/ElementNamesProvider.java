/*
 * Contract for types that can report the set of their element names.
 */
package serial.list;

import java.util.Set;

public interface ElementNamesProvider {
    Set getElementNames();
}
