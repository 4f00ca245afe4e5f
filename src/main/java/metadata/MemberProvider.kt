package metadata

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.m0_2
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.y_2

/**
 * Provides extra members for a class.
 */
interface MemberProvider {
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<y_2>

    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<m0_2>

    fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Every query returns an empty list, so the class gets no extra supertypes, functions,
     * constructors or nested class names.
     */
    object EmptyMemberProvider : MemberProvider {
        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<y_2> =
            emptyList()

        override fun getFunctions(
            name: Name,
            classDescriptor: ClassDescriptor
        ): Collection<m0_2> = emptyList()

        override fun getConstructors(classDescriptor: ClassDescriptor):
        Collection<c_2> = emptyList()

        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name> =
            emptyList()
    }
}
