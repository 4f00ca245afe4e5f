package model;

@SuppressWarnings({"WeakerAccess"})
public class StringPair {

    public String first;

    public String second;

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }

    public final int hashPart(String part) {
        return (part == null) ? 1 : part.hashCode();
    }

    // Two nulls match, but one null never matches a value.
    public final boolean equalParts(String part0, String part1) {
        if (part0 == part1) {
            return true;
        }

        if (part0 == null || part1 == null) {
            return false;
        }

        return part0.equals(part1);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StringPair)) {
            return false;
        }

        StringPair rhs = (StringPair) obj;
        return rhs == this || (equalParts(this.first, rhs.first) && equalParts(this.second, rhs.second));
    }

    @Override
    public int hashCode() {
        // A null part hashes as 1. The second part is weighted by 31, so ("a","b") and ("b","a")
        // usually hash differently.
        return hashPart(this.first) + hashPart(this.second) * 31;
    }
}
