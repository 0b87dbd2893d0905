// Stand-in for the DRM player SDK's ErrorDescription: the message of a failed initialisation.
package com.ralronia.aegis.media;

public class ErrorDescription {
    public final String errorMsg;

    public ErrorDescription(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
