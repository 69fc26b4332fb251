/*
 * Serializer that also exposes its child serializers and type parameter serializers as arrays.
 */
package serial.list;

import kotlinx.serialization.KSerializer;

public interface GeneratedSerializer extends KSerializer {
    KSerializer[] childSerializers();
    KSerializer[] typeParametersSerializers();
}
