/*
 * Abstract base for a report event that extends EventBase's JSON with the configuration, device
 * state and event log, plus device id, signature and version fields. The constructor passes the
 * app id, session id and device ids from ReportContext up to EventBase and keeps the three inputs
 * for toJson. toJson starts from super.toJson() and then serializes each part with its own mapper
 * or writer.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SecurityReport extends EventBase {
  public static final String KEY_TYPE = XorStrings.decrypt("");
  public static final String KEY_SETTINGS =
      XorStrings.decrypt(XorStrings.hexToBytes(""));

  public static final String KEY_DEVICE =
      XorStrings.decrypt(XorStrings.hexToBytes(""));

  public static final String KEY_APP =
      XorStrings.decrypt(XorStrings.hexToBytes(""));

  public static final String KEY_SIGNATURE =
      XorStrings.decrypt(XorStrings.hexToBytes(""));

  public static final String KEY_HASH =
      XorStrings.decrypt(XorStrings.hexToBytes(""));

  public static final String KEY_VERSION =
      XorStrings.decrypt(XorStrings.hexToBytes(""));

  public static final String KEY_TIMESTAMP =
      XorStrings.decrypt(XorStrings.hexToBytes(""));

  public final ReportContext config;

  public final DeviceStateInfo environment;
  public final EventLog extra;

  public SecurityReport(
    ReportContext config,
    DeviceStateInfo environment, EventLog extra
  ) {
    // config must be non-null, since its getters run here before any field is set.
    super(
        XorStrings.decrypt(""),
      config.getAppId(),
      config.getSessionId(),
      config.getDeviceIds()
    );
    this.config = config;
    this.environment = environment;
    this.extra = extra;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    final JSONObject jsonObject = super.toJson();

    jsonObject.put(XorStrings.decrypt(""), new ThreatJsonMapper().toJson(config));
    jsonObject.put(XorStrings.decrypt(XorStrings.hexToBytes("")), new JsonReportWriter().toJson(environment));
    jsonObject.put(XorStrings.decrypt(XorStrings.hexToBytes("")), extra.serialize());

    jsonObject.put(XorStrings.decrypt(XorStrings.hexToBytes("")), config.getAppInfo().getDeviceId());
    // A null SIGNATURE_HASH is replaced by a decoded default, so this key is written either way.
    jsonObject.put(XorStrings.decrypt(XorStrings.hexToBytes("")), BuildConfig.SIGNATURE_HASH == null ? XorStrings.decrypt(XorStrings.hexToBytes("")) : BuildConfig.SIGNATURE_HASH);
    jsonObject.put(XorStrings.decrypt(XorStrings.hexToBytes("")), BuildConfig.VERSION_NAME);

    // The mail entry is added only when ReportContext supplies one; otherwise the key is absent.
    if (config.getWatcherMail() != null) {
      jsonObject.put(XorStrings.decrypt(XorStrings.hexToBytes("")), config.getWatcherMail());
    }

    // The provider entry needs both the two decoded strings to be equal and PROVIDER_NAME to be
    // non-null.
    if (XorStrings.decrypt(XorStrings.hexToBytes("")).equals(XorStrings.decrypt(XorStrings.hexToBytes(""))) && null != BuildConfig.PROVIDER_NAME) {
      jsonObject.put(XorStrings.decrypt(XorStrings.hexToBytes("")), BuildConfig.PROVIDER_NAME);
    }
    return jsonObject;
  }

}
