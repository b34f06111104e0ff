/*
 * Value object for a SafetyNet JWS string. It is compared and hashed by that string, and toString
 * returns the raw string, which SafetyNetLogger uploads.
 */
package pl.welrilin.p24lib.rpc.safetynet;

public class SafetyNetToken {

    public String value;

    public SafetyNetToken(String value) {
        this.value = value;
    }

    public static SafetyNetToken create(String value) {
        return new SafetyNetToken(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SafetyNetToken token = (SafetyNetToken) o;
        // Expects a non-null value; SafetyNetClient creates tokens only from non-empty results.
        return value.equals(token.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
