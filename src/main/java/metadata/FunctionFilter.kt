package metadata

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.m0_2

/**
 * Decides whether a function of a class is accepted.
 */
interface FunctionFilter {
    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: m0_2): Boolean

    /**
     * Accepts every function and ignores the class.
     */
    object AcceptAll : FunctionFilter {
        override fun accept(
            classDescriptor: ClassDescriptor,
            functionDescriptor: m0_2
        ) = true
    }

    /**
     * Rejects a function when its annotations match excludingAnnotation(). The class is not
     * consulted.
     */
    object ExcludeAnnotated : FunctionFilter {
        override fun accept(
            classDescriptor: ClassDescriptor,
            functionDescriptor: m0_2
        ): Boolean =
            !functionDescriptor.annotations.r(excludingAnnotation())
    }
}
