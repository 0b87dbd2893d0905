/*
 * Serialises one X.509 certificate into a JSON object and attaches it to a parent under a key
 * chosen by the caller. writeTo reads the issuer and subject names, their alternative names, their
 * unique ids and the serial number. Alternative-name collections become arrays of strings via
 * listsToJsonArray. Unique-id bit arrays become strings of per-bit markers via bitsToString. A
 * null certificate writes nothing, so the parent gains no entry under entryKey.
 */
package com.zallador.talsec.security;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificateJsonWriter implements Event {

    /**
     * Field names used inside the certificate object, resolved once as static finals when the
     * class loads.
     */
    public static final String issuerNameKey = XorStrings.decrypt("");
    public static final String issuerAltNamesKey = XorStrings.decrypt(XorStrings.decode(""));
    public static final String issuerUniqueIdKey = XorStrings.decrypt(XorStrings.decode(""));
    public static final String serialNumberKey = XorStrings.decrypt(XorStrings.decode(""));
    public static final String subjectNameKey = XorStrings.decrypt(XorStrings.decode(""));
    public static final String subjectAltNamesKey = XorStrings.decrypt(XorStrings.decode(""));
    public static final String subjectUniqueIdKey = XorStrings.decrypt(XorStrings.decode(""));

    /**
     * Key set by caller. It denotes under what name will be 'this' element saved as a child of Json parent
     */
    public final String entryKey;
    public final X509Certificate certificate;

    public CertificateJsonWriter(String key, X509Certificate certificate) {
        this.entryKey = key;
        this.certificate = certificate;
    }

    /**
     * getSubjectAlternativeNames can throw CertificateParsingException, and any exception falls
     * through to the empty array below, so an unreadable extension never aborts writeTo.
     */
    public final JSONArray subjectAltNamesJson(X509Certificate x509Certificate) {
        try {
            return listsToJsonArray(x509Certificate.getSubjectAlternativeNames());
        } catch (Exception ignored){
            // names that cannot be read are reported as an empty array
        }
        return new JSONArray();
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        if (this.certificate != null) {
            JSONObject certificateObject = new JSONObject();
            certificateObject.put(issuerNameKey, this.certificate.getIssuerDN().getName());
            certificateObject.put(issuerAltNamesKey, issuerAltNamesJson(this.certificate));
            // Unique ids are optional in certificates, so bitsToString can return null here;
            // JSONObject.put with a null value removes the key, leaving the field absent.
            certificateObject.put(issuerUniqueIdKey, bitsToString(this.certificate.getIssuerUniqueID()));
            certificateObject.put(serialNumberKey, this.certificate.getSerialNumber());
            certificateObject.put(subjectNameKey, this.certificate.getSubjectDN().getName());
            certificateObject.put(subjectAltNamesKey, subjectAltNamesJson(this.certificate));
            certificateObject.put(subjectUniqueIdKey, bitsToString(this.certificate.getSubjectUniqueID()));

            json.put(entryKey, certificateObject);

        }
    }

    /**
     * Appends one marker string per bit, in bit order. Null input gives null rather than an empty
     * string, which keeps the key out of the JSON.
     */
    public final String bitsToString(boolean[] bits) {
        if (bits == null) return null;
        StringBuilder builder = new StringBuilder();
        for (boolean item: bits) {
            if(item) builder.append(XorStrings.decrypt(""));
            else builder.append(XorStrings.decrypt(""));
        }

        return builder.toString();
    }

    public final JSONArray issuerAltNamesJson(X509Certificate x509Certificate){
        try {
            return listsToJsonArray(x509Certificate.getIssuerAlternativeNames());
        } catch (Exception ignored) {
            // names that cannot be read are reported as an empty array
        }
        return new JSONArray();
    }

    public final JSONArray listsToJsonArray(Collection<List<?>> list) {
        JSONArray arr = new JSONArray();

        // The certificate API returns null when the extension is missing, which becomes an empty
        // array here.
        if (list == null) return arr;

        // Each entry from the certificate API is a two-item list of a name-type integer and the
        // name, so a DNS name appears as list text, with type 2 followed by the name.
        for (List<?> names : list) {
            arr.put(names.toString());
        }

        return arr;
    }
}
