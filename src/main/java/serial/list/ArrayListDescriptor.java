/*
 * List descriptor that differs from its base only by reporting the serial name
 * kotlin.collections.ArrayList for its element descriptor.
 */
package serial.list;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArrayListDescriptor extends ListDescriptorBase {
    public ArrayListDescriptor(SerialDescriptor elementDesc) {
        super(elementDesc);
    }

    @Override
    public final String getSerialName() {
        return "kotlin.collections.ArrayList";
    }
}
