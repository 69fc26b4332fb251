package serial.list;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Declares no members of its own. Concrete subclasses must implement both interfaces.
 */
public abstract class SerialDescriptorBase implements SerialDescriptor, ElementNamesProvider {
    // Clase base para descriptores que soportan elementNames
}
