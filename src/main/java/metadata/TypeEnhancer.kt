package metadata

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.d0_2

/**
 * Can replace the type computed for a class; the identity keeps it as it is.
 */
interface TypeEnhancer {
    fun enhance(classId: ClassId, computedType: d0_2): d0_2

    /**
     * Returns computedType unchanged and ignores classId.
     */
    object Identity : TypeEnhancer {
        override fun enhance(classId: ClassId, computedType: d0_2) = computedType
    }
}
