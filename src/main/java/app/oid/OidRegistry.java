package app.oid;

import java.util.Hashtable;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.util.Strings;

import curves.CurveOids;
import curves.CurveTable;
import ecparams.CurveParameters;

public class OidRegistry {
    public static final Hashtable nameToOid = new Hashtable();
    public static final Hashtable oidToName = new Hashtable();

    public static void register(String name, ASN1ObjectIdentifier oid) {
        nameToOid.put(name, oid);
        oidToName.put(oid, name);
    }

    public static CurveParameters getCurveByName(String curveName) {
        ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier)nameToOid.get(Strings.k(curveName));
        return oid != null ? getCurveByOid(oid) : null;
    }

    public static CurveParameters getCurveByOid(ASN1ObjectIdentifier oid) {
        return CurveTable.getByOid(oid);
    }

    public static String getNameByOid(ASN1ObjectIdentifier oid) {
        return (String)oidToName.get(oid);
    }

    public static ASN1ObjectIdentifier getOidByName(String name) {
        return (ASN1ObjectIdentifier)nameToOid.get(Strings.k(name));
    }

    static {
        register("", CurveOids.firstCurve);
        register("", CurveOids.secondCurve);
        register("", CurveOids.thirdCurve);
        register("", CurveOids.fourthCurve);
        register("", CurveOids.fifthCurve);
        register("", CurveOids.sixthCurve);
        register("", CurveOids.seventhCurve);
        register("", CurveOids.eighthCurve);
        register("", CurveOids.ninthCurve);
        register("", CurveOids.tenthCurve);
        register("", CurveOids.eleventhCurve);
        register("", CurveOids.twelfthCurve);
        register("", CurveOids.thirteenthCurve);
        register("", CurveOids.fourteenthCurve);
        register("", CurveOids.fifteenthCurve);
    }
}
