/*
 * Zero-argument function whose result depends on kind. It supplies parts of a
 * SectionLoadCoroutine's serial descriptor on demand. Kinds 0 and 1 ask the owner's generated
 * serializer for its child or type parameter serializers. Any other kind computes a hash code from
 * the owner and its lazily held descriptor array.
 */
package serial.list;

import java.util.ArrayList;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.Platform_commonKt;

public final class LazyDescriptorProvider implements Function0 {
    public final int kind; // 0 = childSerializers · 1 = typeParameters · other = derived from the descriptors
    public final SectionLoadCoroutine owner;

    public LazyDescriptorProvider(SectionLoadCoroutine owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // childSerializers
                KSerializer[] children;
                GeneratedSerializer generated = owner.generatedSerializer;
                KSerializer[] result = null;
                if (generated != null) {
                    result = generated.childSerializers();
                }
                // A missing generated serializer and a null array both yield the shared empty
                // array, so this branch never returns null.
                if (result != null) {
                    children = result;
                } else {
                    children = PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
                }
                return children;
            case 1:
                // typeParameters
                KSerializer[] params;
                GeneratedSerializer generated2 = owner.generatedSerializer;
                ArrayList listOfDescriptors = null;
                if (generated2 != null) {
                    params = generated2.typeParametersSerializers();
                    if (params != null) {
                        // Maps each type parameter serializer to its descriptor, keeping their
                        // order. With no serializer or a null array, the list stays null and null
                        // is passed to compactArray.
                        listOfDescriptors = new ArrayList(params.length);
                        for (KSerializer kSerializer : params) {
                            listOfDescriptors.add(kSerializer.getDescriptor());
                        }
                    }
                }
                return Platform_commonKt.compactArray(listOfDescriptors);
            default:
                // value derived from the lazily computed descriptors
                SectionLoadCoroutine scData = this.owner;
                // Calling getValue initializes the owner's descriptors if that has not happened
                // yet. The cast requires that Lazy to hold a SerialDescriptor array.
                return PluginGeneratedSerialDescriptorKt.hashCodeImpl(scData, (SerialDescriptor[]) ((Lazy) scData.descriptors).getValue());
        }
    }
}
