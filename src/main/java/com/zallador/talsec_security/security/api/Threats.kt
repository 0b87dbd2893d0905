package com.zallador.talsec_security.security.api

import com.zallador.talsec.security.FlagRegistry

/** Latest verdict of the root check; false before Talsec has started or the check has run. */
fun isRoot(): Boolean = TalsecBridge.module?.flagStore?.get(FlagRegistry.FlagSet.DEVICE_CHECK) == true

/** Latest verdict of the emulator check; false before Talsec has started or the check has run. */
fun isEmulator(): Boolean = TalsecBridge.module?.flagStore?.get(FlagRegistry.FlagSet.EMULATOR_CHECK) == true
