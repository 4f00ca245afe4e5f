package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2

object PackageVisibility : y0_2("package", false) {
    public override fun d(): y0_2 {
        return x0_2.g_2.c
    }

    /**
     * Same visibility compares as 0; otherwise 1 when x0_2.a.b accepts it, else -1.
     */
    public override fun a(visibility: y0_2): Int? {
        if (this === visibility) {
            return 0
        }
        return if (x0_2.a.b(visibility)) 1 else -1
    }

    public override fun b(): String {
        return "public/*package*/"
    }
}
