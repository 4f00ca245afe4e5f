package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2

object ProtectedAndPackageVisibility : y0_2("protected_and_package", true) {
    public override fun d(): y0_2 {
        return x0_2.g_2.c
    }

    /**
     * Returns null, meaning not comparable, for x0_2.b_2.c; equal gives 0, otherwise 1 or -1 as
     * x0_2.a.b decides.
     */
    public override fun a(visibility: y0_2): Int? {
        if (this == visibility) {
            return 0
        }
        if (visibility === x0_2.b_2.c) return null
        return if (x0_2.a.b(visibility)) 1 else -1
    }

    public override fun b(): String {
        return "protected/*protected and package*/"
    }
}
