package app.util2

import java.util.ArrayList

class ListJoiner {
    fun joinToString(list: ArrayList<*>, joinSymbol: String): String {
        // Elements are joined by their toString. An empty list gives an empty string.
        return  list.joinToString(joinSymbol)
    }
}
