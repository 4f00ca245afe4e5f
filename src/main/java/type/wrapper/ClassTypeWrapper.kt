package type.wrapper

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.d0_2

open class ClassTypeWrapper(val classDescriptor: ClassDescriptor, previous: ClassTypeWrapper?) : TypeProvider, ClassDescriptorHolder {

    val declaredDescriptor: ClassDescriptor = classDescriptor

    override val type: d0_2
        get() {
            val `return` = classDescriptor.defaultType
            return `return`
        }

    /**
     * Equality and hashCode use only classDescriptor, and previous is ignored. Two wrappers of the
     * same descriptor are equal.
     */
    override fun equals(other: Any?): Boolean {
        val otherClassType = other as? ClassTypeWrapper

        return classDescriptor == otherClassType?.classDescriptor
    }

    override fun hashCode(): Int {

        return classDescriptor.hashCode()
    }

    final override fun getDescriptor(): ClassDescriptor {

        return classDescriptor
    }

    override fun toString(): String {

        // Prints the descriptor's default type inside "Class{...}".
        return "Class{$type}"
    }
}
