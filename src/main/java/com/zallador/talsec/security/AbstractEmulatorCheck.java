package com.zallador.talsec.security;

public abstract class AbstractEmulatorCheck extends EventBuffer {
    public static final String label = XorStrings.decrypt("");
    public static final String MARK = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    public final CheckSettings notifier;
    public final FlagStore settings;

    @Override
    public boolean isEnabled() {
        return false;
    }

    public void runChecks(ScanResult checkResult) {
        setFlag(checkResult.isPassing());
        recordResult(XorStrings.decrypt(""), checkResult);
        boolean check = XorStrings.xorDecode(XorStrings.hexToBytes("")).equals(XorStrings.xorDecode(XorStrings.hexToBytes("")));
        if (check){
            if (checkResult.hasAnyFailure()){
                flushWith(XorStrings.xorDecode(XorStrings.hexToBytes("")), 1);
            }

            if (checkResult.isPassing()){
                notifier.send(1, XorStrings.xorDecode(XorStrings.hexToBytes("")));
            }
        }
    }

    public AbstractEmulatorCheck(SecurityEngine securityEngine, FlagStore flagStore, CheckSettings checkSettings) {
        super(securityEngine);
        this.settings = flagStore;
        this.notifier = checkSettings;
    }

    public final void setFlag(boolean passing) {
        this.settings.save(FlagRegistry.FlagSet.EMULATOR_CHECK, passing);
    }
}
