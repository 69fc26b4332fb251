package serial.list;

/**
 * The descriptor that LazyDescriptorProvider computes values for: its generated serializer and the
 * lazily computed type-parameter descriptors.
 */
public abstract class SectionLoadCoroutine extends SerialDescriptorBase {
    public GeneratedSerializer generatedSerializer;
    public Object descriptors;
}
