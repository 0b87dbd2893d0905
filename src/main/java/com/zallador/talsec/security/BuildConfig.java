package com.zallador.talsec.security;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.zallador.talsec_security";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "basic";

  public static final String PROVIDER_NAME = null;

  public static final int SCAN_LEVEL = 1;

  public static final boolean ENABLED = true;

  public static final int LEVEL_NONE = 0;

  public static final int LEVEL_LOW = 1;

  public static final int LEVEL_MEDIUM = 2;

  public static final int LEVEL_HIGH = 3;

  public static final boolean TESTING = false;

  public static final String SIGNATURE_HASH = null;

  public static final String VERSION_NAME = "6.0.0";

  public static final int ROOT_CHECK = 1;

  public static final int HOOK_CHECK = 1;

  public static final int DEBUGGER_CHECK = 1;

  public static final int EMULATOR_CHECK = 1;

  public static final int TAMPER_CHECK = 1;

  public static final int STORE_CHECK = 1;

  public static final int CERT_CHECK = 1;

  public static final int DEX_CHECK = 1;

  public static final int NATIVE_CHECK = 1;

}
