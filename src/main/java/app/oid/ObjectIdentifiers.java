package app.oid;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

public interface ObjectIdentifiers {
    ASN1ObjectIdentifier rootOid = new ASN1ObjectIdentifier("");

    ASN1ObjectIdentifier arc2 = rootOid.branch("2");

    ASN1ObjectIdentifier arc1 = arc2.branch("1");

    ASN1ObjectIdentifier arcTwo = arc2.branch("2");

    ASN1ObjectIdentifier arcThree = arc2.branch("3");

    ASN1ObjectIdentifier arcFour = arc2.branch("4");

    ASN1ObjectIdentifier signatureOids = initSignatureOids();

    static ASN1ObjectIdentifier initSignatureOids() {
        arc2.branch("5");
        arc2.branch("6");
        return arc2.branch("7");
    }

    ASN1ObjectIdentifier arcEight = arc2.branch("8");

    ASN1ObjectIdentifier arcNine = arc2.branch("9");

    ASN1ObjectIdentifier arcTen = arc2.branch("10");

    ASN1ObjectIdentifier arcEleven = arc2.branch("11");

    ASN1ObjectIdentifier arcTwelve = arc2.branch("12");

    ASN1ObjectIdentifier hashOids = initHashOids();

    static ASN1ObjectIdentifier initHashOids() {
        arc2.branch("13");
        arc2.branch("14");
        arc2.branch("15");
        arc2.branch("16");
        return rootOid.branch("1");
    }

    ASN1ObjectIdentifier digestOids = initDigestOids();

    static ASN1ObjectIdentifier initDigestOids() {
        hashOids.branch("1");
        hashOids.branch("2");
        hashOids.branch("3");
        hashOids.branch("4");
        hashOids.branch("5");
        hashOids.branch("6");
        hashOids.branch("7");
        hashOids.branch("8");
        hashOids.branch("21");
        hashOids.branch("22");
        hashOids.branch("23");
        hashOids.branch("24");
        hashOids.branch("25");
        hashOids.branch("26");
        hashOids.branch("27");
        hashOids.branch("28");
        hashOids.branch("41");
        hashOids.branch("42");
        hashOids.branch("43");
        hashOids.branch("44");
        hashOids.branch("45");
        hashOids.branch("46");
        hashOids.branch("47");
        hashOids.branch("48");
        return rootOid.branch("3");
    }

    ASN1ObjectIdentifier digestOid1 = digestOids.branch("1");

    ASN1ObjectIdentifier digestOid2 = digestOids.branch("2");

    ASN1ObjectIdentifier digestOid3 = digestOids.branch("3");

    ASN1ObjectIdentifier digestOid4 = digestOids.branch("4");

    boolean digestRegistration = initDigestRegistration();

    static boolean initDigestRegistration() {
        digestOids.branch("5");
        digestOids.branch("6");
        digestOids.branch("7");
        digestOids.branch("8");
        digestOids.branch("9");
        digestOids.branch("10");
        digestOids.branch("11");
        digestOids.branch("12");
        digestOids.branch("13");
        digestOids.branch("14");
        digestOids.branch("15");
        digestOids.branch("16");
        return true;
    }
}
