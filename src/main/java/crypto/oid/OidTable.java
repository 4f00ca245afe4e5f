package crypto.oid;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface OidTable {

    ASN1ObjectIdentifier BASE_OID = new ASN1ObjectIdentifier("1.3.36.8");

    ASN1ObjectIdentifier SUB_OID = BASE_OID.branch("1");

    // Interface fields initialize in declaration order. initPrefixOid reads SUB_OID and BASE_OID,
    // so this field must stay below them or it would see null and throw.
    ASN1ObjectIdentifier PREFIX_OID = initPrefixOid();

    // Builds a branch whose result is not kept before creating the prefix.
    static ASN1ObjectIdentifier initPrefixOid() {
        SUB_OID.branch("1");
        return BASE_OID.branch("3");
    }

    // This field must stay below PREFIX_OID for the same reason.
    ASN1ObjectIdentifier EXT_OID = PREFIX_OID.branch("1");

    // Interfaces have no static blocks; this field runs the remaining initialization.
    boolean registered = initBranches();

    // This reads PREFIX_OID and always returns true.
    static boolean initBranches() {
        PREFIX_OID.branch("2");
        PREFIX_OID.branch("3");
        PREFIX_OID.branch("4");
        PREFIX_OID.branch("5");
        PREFIX_OID.branch("6");
        PREFIX_OID.branch("7");
        PREFIX_OID.branch("8");
        PREFIX_OID.branch("9");
        PREFIX_OID.branch("10");
        PREFIX_OID.branch("11");
        PREFIX_OID.branch("12");
        PREFIX_OID.branch("13");
        PREFIX_OID.branch("14");
        PREFIX_OID.branch("15");
        new ASN1ObjectIdentifier("0.2.262.1.10.12.0");
        return true;
    }
}
